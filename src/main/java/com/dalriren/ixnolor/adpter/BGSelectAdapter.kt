/*
 * Shows background choices taken from Ads: a fixed image for placeholder entries, a centre-cropped
 * remote image otherwise, and a vip badge on entries whose link is "vip".
 */
package com.dalriren.ixnolor.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gtdev5.geetolsdk.mylibrary.beans.Ads
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.GlideApp

class BGSelectAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    var mPosition = 0

    override fun convert(holder: BaseViewHolder, item: Any) {
        val ads = item as Ads
        // This compares with the literal text "null", not a null reference; those entries show
        // add_bg_vip instead of loading a remote image.
        if (ads.img == "null") {
            holder.setImageResource(R.id.item_dg_bg_select_img, R.mipmap.add_bg_vip)
        } else {
            GlideApp.with(mContext)
                .load(ads.img)
                .centerCrop()
                .into(holder.getView<ImageView>(R.id.item_dg_bg_select_img))
        }
        holder.setVisible(R.id.item_dg_bg_select_vip, ads.link == "vip")
    }
}
