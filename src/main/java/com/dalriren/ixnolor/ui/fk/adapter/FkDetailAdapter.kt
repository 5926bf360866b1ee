/*
 * Binds one reply per row: a customer-service reply (itemType 2) gets a fixed service name and
 * avatar, and any other gets the user's label and avatar. Under the text and time, up to three
 * image cards are filled from the reply's image list. Each card is set to visible or gone on every
 * bind, so a row never keeps pictures from an earlier reply. Tapping a picture opens the
 * full-screen viewer on the whole list at that picture's index.
 */
package com.dalriren.ixnolor.ui.fk.adapter

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ReplyBean
import com.dalriren.ixnolor.ui.fk.activity.FeedImageShowActivity
import com.dalriren.ixnolor.util.GT.http.HttpHelper

class FkDetailAdapter(layoutResId: Int, data: MutableList<Any>?)
    : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as ReplyBean
        if (item.itemType == 2) { //客服
            holder
                    .setText(R.id.tv_fk_detail_name, "客服回复")
                    .setImageResource(R.id.iv_fk_detail_avatar, R.mipmap.ic_service_avatar)
        } else {
            holder
                    .setText(R.id.tv_fk_detail_name, "我的回复")
                    .setImageResource(R.id.iv_fk_detail_avatar, R.mipmap.ic_my_avatar)
        }
        holder
                .setText(R.id.tv_fk_detail_answer, item.describe)
                .setText(R.id.tv_fk_detail_time, item.addtime)

        // A null image list is taken as empty, so a recycled row hides all three cards.
        val img = item.img ?: emptyList()

        val photo1 = holder.getView<ImageView>(R.id.iv_fk_detail_photo_1)
        val photo2 = holder.getView<ImageView>(R.id.iv_fk_detail_photo_2)
        val photo3 = holder.getView<ImageView>(R.id.iv_fk_detail_photo_3)

        val cardView1 = holder.getView<CardView>(R.id.iv_fk_detail_card_1)
        val cardView2 = holder.getView<CardView>(R.id.iv_fk_detail_card_2)
        val cardView3 = holder.getView<CardView>(R.id.iv_fk_detail_card_3)

        // Example: a list of two images shows cards 1 and 2 and hides card 3; entries past the
        // third get no card, yet still reach the viewer through img.
        if (img.size > 0) {
            HttpHelper.setImageUrl(photo1, img[0].path)
            cardView1.visibility = View.VISIBLE
        } else {
            cardView1.visibility = View.GONE
        }
        if (img.size > 1) {
            HttpHelper.setImageUrl(photo2, img[1].path)
            cardView2.visibility = View.VISIBLE
        } else {
            cardView2.visibility = View.GONE
        }
        if (img.size > 2) {
            HttpHelper.setImageUrl(photo3, img[2].path)
            cardView3.visibility = View.VISIBLE
        } else {
            cardView3.visibility = View.GONE
        }

        // Listeners are set even on photos whose card is gone; a gone card can't be tapped, so
        // indexes 1 and 2 only open when the list has that entry.
        photo1.setOnClickListener {
            FeedImageShowActivity.startAction(holder.itemView.context, img, 0)
        }
        photo2.setOnClickListener {
            FeedImageShowActivity.startAction(holder.itemView.context, img, 1)
        }
        photo3.setOnClickListener {
            FeedImageShowActivity.startAction(holder.itemView.context, img, 2)
        }


    }
}
