/*
 * Drives a home-screen widget that shows one countdown or anniversary entry. changeAWData handles
 * two cases. With no entry, it fills placeholder text and a default background, and a tap opens
 * CDSingleActivity for that widget ID. With an entry, it works out the day difference from the
 * entry's end time, picks past or future wording, then loads a background bitmap through setViewBg
 * inside a coroutine on the given scope before pushing the RemoteViews. setViewBg tries an
 * existing local file, then a web URL, then the bundled default image, each scaled and rounded by
 * Glide on the IO dispatcher. onDeleted drops the stored data kept under each removed widget's ID.
 */
package com.dalriren.ixnolor.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.ui.SplashActivity
import com.dalriren.ixnolor.ui.appwidget.CDSingleActivity
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.TimeUtil
import java.io.File
import java.text.SimpleDateFormat
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CDSingleWidget : BaseAppWidget() {

    val TAG = "CDSingleWidget"

    override fun getClassName(): Class<*> {
        return CDSingleWidget::class.java
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * 小部件第一次被创建时调用
     */
    override fun onEnabled(context: Context) {
        LogUtil.e(TAG, "onEnabled:第一次添加小部件")
    }

    /**
     * 小部件被删除时，移除其保存的数据
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        // Each removed widget's stored entry sits under its ID as a string, so ID 42 is removed
        // under key "42"; a null array removes nothing.
        appWidgetIds?.forEach {
            SpUtils.getInstance().remove(it.toString())
        }
    }

    /**
     * 最后一个小部件被删除时调用
     */
    override fun onDisabled(context: Context) {
        LogUtil.e(TAG, "onDisabled:删除最后一个小部件")
    }

    /**
     * Loads a drawable resource as a bitmap of 345 by 172 dp converted to pixels, center-cropped,
     * rounded with a 10 dp radius and darkened by a translucent black filter; a failed load falls
     * back to fengjin1.
     */
    suspend fun loadBitmap(context: Context, resId: Int): Bitmap {
        val width = MyDensityUtils.dip2px(context, 345f)
        val height = MyDensityUtils.dip2px(context, 172f)
        return withContext(Dispatchers.IO) {
            LogUtil.e("CDSINGgleWidget",resId.toString())
            val futureTarget = GlideApp.with(context).asBitmap().load(resId)
                .override(width, height)
                .transform(CenterCrop(), RoundedCorners(MyDensityUtils.dip2px(context,10f)), ColorFilterTransformation(0x30000000))
                .error(R.mipmap.fengjin1)
                .into(width, height)
            // get() blocks until Glide delivers the bitmap, which is why the whole load runs on
            // the IO dispatcher rather than the caller's thread.
            return@withContext futureTarget.get()
        }
    }

    override fun changeAWData(context: Context, appWidgetId: Int, data: HomeBean?) {
        // Passes the scope from getMainScope, so callers without their own scope still get the
        // background loaded asynchronously.
        changeAWData(context, appWidgetId, data, getMainScope())
    }

    /**
     * Picks the background in this order: an existing local file in background, else a non-empty
     * backgroundWeb URL, else the bundled fengjin1 image; every path uses the same size and
     * transformations as loadBitmap.
     */
    suspend fun setViewBg(context: Context, rv: RemoteViews, viewId: Int, item: HomeBean) {
        if (item.background != null && File(item.background!!).exists()) { // 是本地图片
            val file = File(item.background!!)
            if (file.exists() ) {
                val width = MyDensityUtils.dip2px(context, 345f)
                val height = MyDensityUtils.dip2px(context, 172f)
                val bitmap = withContext(Dispatchers.IO) {
                    LogUtil.e("CDSINGgleWidget",file.toString())
                    val futureTarget = GlideApp.with(context).asBitmap().load(file)
                        .override(width, height)
                        .transform(CenterCrop(), RoundedCorners(MyDensityUtils.dip2px(context, 10f)), ColorFilterTransformation(0x30000000))
                        .error(R.mipmap.fengjin1)
                        .into(width, height)
                    return@withContext futureTarget.get()
                }
                // A failure while attaching the bitmap is swallowed, and the view is left without
                // this image.
                try {
                    rv.setImageViewBitmap(viewId, bitmap)
                } catch (e: Exception) {

                }
            } else {
                val loadBitmap = loadBitmap(context, R.mipmap.fengjin1)
                try {
                    rv.setImageViewBitmap(viewId, loadBitmap)
                } catch (e: Exception) {
                }

            }
        } else {
            if (!TextUtils.isEmpty(item.backgroundWeb)) {
                val webUrl = item.backgroundWeb
                val width = MyDensityUtils.dip2px(context, 345f)
                val height = MyDensityUtils.dip2px(context, 172f)
                try {
                // If the network load throws, this block yields Unit instead of a bitmap; the cast
                // below then throws, and the outer catch leaves the view without a background
                // bitmap.
                val bitmap = withContext(Dispatchers.IO) {
                    try {
                        val futureTarget = GlideApp.with(context).asBitmap().load(webUrl)
                            .override(width, height)
                            .transform(CenterCrop(), RoundedCorners(MyDensityUtils.dip2px(context, 10f)), ColorFilterTransformation(0x30000000))
                            .error(R.mipmap.fengjin1)
                            .into(width, height)
                        return@withContext futureTarget.get()
                    } catch (e: Exception) {
                        return@withContext Unit
                    }
                }

                    rv.setImageViewBitmap(viewId, bitmap as Bitmap)
                } catch (e: Exception) {
                }

            } else {
                val loadBitmap = loadBitmap(context, R.mipmap.fengjin1)
                try {
                    rv.setImageViewBitmap(viewId, loadBitmap)
                } catch (e: Exception) {
                }            }
        }


    }

    /**
     * Builds a fresh RemoteViews from c_d_widget on every call, so each text and visibility the
     * widget needs is set explicitly here.
     */
    fun changeAWData(
        context: Context, appWidgetId: Int, data: HomeBean?,
        mainScope: CoroutineScope
    ) {
        if (data == null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // 获取RemoteViews对象
            val views = RemoteViews(context.packageName, R.layout.c_d_widget)

            views.setTextViewText(R.id.c_d_name,"名称")
            views.setTextViewText(R.id.c_d_leave_time,"")
            views.setTextViewText(R.id.c_d_end_time,"目标日")
            // The day-count unit is hidden while there is no entry.
            views.setViewVisibility(R.id.c_d_leave_time_pt, View.GONE)
            views.setImageViewResource(R.id.c_d_bg,R.mipmap.fengjin1)
            // 设置点击事件
            val intent = Intent(context, CDSingleActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.putExtras(bundle)
            // Using appWidgetId as the request code keeps each widget's PendingIntent separate,
            // and FLAG_UPDATE_CURRENT replaces an existing one's extras so the activity receives
            // the current ID.
            val pendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.c_d_content, pendingIntent)
            // With no entry the update is pushed at once, with no coroutine and no image loading.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } else {


        val appWidgetManager = AppWidgetManager.getInstance(context)
        // 获取RemoteViews对象
        val views = RemoteViews(context.packageName, R.layout.c_d_widget)

        val normalCalendar = TimeUtil.normalCalendar()
        if (data.cycleType > 0) BookDataUtil
            .getCyclLeaveTime(data, normalCalendar)

            // With a null endTime the label texts are skipped and the layout defaults stay;
            // endTime is read with toLong, so a non-numeric string throws NumberFormatException
            // here.
            data.endTime?.apply {
                    val time = this.toLong()
                    val endDate = TimeUtil.computationTime(time)
                    val leaveDay = TimeUtil.timeToLeaveDay(endDate)

                    // Only the size of the day difference is shown; its sign chooses the wording
                    // below.
                    views.setTextViewText(
                        R.id.c_d_leave_time,
                        Math.abs(leaveDay).toString()
                    )
                    // The views are reapplied over the shown ones, so the unit hidden without data
                    // is shown again.
                    views.setViewVisibility(R.id.c_d_leave_time_pt, View.VISIBLE)
                // A negative leaveDay means the date has passed: -5 shows 5 with the 纪念日 label and
                // the name followed by 已经, while 0 or 3 use the 目标日 label and 还有.
                if (leaveDay < 0) {
                    // The date is formatted from the raw endTime milliseconds, not from endDate,
                    // in the default locale's long date style.
                    val s = String.format("纪念日：%s", SimpleDateFormat.getDateInstance( SimpleDateFormat.LONG).format(time))
                    views.setTextViewText(R.id.c_d_end_time, s)
                    views.setTextViewText(
                        R.id.c_d_name,
                        data.name  + "已经"
                    )
                } else {
                    val s = String.format("目标日：%s", SimpleDateFormat.getDateInstance( SimpleDateFormat.LONG).format(time))
                    views.setTextViewText(R.id.c_d_end_time, s)
                    views.setTextViewText(R.id.c_d_name, data.name  + "还有")
                }
            }

        // The widget is updated only after setViewBg returns, so the background and click target
        // go out in one push; a thrown background load is caught, so the text and tap are still
        // applied.
        mainScope.launch {
            try {
                setViewBg(context, views, R.id.c_d_bg, data)
            } catch (e: Exception) {
            }
            // 设置点击事件
            val intent = Intent(
                context,
                SplashActivity::class.java

            )
            // Tapping a widget that has an entry opens SplashActivity. The widget ID is still used
            // as the request code, although this intent carries no extras.
            val pi = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.c_d_content, pi)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
    }
}
