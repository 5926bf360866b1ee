/*
 * Binds each KeyValueBean to two text views, crossed over: item.content goes into the name view
 * and item.name into the content view.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.KeyValueBean

class ConstelDayBottomRCAdapter(layoutResId: Int, data: MutableList<KeyValueBean>?) :
    BaseQuickAdapter<KeyValueBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: KeyValueBean) {
        helper.setText(R.id.item_constell_day_bottom_name, item.content)
            .setText(R.id.item_constell_day_bottom_content, item.name)
    }
}
