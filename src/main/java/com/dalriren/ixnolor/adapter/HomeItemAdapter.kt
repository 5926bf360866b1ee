/*
 * Binds each HomeBean as a draggable row whose look depends on whether endTime has passed. A past
 * date gets kuang_huang and biaoqian_huang, "已经" and the 起始日 label. An upcoming date gets
 * kuang_lan and biaoqian_lan, "还有" and the 目标日 label. The day count is shown as an absolute value,
 * and every row gets its name and trimmed bz.
 */
package com.dalriren.ixnolor.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.TimeUtil

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.abs

class HomeItemAdapter(layoutResId: Int, data: List<Any>?) : BaseItemDraggableAdapter<Any, BaseViewHolder>(layoutResId, data) {

    @SuppressLint("SimpleDateFormat")
    private val simpleDateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG)

    override fun convert(holder: BaseViewHolder, item: Any) {
        val mBean = item as HomeBean
        mBean.endTime?.let {
            val time = it.toLong()
            val leaveDay = TimeUtil.timeToLeaveDay(TimeUtil.computationTime(time))
            // A leaveDay of 0 counts as upcoming. A value of -3 picks this branch and shows 3.
            if (leaveDay < 0) {
                holder.setImageResource(R.id.item_home_new_img, R.mipmap.kuang_huang)
                holder.setImageResource(R.id.item_home_new_col, R.mipmap.biaoqian_huang)
                holder.setText(R.id.item_home_new_time_pt_lt, "已经")
                holder.setText(R.id.item_home_new_time_type, "起始日")
                holder.setText(R.id.item_home_new_end_time, simpleDateFormat.format(Date(time)))
            } else {
                holder.setImageResource(R.id.item_home_new_img, R.mipmap.kuang_lan)
                holder.setImageResource(R.id.item_home_new_col, R.mipmap.biaoqian_lan)
                holder.setText(R.id.item_home_new_time_pt_lt, "还有")
                holder.setText(R.id.item_home_new_time_type, "目标日")
                // Only the upcoming branch prefixes "目标日：" to the date text.
                holder.setText(R.id.item_home_new_end_time, "目标日：" + simpleDateFormat.format(Date(time)))
            }
            holder.setText(R.id.item_home_new_time, abs(leaveDay).toString())
        }
        holder.setText(R.id.item_home_new_name, mBean.name)
        // trim removes surrounding whitespace from the note before it is shown.
        holder.setText(R.id.item_home_new_bz, mBean.bz?.trim())
    }
}
