/*
 * Shows each item, a timestamp string in seconds, as a formatted date and time, and reports taps
 * on its delete button through the child-click listener.
 */
package com.dalriren.ixnolor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import java.text.SimpleDateFormat

class SmsListAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {


    /**
     * Uses the default locale and time zone.
     */
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun convert(helper: BaseViewHolder, item: Any) {
        // item is a timestamp in seconds
        val time = item as String
        // SimpleDateFormat needs milliseconds, so "1600000000" becomes 1600000000000.
        helper.setText(R.id.item_sms_list_time, format.format(time.toLong() * 1000))
            .addOnClickListener(R.id.item_sms_list_delete)
    }
}
