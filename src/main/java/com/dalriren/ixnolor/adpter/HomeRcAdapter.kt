/*
 * Binds each HomeBean to a countdown card that can be dragged. endTime (epoch milliseconds stored
 * as text) gives both the day number from TimeUtil and a long-format date with its weekday.
 * textColor recolors four text views, and bgAlpha and bgGrad set the overlay shape image. The
 * background image is left to the bean's own setViewBg, unless both background fields are null, in
 * which case the row's image and background are cleared.
 */
package com.dalriren.ixnolor.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.ColorUtil
import com.dalriren.ixnolor.util.TimeUtil
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class HomeRcAdapter(layoutResId: Int, items: List<HomeBean>?) :
    BaseItemDraggableAdapter<HomeBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: HomeBean?) {
        if (null != current) {
            current.endTime?.let {
                val endTime = it.toLong()
                // computationTime followed by timeToLeaveDay turns the end time into a day count.
                // The number is shown as it is, negative values included.
                val leaveDay = TimeUtil.timeToLeaveDay(TimeUtil.computationTime(endTime))
                if (leaveDay < 0) {
                    holder.setText(R.id.item_home_leave_time, leaveDay.toString())
                } else {
                    holder.setText(R.id.item_home_leave_time, leaveDay.toString())
                }
            }
            holder.setText(R.id.item_home_name, current.name)
            current.textColor?.let {
                // textColor is parsed from text and used directly as a color int, not as a
                // resource id. For example, "-1" gives 0xFFFFFFFF, which is opaque white.
                val textColor = it.toInt()
                holder.setTextColor(R.id.item_home_leave_time, textColor)
                        .setTextColor(R.id.item_home_leave_time_pt, textColor)
                        .setTextColor(R.id.item_home_today, textColor)
                        .setTextColor(R.id.item_home_name, textColor)
            }
            current.endTime?.let {
                val time = it.toLong()
                val day = Date(time)
                val calendar = Calendar.getInstance()
                calendar.time = day
                // DateFormat.LONG follows the device locale, and the weekday from getCalendarWeek
                // is added after one space.
                val content = DateFormat.getDateInstance(DateFormat.LONG).format(day) + " " + TimeUtil.getCalendarWeek(calendar)
                holder.setText(R.id.item_home_today, content)
            }
            val bgShape = holder.getView<ImageView>(R.id.item_home_shape)
            // imageAlpha runs from 0 to 255: 0 hides the shape and 255 draws it fully opaque.
            bgShape.imageAlpha = current.bgAlpha
            // getShapeByPosition maps bgGrad to a drawable resource id for the overlay.
            holder.setImageResource(R.id.item_home_shape, ColorUtil.getShapeByPosition(current.bgGrad))
            //处理背景图片
            if (current.background == null && current.backgroundWeb == null) {
                // Passing 0 as the resource clears both the background and the image, so a reused
                // row does not keep the previous card's picture.
                holder.setBackgroundRes(R.id.item_home_bg, 0)
                        .setImageResource(R.id.item_home_bg, 0)
            } else {
                val bg = holder.getView<ImageView>(R.id.item_home_bg)
                // setViewBg gets the row's ImageView, with null as its third argument.
                current.setViewBg(mContext, bg, null)
            }
        }
    }
}
