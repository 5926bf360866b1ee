/*
 * Binds each TutorBean to a tutorial list row by setting the row's text from its data field and
 * its image from its img resource.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.TutorBean

/**
 * 操作教程的RecyclerView的适配器
 */
class TutorialRcAdapter(layoutId: Int, data: MutableList<TutorBean>?) : BaseQuickAdapter<TutorBean, BaseViewHolder>(layoutId, data) {
    /**
     * Both setters are chained on the same holder, so one call fills the caption and the picture
     * of the row.
     */
    override fun convert(helper: BaseViewHolder, item: TutorBean) {
        helper.setText(R.id.item_tutor_tv, item.data).setImageResource(R.id.item_tutor_img, item.img)
    }
}
