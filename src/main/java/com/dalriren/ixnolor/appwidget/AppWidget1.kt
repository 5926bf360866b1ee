/*
 * Home-screen widget that shows how many days lie between now and a HomeBean event's end time,
 * with a caption saying whether the event is still ahead or already past. The instance override
 * changeAWData passes its arguments and the inherited mainScope to the companion function, which
 * builds a fresh RemoteViews and pushes it with updateAppWidget. A widget with no event shows a
 * zero count and opens Appwidget1Activity with its own id, while one with an event opens
 * SplashActivity. Deleting widgets clears the SpUtils value kept under each widget id.
 */
package com.dalriren.ixnolor.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.ui.SplashActivity
import com.dalriren.ixnolor.ui.appwidget.Appwidget1Activity
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.TimeUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Implementation of App Widget functionality.
 */
class AppWidget1 : BaseAppWidget() {

    companion object {
        /**
         * Log tag used by the enable and disable callbacks.
         */
        private const val TAG = "AppWidget1"

        /**
         * A null item resets the widget to the "距离还有" caption with a count of 0, and tapping it
         * opens Appwidget1Activity carrying this widget's id. With an item, tapping it opens the
         * app.
         */
        fun changeAWData(context: Context, appWidgetId: Int, item: HomeBean?, mainScope: CoroutineScope) {
            if (item == null) {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val views = RemoteViews(context.packageName, R.layout.app_widget1)
                views.setTextViewText(R.id.app_widget1_name, "距离还有")
                views.setTextViewText(R.id.app_widget1_leaveTime, "0")
                val intent = Intent(context, Appwidget1Activity::class.java)
                val bundle = Bundle()
                bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                intent.putExtras(bundle)
                // The request code is the widget id, so each widget keeps its own extras.
                val pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                views.setOnClickPendingIntent(R.id.app_widget1_content, pendingIntent)
                appWidgetManager.updateAppWidget(appWidgetId, views)
                return
            }

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val views = RemoteViews(context.packageName, R.layout.app_widget1)
            // Each call builds a new RemoteViews, so any view not set below falls back to the
            // layout's defaults.
            val nowCalendar = TimeUtil.normalCalendar()
            // For a cyclic event, getCyclLeaveTime is called with the item and the current
            // calendar. Its return value is not used here, and the endTime read below is whatever
            // the item holds after the call.
            if (item.cycleType > 0) {//周期事件
                BookDataUtil.getCyclLeaveTime(item, nowCalendar)
            }

            // With a null endTime, neither the caption nor the count is set, but the click target
            // is still attached below.
            item.endTime?.let {
                val leaveTime = TimeUtil.computationTime(it.toLong())
                var days = TimeUtil.timeToLeaveDay(leaveTime)
                // A negative day count means the end time has passed, so the caption switches from
                // "还有" to "已经".
                if (days < 0) {
                    val name = item.name
                    val text = "距离%s已经".format(name)
                    views.setTextViewText(R.id.app_widget1_name, text)
                } else {
                    val name = item.name
                    val text = "距离%s还有".format(name)
                    views.setTextViewText(R.id.app_widget1_name, text)
                }
                // The count is always shown as a positive number. For example, -3 days appears as
                // 3 under the "已经" caption.
                days = Math.abs(days)
                views.setTextViewText(R.id.app_widget1_leaveTime, days.toString() + "")
            }

            // The request code is the widget id, as in the null branch, and the intent opens
            // SplashActivity without extras.
            val pendingIntent = PendingIntent.getActivity(context, appWidgetId, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.app_widget1_content, pendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Supplies this widget's class to the base class.
     */
    override fun getClassName(): Class<*> {
        return AppWidget1::class.java
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Routes the base-class hook to the companion function, which needs the scope from the base
     * class.
     */
    override fun changeAWData(context: Context, appWidgetId: Int, data: HomeBean?) {
        changeAWData(context, appWidgetId, data, mainScope)
    }

    /**
     * Removes the SpUtils entry whose key is the deleted widget's id written as a string, for
     * example "42".
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        if (appWidgetIds != null) {
            for (i in appWidgetIds) {
                SpUtils.getInstance().remove(i.toString() + "")
            }
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        LogUtil.e(TAG, "onEnabled:第一次添加小部件")
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        LogUtil.e(TAG, "onDisabled:删除最后一个小部件")
    }
}
