/*
 * Lists type names as strings, showing the row equal to selectedType in the main color and
 * disabled, and every other row grey and enabled.
 */
package com.dalriren.ixnolor.ui.fk.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R

class FkAddTypeAdapter(layoutResId: Int, data: MutableList<Any>?)
    : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    /**
     * Read only when a row binds, so rows already on screen keep their old look until they are
     * rebound.
     */
    var selectedType = ""
    override fun convert(holder: BaseViewHolder, item: Any) {
        item as String
        if (selectedType == item)
            holder
                    .setTextColor(R.id.item_feed_add_type_tv, ContextCompat.getColor(holder.itemView.context, R.color.fk_main_color))
                    .setEnabled(R.id.item_feed_add_type_tv, false)
        else
            holder
                    .setTextColor(R.id.item_feed_add_type_tv, ContextCompat.getColor(holder.itemView.context, R.color.cl_666))
                    .setEnabled(R.id.item_feed_add_type_tv, true)

        holder.setText(R.id.item_feed_add_type_tv, item)

    }
}
