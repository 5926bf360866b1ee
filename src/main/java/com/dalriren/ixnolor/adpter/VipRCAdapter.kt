/*
 * Binds each VipActBean to a VIP list row, filling a caption, a number and an image, and hiding
 * the number view when there is no number.
 */
package com.dalriren.ixnolor.adpter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.VipActBean

/**
 *VipActBean的适配器
 */
class VipRCAdapter(layoutId: Int, data: MutableList<VipActBean>?) : BaseQuickAdapter<VipActBean, BaseViewHolder>(layoutId, data) {
    /**
     * The number view is hidden when num is null or empty, so a row with no count shows only its
     * text and image.
     */
    override fun convert(helper: BaseViewHolder, item: VipActBean) {
        helper.setText(R.id.item_vip_txt, item.txt).setText(R.id.item_vip_num, item.num).setImageResource(R.id.item_vip_img, item.img).setVisible(R.id.item_vip_num, !TextUtils.isEmpty(item.num))
    }
}
