/*
 * Binds each KeyValueBean row to a name and a MyRatingBar whose value is parsed from the content
 * string.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.KeyValueBean
import com.dalriren.ixnolor.widget.MyRatingBar

class ConstelDayRCAdapter(layoutResId: Int, data: MutableList<KeyValueBean>?) :
    BaseQuickAdapter<KeyValueBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: KeyValueBean) {
        helper.setText(R.id.item_constell_day_name, item.name)
        val content = item.content
        // content must parse as a float, so "3.5" gives 3.5, or toFloat throws. When content is
        // null the rating is left as the recycled view had it.
        if (null != content) {
            helper.getView<MyRatingBar>(R.id.item_constell_day_rb)!!
                .setRating(content.toFloat())
        }
    }
}
