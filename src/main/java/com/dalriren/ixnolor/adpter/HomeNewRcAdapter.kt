/*
 * Binds HomeBean items in a list that supports dragging. Each row shows the logo, the name, a day
 * count that TimeUtil works out from endTime, and that target date in yyyy-MM-dd form. The drag
 * base class adds reordering on top of the usual convert callback.
 */
package com.dalriren.ixnolor.adpter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.TimeUtil
import java.text.SimpleDateFormat
import java.util.Date

class HomeNewRcAdapter(layoutResId: Int, items: List<HomeBean>?) :
    BaseItemDraggableAdapter<HomeBean, BaseViewHolder>(layoutResId, items) {

    /**
     * No locale is passed, so the pattern uses the device default locale; the lint check for that
     * is turned off. A single formatter serves every row.
     */
    @SuppressLint("SimpleDateFormat")
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun convert(holder: BaseViewHolder, current: HomeBean?) {
        if (null != current) {
            GlideApp.with(mContext)
                    .load(current.logo)
                    .into(holder.getView<ImageView>(R.id.item_home_new_img))
            with(current.endTime) {
                if (null != this) {
                    // endTime is stored as text and holds epoch milliseconds, since it is handed
                    // to Date(Long). parseLong throws NumberFormatException on text that is not
                    // numeric, and nothing here catches it.
                    val time = java.lang.Long.parseLong(this)
                    holder.setText(
                        R.id.item_home_new_time,
                        TimeUtil.timeToLeaveDay(TimeUtil.computationTime(time)).toString()
                    )
                            .setText(R.id.item_home_new_end_time, "目标日：" + simpleDateFormat.format(Date(time)))
                }
            }
            holder.setText(R.id.item_home_new_name, current.name)
        }
    }
}
