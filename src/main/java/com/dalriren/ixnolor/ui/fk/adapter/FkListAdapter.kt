/*
 * Binds feedback entries to rows showing their time, type, description and a status label whose
 * text and color come from the numeric status.
 */
package com.dalriren.ixnolor.ui.fk.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.FeedbackBean

/**
 * The constructor takes a FeedbackBean list while rows are typed Any, so convert casts each item
 * back.
 */
class FkListAdapter(layoutResId: Int, data: ArrayList<FeedbackBean>?) :
        BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        item as FeedbackBean

        holder.setText(R.id.item_fk_list_tv_time, item.addtime)


        // Statuses 0 and 1 read as awaiting a reply, 2 as replied and 99 as resolved; any other
        // value also shows the awaiting label. Each branch sets the color as a side effect and
        // yields the label text, which is set below with the other fields.
        val status = when (item.status) {
            0, 1 -> {
                holder.setTextColor(R.id.item_fk_list_tv_status, ContextCompat.getColor(holder.itemView.context, R.color.fk_item_status_wait_reply))
                "待回复"
            }
            2 -> {
                holder.setTextColor(R.id.item_fk_list_tv_status, ContextCompat.getColor(holder.itemView.context, R.color.fk_main_color))
                "已回复"
            }
            99 -> {
                holder.setTextColor(R.id.item_fk_list_tv_status, ContextCompat.getColor(holder.itemView.context, R.color.fk_item_status_resolved))
                "已解决"
            }
            else -> {
                "待回复"
            }
        }

        holder
                .setText(R.id.item_fk_list_tv_status, status)
                .setText(R.id.item_fk_list_tv_type, item.type)
                .setText(R.id.item_fk_list_tv_content, item.describe)
    }
}
