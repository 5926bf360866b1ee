/*
 * Binds each Gds purchase option into a card that shows its count, a struck-through original
 * price, the saving and the price for the current pay type, and marks the selected option and the
 * "hot" one. payType and selectGid are read again on every bind, so a change to either shows only
 * after the rows are rebound.
 */
package com.dalriren.ixnolor.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gtdev5.geetolsdk.mylibrary.beans.Gds
import com.dalriren.ixnolor.R

class PayAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    var payType = 0
    var selectGid = 0
    var hotGrid = 0

    override fun convert(helper: BaseViewHolder, item: Any) {
        val gds = item as Gds
        // A payType of 0 picks price and any other value picks xwprice; the local price text below
        // makes the same choice.
        val price = if (payType == 0) gds.price else gds.xwprice
        // For example, original 30 and price 19.9 give a differ of 10.1, which is shown as
        // "立省10.10元".
        val differ = gds.original.toFloat() - price.toFloat()
        //原价
        helper.getView<TextView>(R.id.item_vip_pay_original_price).apply {
            this.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        }
        //条数
        helper.setText(R.id.item_vip_pay_name, String.format("%s条", gds.value))
            .setText(R.id.item_vip_pay_original_price, String.format("¥%s", gds.original))
            .setText(R.id.item_vip_pay_differ, String.format("立省%.2f元", differ))
            .setText(R.id.item_vip_pay_local_price, String.format("%s", if (payType == 0) gds.price else gds.xwprice))
        //热销
        val isSelected = gds.gid == selectGid
        // The hot badge shows on the row whose gid equals that of the last element of data,
        // whatever hotGrid holds.
        helper.setVisible(R.id.item_vip_pay_hot, gds.gid == (data.last() as Gds).gid)
            .setVisible(R.id.item_vip_pay_select, isSelected)
        // Setting isSelected on the content view lets a state-list background style the chosen
        // card.
        helper.getView<View>(R.id.item_vip_pay_content).isSelected = isSelected
    }
}
