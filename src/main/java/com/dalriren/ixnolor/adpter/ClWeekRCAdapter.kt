/*
 * Binds each KeyValueBean row to a name and a content text, with a drawable drawn to the left of
 * the name.
 */
package com.dalriren.ixnolor.adpter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.KeyValueBean

class ClWeekRCAdapter(layoutResId: Int, data: MutableList<KeyValueBean>?) :
    BaseQuickAdapter<KeyValueBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: KeyValueBean) {
        helper.setText(R.id.item_constell_week_content, item.content)
            .setText(R.id.item_constell_week_name, item.name)
        // item.color is used as a drawable resource id, not a color value; the zeros leave the
        // other three sides without a drawable.
        helper.getView<TextView>(R.id.item_constell_week_name)!!
            .setCompoundDrawablesWithIntrinsicBounds(item.color, 0, 0, 0)
    }
}
