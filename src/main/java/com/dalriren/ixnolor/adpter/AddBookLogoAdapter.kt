/*
 * Shows Ads images in a grid, with a check mark on the image equal to selectItem and a vip badge
 * when link is "vip". notifyChangeItem rebinds the old and new selected rows.
 */
package com.dalriren.ixnolor.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gtdev5.geetolsdk.mylibrary.beans.Ads
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.GlideApp

class AddBookLogoAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    var selectItem: String? = null

    var selectPosition = -1

    override fun convert(helper: BaseViewHolder, item: Any?) {
        val ads = item as Ads?
        GlideApp.with(mContext).load(ads?.img)
            .into(helper.getView<ImageView>(R.id.item_add_book_logo_img))
        val select = selectItem
        // A null selectItem shows no check on any row.
        helper.setVisible(R.id.item_add_book_logo_select, select != null && select == ads?.img)
        helper.setVisible(R.id.item_add_book_logo_vip, ads?.link=="vip")
    }

    /**
     * Set selectItem before calling, because convert reads it when the two rows rebind.
     */
    fun notifyChangeItem(position: Int) {
        // With -1 there was no earlier selection, so only the new row is refreshed.
        if (selectPosition != -1) {
            notifyItemChanged(selectPosition)
        }
        selectPosition = position
        notifyItemChanged(position)
    }
}
