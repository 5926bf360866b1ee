/*
 * Binds each HomeBean as a draggable detail card. When endTime is set, the name gets a passed or
 * remaining suffix, the countdown view receives the end time, and the date is printed in the
 * locale's full format. The countdown starts when its row attaches to the window and stops on
 * detach and on recycle, so only rows on screen keep counting.
 */
package com.dalriren.ixnolor.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.widget.TextView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.widget.DetailItemCountDownTv

import java.text.SimpleDateFormat
import java.util.Date

class DetailAdapter(layoutResId: Int, data: List<Any>?) : BaseItemDraggableAdapter<Any, BaseViewHolder>(layoutResId, data) {

    @SuppressLint("SimpleDateFormat")
    private val simpleDateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL)
    private var startCountDown = true

    override fun convert(holder: BaseViewHolder, item: Any) {
        val mBean = item as HomeBean
        val time = mBean.endTime
        // The value is used as epoch milliseconds by Date(this); a null endTime skips the name,
        // countdown and date.
        time?.toLong()?.apply {
            val leaveDay = TimeUtil.timeToLeaveDay(TimeUtil.computationTime(this))
            // A negative leaveDay means the date has passed, which selects "已经" instead of "还有".
            val name = if (leaveDay < 0) {
                String.format("%s已经",mBean.name)
            } else {
                String.format("%s还有",mBean.name)
            }
            holder.setText(R.id.item_cd_detail_name, name)
            holder.getView<DetailItemCountDownTv>(R.id.item_cd_detail_leaveTime).setEndTime(this)
            val endTime = simpleDateFormat.format(Date(this))
            holder.setText(R.id.item_cd_detail_endTime,endTime)
        }
        // An empty or null bz falls back to a prompt text.
        val bx = if (TextUtils.isEmpty(mBean.bz)) "说点什么吧" else mBean.bz
        holder.setText(R.id.item_cd_detail_bz, bx)
        // Lets long bz text scroll inside its TextView.
        holder.getView<TextView>(R.id.item_cd_detail_bz).movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // convert runs before the row is attached, so the countdown starts from this item's end
        // time.
        holder.getView<DetailItemCountDownTv>(R.id.item_cd_detail_leaveTime).startCountDown()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stopping here and on recycle keeps rows that are off screen from running their
        // countdown.
        holder.getView<DetailItemCountDownTv>(R.id.item_cd_detail_leaveTime).stopCountDown()
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.getView<DetailItemCountDownTv>(R.id.item_cd_detail_leaveTime).stopCountDown()
    }
}
