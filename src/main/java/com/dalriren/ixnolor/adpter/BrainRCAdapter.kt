/*
 * Binds each BrainListBean row to its content and its answer, the answer visible only while
 * item.show is true.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BrainListBean

class BrainRCAdapter(layoutResId: Int, data: MutableList<BrainListBean>?) :
    BaseQuickAdapter<BrainListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BrainListBean) {
        // The toggle reads "hide answer" while shown and "show answer" otherwise; its taps reach
        // the adapter's item child click listener, and nothing here flips show, so that handler
        // must change it and refresh the row.
        helper.setText(R.id.item_brain_answer, item.answer)
            .setText(R.id.item_brain_content, item.content)
            .setVisible(R.id.item_brain_answer, item.show)
            .setText(R.id.item_brain_show_answer, if (item.show) "隐藏答案" else "显示答案")
            .addOnClickListener(R.id.item_brain_show_answer)
    }
}
