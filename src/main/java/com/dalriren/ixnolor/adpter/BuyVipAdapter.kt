/*
 * Shows each BuyVipBean as a row whose only bound field is its name, set in item_buy_vip_tv
 * through BaseQuickAdapter's convert callback.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BuyVipBean

class BuyVipAdapter(layoutResId: Int, data: MutableList<BuyVipBean>?) :
    BaseQuickAdapter<BuyVipBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BuyVipBean) {
        helper.setText(R.id.item_buy_vip_tv, item.name)
    }
}
