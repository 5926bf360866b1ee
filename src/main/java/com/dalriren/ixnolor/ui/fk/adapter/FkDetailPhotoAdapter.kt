/*
 * Shows one ImageBean path per row with GlideApp, using the add-photo layout ids with the delete
 * icon hidden, so the pictures can only be viewed here.
 */
package com.dalriren.ixnolor.ui.fk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ImageBean
import com.dalriren.ixnolor.util.GlideApp

class FkDetailPhotoAdapter(layoutResId: Int, data: MutableList<Any>?)
    : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as ImageBean
        try {
            GlideApp.with(holder.itemView.context)
                    .load(item.path)
                    .into(holder.getView<ImageView>(R.id.item_feed_add_photo_haven_iv))
        } catch (e: Exception) {
        }

        // Hidden on every bind, so a recycled row never shows a delete icon.
        holder.setVisible(R.id.item_feed_add_photo_haven_delete, false)
    }
}
