/*
 * Shows a list of drawable resource ids, one image per row; each Int in the data is set directly
 * as the row's image resource.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R

class CDRCItemAdapter(layoutResId: Int, data: MutableList<Int>?) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        helper.setImageResource(R.id.item_cd_constel_day_item_img, item)
    }
}
