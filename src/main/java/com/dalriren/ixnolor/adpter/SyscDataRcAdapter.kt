/*
 * Binds SysDataBean rows in a list where items can be selected: title, subtitle, a vip badge shown
 * when vip is true, and a selected or unselected look chosen by the bean's selected flag. Both
 * branches set the same four views, so a reused row switches fully to the new state.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.SysDataBean

class SyscDataRcAdapter(layoutResId: Int, items: List<SysDataBean>?) :
    BaseQuickAdapter<SysDataBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: SysDataBean?) {
        if (null != current) {
            holder.setText(R.id.item_sysc_data_title, current.title)
                    .setText(R.id.item_sysc_data_subtitle, current.subTile)
                    .setVisible(R.id.item_sysc_data_vip, current.vip)
            // Selected rows use the sysc_title_select color for both texts, imgSelect as the icon
            // and the sysc_item_select check image; other rows use sysc_title, img and sysc_item.
            // A change to selected in the bean shows only after a notify call rebinds the row.
            if (current.selected) {
                holder.setTextColor(R.id.item_sysc_data_title, mContext.resources.getColor(R.color.sysc_title_select))
                        .setTextColor(R.id.item_sysc_data_subtitle, mContext.resources.getColor(R.color.sysc_title_select))
                        .setImageResource(R.id.item_sysc_data_img, current.imgSelect)
                        .setImageResource(R.id.item_sysc_data_select, R.mipmap.sysc_item_select)
            } else {
                holder.setTextColor(R.id.item_sysc_data_title, mContext.resources.getColor(R.color.sysc_title))
                        .setTextColor(R.id.item_sysc_data_subtitle, mContext.resources.getColor(R.color.sysc_title))
                        .setImageResource(R.id.item_sysc_data_img, current.img)
                        .setImageResource(R.id.item_sysc_data_select, R.mipmap.sysc_item)
            }
        }
    }
}
