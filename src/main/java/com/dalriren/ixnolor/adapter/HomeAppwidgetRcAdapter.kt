/*
 * Binds each HomeBean as a draggable card with a background image and a day count. The background
 * is loaded from backgroundWeb with centre crop, 10dp rounded corners and a translucent black
 * tint. A bundled image serves as the thumbnail while it loads. When endTime is set, the subtitle
 * and date label switch between passed and upcoming, and the count shows the absolute number of
 * days.
 */
package com.dalriren.ixnolor.adapter

import android.annotation.SuppressLint
import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.TimeUtil

import java.text.SimpleDateFormat
import java.util.Date

import jp.wasabeef.glide.transformations.ColorFilterTransformation

import kotlin.math.abs

class HomeAppwidgetRcAdapter(layoutResId: Int, data: List<Any>?) : BaseItemDraggableAdapter<Any, BaseViewHolder>(layoutResId, data) {

    @SuppressLint("SimpleDateFormat")
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun convert(holder: BaseViewHolder, item: Any) {
        val mBean = item as HomeBean
        val mBg = mBean.backgroundWeb
        try {
            GlideApp.with(mContext)
                .load(mBg)
                .transform(CenterCrop(), RoundedCorners(MyDensityUtils.dip2px(mContext,10f)), ColorFilterTransformation(0x30000000))
                .thumbnail(
                    GlideApp.with(mContext).load(R.mipmap.fengjin1)
                        .transform(CenterCrop(), RoundedCorners(MyDensityUtils.dip2px(mContext,10f)), ColorFilterTransformation(0x30000000))
                )
                .into(holder.getView<ImageView>(R.id.item_home_bg))
        }catch (e: Exception){

        }
        mBean.endTime?.let {
            val time = it.toLong()
            val leaveDay = TimeUtil.timeToLeaveDay(TimeUtil.computationTime(time))
            // Passed dates are labelled 纪念日 and upcoming ones 目标日. For example, a leaveDay of -12
            // picks the first branch and shows 12.
            if (leaveDay < 0) {
                val subTitle = String.format("与%s已经",mBean.name)
                holder.setText(R.id.item_home_subTitle, subTitle)
                holder.setText(R.id.item_home_new_end_time, "纪念日：" + simpleDateFormat.format(Date(time)))
            } else {
                val subTitle = String.format("距%s还有",mBean.name)
                holder.setText(R.id.item_home_subTitle, subTitle)
                holder.setText(R.id.item_home_new_end_time, "目标日：${simpleDateFormat.format(Date(time))}")
            }
            holder.setText(R.id.item_home_new_time, abs(leaveDay).toString())
        }
        holder.setText(R.id.item_home_new_name, mBean.name)
    }
}
