/*
 * Binds each ConstellationBean to a row like the list adapter does, but Glide loads the image
 * straight from pic, circle-crops it and puts it into item_constell_img. The name and date texts
 * are set after the image request.
 */
package com.dalriren.ixnolor.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ConstellationBean
import com.dalriren.ixnolor.util.GlideApp

class ConstelRCAdapter(layoutResId: Int, items: List<ConstellationBean>?) :
    BaseQuickAdapter<ConstellationBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: ConstellationBean?) {
        if (null != current) {
            // If building the image request throws, the exception is dropped here, so the two text
            // views are still filled.
            try {
                GlideApp.with(mContext)
                        .load(current.pic)
                        .circleCrop()
                        .into(holder.getView<ImageView>(R.id.item_constell_img))
            } catch (e: Exception) {

            }
            holder.setText(R.id.item_constell_lunar, current.astroname)
                    .setText(R.id.item_constell_time, current.date)
        }
    }
}
