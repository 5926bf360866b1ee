/*
 * Fills one row for each KeyValueBean with its content and name, and colors the name text.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.KeyValueBean

class ConstelWeekRCAdapter(layoutResId: Int, items: List<KeyValueBean>?) :
    BaseQuickAdapter<KeyValueBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: KeyValueBean?) {
        if (null != current) {
            holder.setText(R.id.item_constell_week_content, current.content)
                    .setText(R.id.item_constell_week_name, current.name)
                    .setTextColor(R.id.item_constell_week_name, mContext.resources.getColor(current.color))
        }
    }
}
