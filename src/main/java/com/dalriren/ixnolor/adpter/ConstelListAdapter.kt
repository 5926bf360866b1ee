/*
 * Binds each ConstellationBean to a list row: the base adapter calls convert for each position it
 * shows, and convert loads a circle-cropped image and fills the name and date texts. localPic is a
 * string that is read as a numeric resource id.
 */
package com.dalriren.ixnolor.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ConstellationBean
import com.dalriren.ixnolor.util.GlideApp

class ConstelListAdapter(layoutResId: Int, items: List<ConstellationBean>?) :
    BaseQuickAdapter<ConstellationBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: ConstellationBean?) {
        if (null != current) {
            if (null != current.localPic) {
                try {
                    // toInt throws NumberFormatException on text such as "abc". The catch then
                    // leaves the image as it was, and the texts below are still set.
                    val intRes = current.localPic!!.toInt()
                    GlideApp.with(mContext)
                            .load(intRes)
                            .circleCrop()
                            .into(holder.getView<ImageView>(R.id.item_constell_img))
                } catch (e: Exception) {

                }
            }
            holder.setText(R.id.item_constell_lunar, current.astroname)
                    .setText(R.id.item_constell_time, current.date)
        }
    }
}
