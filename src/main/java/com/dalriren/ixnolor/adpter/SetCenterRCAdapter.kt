/*
 * Fills a row with an ImgNameBean's name and icon; img is a drawable resource id passed to
 * setImageResource.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ImgNameBean

class SetCenterRCAdapter(layoutResId: Int, items: List<ImgNameBean>?) :
    BaseQuickAdapter<ImgNameBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: ImgNameBean?) {
        // A null item leaves the row as it was last bound.
        if (null != current) {
            holder.setText(R.id.item_set_center_name, current.name)
                    .setImageResource(R.id.item_set_center_img, current.img)
        }
    }
}
