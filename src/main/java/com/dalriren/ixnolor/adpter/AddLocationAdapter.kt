/*
 * Shows each location string and reports taps on its cancel button through the adapter's
 * child-click listener.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R

class AddLocationAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A null item leaves the row text empty.
        val string = item as String?
        helper.setText(R.id.item_add_location_txt, string)
            .addOnClickListener(R.id.item_add_location_cancel)
    }
}
