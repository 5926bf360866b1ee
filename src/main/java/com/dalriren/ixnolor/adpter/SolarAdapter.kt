/*
 * Shows each SolarListBean's picture through Glide, its name, and the first space-separated part
 * of its time string.
 */
package com.dalriren.ixnolor.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.SolarListBean
import com.dalriren.ixnolor.util.GlideApp

class SolarAdapter(layoutResId: Int, items: List<SolarListBean>?) :
    BaseQuickAdapter<SolarListBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: SolarListBean?) {
        if(null != current) {
            GlideApp.with(mContext)
                    .load(current.pic)
                    .into(holder.getView<ImageView>(R.id.item_solar_img))
            try {
                // For "a b" the split gives ["a","b"] and get(0) is "a". Text with no spaces is
                // shown whole, and a null time gives null text.
                val lunar = current.time?.split(" ")
                holder.setText(R.id.item_solar_lunar, current.name)
                        .setText(R.id.item_solar_time, lunar?.get(0))
            } catch (e: Exception) {

            }
        }
    }
}
