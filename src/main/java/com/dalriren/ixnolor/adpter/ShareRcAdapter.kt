/*
 * Lets the user pick one share target. selectPosition holds the chosen index, and convert shows
 * the check and border views only on the bean whose position field equals it. notifyChangeItem
 * moves the choice by redrawing just the old row and the new one.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ShareTypeBean

class ShareRcAdapter(layoutResId: Int, items: List<ShareTypeBean>?) :
    BaseQuickAdapter<ShareTypeBean, BaseViewHolder>(layoutResId, items) {

    //第一个默认选中
    private var selectPosition: Int = 0

    override fun convert(holder: BaseViewHolder, current: ShareTypeBean?) {
        if (null != current) {
            //设置默认选中
            holder.setImageResource(R.id.item_share_img, current.img)
                    .setVisible(R.id.item_share_selected, selectPosition == current.position)
                    .setVisible(R.id.item_share_border, selectPosition == current.position)
        }
    }

    //局部刷新
    fun notifyChangeItem(position: Int) {
        //通知之前的失去焦点,刷新当前item
        if (selectPosition != -1) {
            // notifyItemChanged only schedules a rebind, so when convert runs selectPosition
            // already holds the new value and the old row hides its marks.
            notifyItemChanged(selectPosition)
        }
        selectPosition = position
        notifyItemChanged(position)
    }
}
