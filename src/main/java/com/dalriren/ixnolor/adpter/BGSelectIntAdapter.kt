package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R

/**
 * Each item is a drawable resource id, shown as an image with a check on the one equal to
 * mSelectItem.
 */
class BGSelectIntAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    /** 当前选中背景标识的id */
    var mSelectItem = -1

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast to Number accepts Int or Long values before converting.
        val bgImgRes = (item as Number).toInt()
        holder.setImageResource(R.id.item_dg_bg_select_img, bgImgRes)
            .setVisible(R.id.item_dg_bg_select_select, bgImgRes == mSelectItem)
    }
}
