/*
 * Base provider for countdown home-screen widgets: it redraws each widget from a countdown row
 * bound to it and posts daily reminder notifications driven by a self-rescheduling alarm. Widget
 * redraws start in onUpdate or in the custom change-data broadcast, flow through changeView and
 * end in the subclass's changeAWData, unless the lock preference or the list mode redirects them
 * first. Reminders run through notifyShow, which queries due rows, posts one notification per row
 * and then re-arms an alarm that broadcasts back to the concrete class from getClassName. Shared
 * state lives in SpUtils preferences and the tb_countdown table.
 */
package com.dalriren.ixnolor.appwidget

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.ui.SplashActivity
import com.dalriren.ixnolor.util.AliOssUtil
import com.dalriren.ixnolor.util.BitmapUtil
import com.dalriren.ixnolor.util.FileUtil
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.util.getDatabase

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.select

/**
 * Subclasses must supply getClassName and changeAWData; list-style widgets also override
 * isListAppWidget and changeAwList.
 */
abstract class BaseAppWidget : AppWidgetProvider() {
    /** 是列表选择的 */
    private var isListAppWidget: Boolean = false

    val mainScope: CoroutineScope = MainScope()
    /**
     * The val above already compiles to a JVM getter named getMainScope, so this function is
     * renamed on the JVM to avoid a signature clash.
     */
    @JvmName("mainScopeOf") fun getMainScope() = mainScope

    companion object {
        /** 提醒时间允许的误差（毫秒） */
        private const val ERROR_TIME = 60000L
        /** 默认提醒小时 */
        const val NORMAL_HOUR = 9
        /** 默认提醒分钟 */
        const val NORMAL_MINUTE = 0

        //获取标准提醒Datetime
        fun normalDayCalendar(hour: Int = NORMAL_HOUR, minute: Int = NORMAL_MINUTE): Calendar {
            // Only hour and minute are set, so the result keeps today's date and the current
            // seconds and milliseconds.
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, hour)
            cal.set(Calendar.MINUTE, minute)
            return cal
        }

        /**
         * Picks the background for one image view through three paths: an existing local file, a
         * download through BitmapUtil when bgType is not 1, or a download through AliOssUtil when
         * bgType is 1; downloads run on Dispatchers.IO while RemoteViews calls stay on the
         * caller's context.
         */
        suspend fun setViewBg(context: Context, rv: RemoteViews, viewId: Int, item: HomeBean) {
            LogUtil.e("setViewBg", "background:${item.background}\tbackgroundWeb:${item.backgroundWeb}")

            // A stored local path wins, so once a download succeeds and is saved below, later
            // calls skip the network entirely.
            if (item.background != null && File(item.background!!).exists()) {
                LogUtil.e("background", "exists")
                //背景图有且存在， 就不用下载了
                val bg = File(item.background!!)
                try {
                    rv.setImageViewUri(viewId, FileUtil.getImageContentUri(context, bg))
                } catch (e: Exception) {
                    // Resource 0 is the fallback on every failure path, leaving the view without
                    // an image.
                    rv.setImageViewResource(viewId, 0)
                }
                return
            }
            LogUtil.e("background", "null")

            if (TextUtils.isEmpty(item.backgroundWeb)) {
                //没有网络背景图
                rv.setImageViewResource(viewId, 0)
                return

            } else if(item.bgType != 1) {
                val mDownloadPath = withContext(Dispatchers.IO) {
                    BitmapUtil.saveAppImage(context, item.backgroundWeb!!, false)
                }
                if(mDownloadPath == null) {
                    rv.setImageViewResource(viewId, 0)
                    return
                }
                val img = File(mDownloadPath)
                if (img.exists()) {
                    //存在的话就下一步
                    item.background = mDownloadPath
                    item.bgType = 0
                    item.updateSql(context)

                    try {
                        rv.setImageViewUri(viewId, FileUtil.getImageContentUri(context, img))
                    } catch (e: Exception) {
                        rv.setImageViewResource(viewId, 0)
                    }
                } else {
                    //下载失败
                    rv.setImageViewResource(viewId, 0)
                    return
                }
            } else {
                val mDownloadStr = withContext(Dispatchers.IO) {
                    AliOssUtil.instance.downLoadImg(context, item.backgroundWeb!!)
                }
                if(mDownloadStr == null) {
                    rv.setImageViewResource(viewId, 0)
                    return
                }
                val img = File(mDownloadStr)
                if (img.exists()) {
                    //存在的话就下一步
                    item.background = mDownloadStr
                    // bgType 1 records that this image came from AliOssUtil, keeping the same
                    // download route if the file is later missing.
                    item.bgType = 1
                    item.updateSql(context)

                    try {
                        rv.setImageViewUri(viewId, FileUtil.getImageContentUri(context, img))
                    } catch (e: Exception) {
                        rv.setImageViewResource(viewId, 0)
                    }
                } else {
                    //下载失败
                    rv.setImageViewResource(viewId, 0)
                    return
                }
            }
        }

        /** 通知更新widget */
        fun updateAppWidget(context: Context, action:String) {
            // Each broadcast is explicit to one provider class, so all three providers receive the
            // action and handle it in their onReceive.
            val appWidget = Intent(context, CDSingleWidget::class.java)
            appWidget.action = action
            context.sendBroadcast(appWidget)
            val appWidget1 = Intent(context, AppWidget1::class.java)
            appWidget1.action = action
            context.sendBroadcast(appWidget1)
            val appWidget2 = Intent(context, AppWidget2::class.java)
            appWidget2.action = action
            context.sendBroadcast(appWidget2)
        }
    }

    // 距离提醒时间的毫秒数，已过则顺延一天
    private fun calculateLeaveTime(calendar: Calendar, localCalendar: Calendar): Long {
        // Mutates calendar when the time has passed, and notifyShow relies on that to arm the
        // alarm for tomorrow: now 10:00 with reminder 09:00 gives -1h, so the calendar moves to
        // tomorrow 09:00 and 23h is returned.
        var result = calendar.time.time - localCalendar.time.time
        if(result < 0) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            result = calendar.time.time - localCalendar.time.time
        }
        return result
    }

    /**
     * 通知小部件更新界面
     */
    fun changeView(context: Context, appWidgetId: Int) {
        // Checks run in fixed order: the global lock preference overrides everything, then list
        // mode, then the per-widget countdown binding.
        val sp = SpUtils.getInstance()
        val lock = sp.getBoolean("lock_appwidget", false)
        if(lock) {
            lockView(context, appWidgetId)
            return
        }
        if(isListAppWidget()) {
            changeAwList(context, appWidgetId)
            return
        }

        //普通界面更新 查询Db
        val cdChangeId = SpUtils.getInstance().getString(appWidgetId.toString(), "")
        if (TextUtils.isEmpty(cdChangeId)) {
            //未绑定倒数日
            changeAWData(context, appWidgetId, null)
            return
        } else {
            // parseOpt yields null when no row has that uid, so a deleted countdown reaches
            // changeAWData just like an unbound widget.
            val data = context.getDatabase().use {
                select("tb_countdown")
                    .whereArgs("uid = {cdChangeId}", "cdChangeId" to cdChangeId)
                    .exec { parseOpt(classParser<HomeBean>()) }
            }
            changeAWData(context, appWidgetId, data)
            return
        }
    }

    fun lockView(context: Context, appWidgetId: Int) {
        LogUtil.e("锁定", appWidgetId.toString())
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Always uses the app_widget2 layout and its view ids, whichever subclass is locked.
        val rv = RemoteViews(context.packageName, R.layout.app_widget2)
        rv.setTextViewText(R.id.app_widget2_name, "")
        rv.setTextViewText(R.id.app_widget2_leave_time, "锁定")

        appWidgetManager.updateAppWidget(appWidgetId, rv)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Two custom actions are handled here; every other action goes to the framework, which
        // dispatches onUpdate and the other callbacks.
        when (intent!!.action) {
            "receive_appwidget_notification" -> {
                if (context != null) {
                    LogUtil.e("onReceive", "更新通知")
                    // Reached when the alarm armed by notifyShow fires; notifyShow posts any due
                    // reminders and arms the next alarm.
                    notifyShow(context)
                }
            }
            "receive_appwidget_change_data" -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                context!!

                val clz = getClassName()
                // getClassName must return this concrete provider so the ids fetched belong to
                // this widget type only.
                val provide = ComponentName(context, clz)

                val ids = appWidgetManager.getAppWidgetIds(provide)
                if (ids == null || ids.isEmpty()) return

                val len = ids.size
                for (index in 0 until len) {
                    changeView(context, ids[index])
                }
            }
            else -> super.onReceive(context, intent)
        }
    }

    override
    fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        LogUtil.e("测试通知", "onUpdate")
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (appWidgetId in appWidgetIds) {
            changeView(context, appWidgetId)
        }

        // Running notifyShow on every system update re-arms the reminder alarm, so the alarm chain
        // restarts after the widgets are updated.
        notifyShow(context)
    }

    private fun notifyShow(context: Context) {
        val nowCal = Calendar.getInstance()


        val mNowDateTime = normalDayCalendar()
        // Only the stored time of day is used: year and day of year are replaced with today's, so
        // a time saved days ago maps to today; with nothing stored, the default is today's 09:00.
        val theDay = SpUtils.getInstance().getLong("the_day_to_remind_time", mNowDateTime.time.time)
        val theDayCalendar = Calendar.getInstance()
        theDayCalendar.time = Date(theDay)
        theDayCalendar[Calendar.YEAR] = nowCal[Calendar.YEAR]
        theDayCalendar[Calendar.DAY_OF_YEAR] = nowCal[Calendar.DAY_OF_YEAR]


        val beforeDay = SpUtils.getInstance().getLong("before_day_to_remind_time", mNowDateTime.time.time)
        val beforeDayCalendar = Calendar.getInstance()
        beforeDayCalendar.time = Date(beforeDay)
        beforeDayCalendar[Calendar.YEAR] = nowCal[Calendar.YEAR]
        beforeDayCalendar[Calendar.DAY_OF_YEAR] = nowCal[Calendar.DAY_OF_YEAR]

        // Rows due today are added before rows due tomorrow, and notifications are posted in that
        // order.
        val list: MutableList<HomeBean>? = mutableListOf()
        val todayList = theDayNotify(context, theDayCalendar, nowCal)
        todayList?.let {
            list!!.addAll(it)
        }
        val tomorrowList = beforeDayNotify(context, beforeDayCalendar, nowCal)
        tomorrowList?.let {
            list!!.addAll(it)
        }

        val format = SimpleDateFormat.getDateTimeInstance()
        LogUtil.e("测试:${getClassName()}", "dateLeave leaveTime:\ttoday:${format.format(theDayCalendar.time)}\ttomorrow:${format.format(beforeDayCalendar.time)}")

        // Both calls may push their calendar to the next day, so the alarm times below are always
        // at or after now.
        val todayLeave = calculateLeaveTime(theDayCalendar, nowCal)
        val tomorrowLeave = calculateLeaveTime(beforeDayCalendar, nowCal)

        val format2 = SimpleDateFormat.getDateInstance()
        list?.forEach {
            LogUtil.e("测试","${it.name}\t${format2.format(Date(it.endTime!!.toLong()))}")
            showNotification(context, it)
        }

        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val mIntent = Intent()
        mIntent.setClass(context, getClassName())
        //发出事件的命令， action
        mIntent.action = "receive_appwidget_notification"
        LogUtil.e("测试:${getClassName()}", "dateLeave leaveTime:\ttoday:${format.format(theDayCalendar.time)},$todayLeave\ttomorrow:${format.format(beforeDayCalendar.time)},$tomorrowLeave")

        // Same target class, action and request code each time, so FLAG_UPDATE_CURRENT plus cancel
        // replaces the previous alarm of this provider rather than adding another.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        manager.cancel(pendingIntent)
        // The sooner of the two reminders is armed; with tomorrowLeave 2h and todayLeave 5h the
        // before-day time is used. On a tie the before-day calendar is chosen, which is the same
        // instant.
        if (tomorrowLeave > todayLeave) {
            //明天提醒比今日提醒慢
            manager.setWindow(AlarmManager.RTC_WAKEUP, theDayCalendar.timeInMillis, ERROR_TIME, pendingIntent)
        } else {
            //明天比今日更快提醒
            manager.setWindow(AlarmManager.RTC_WAKEUP, beforeDayCalendar.timeInMillis, ERROR_TIME, pendingIntent)
        }
    }

    /**
     * Must be the concrete provider class; it addresses the widget ids and the alarm broadcast.
     */
    abstract fun getClassName(): Class<*>

    private fun theDayNotify(context: Context, theCalendar: Calendar, nowCalendar: Calendar): MutableList<HomeBean>? {
        //检测是否开启提醒 //检测是否在提醒时间区间
        val todayOpen = SpUtils.getInstance().getBoolean("the_day_to_remind_open", false)
        // Fires only when now lies within 60 s of the reminder time: reminder 09:00 and now
        // 09:00:30 gives 30000, which passes.
        val todayTime = nowCalendar.time.time - theCalendar.time.time
        var todayList: MutableList<HomeBean>? = null
        if (todayOpen && (todayTime > -ERROR_TIME && todayTime < ERROR_TIME)) { //1分钟内 表示当前根据设置时间触发
            context.getDatabase().use {
                try {
                    val scopeTimesTamp = System.currentTimeMillis()
                    val nextScopeTimesTamp = scopeTimesTamp + 86400000L
                    // endTime + 0 makes SQLite compare and sort the text endTime as a number; the
                    // window is [now, now + 24h), with pinned rows first.
                    select("tb_countdown")
                        .orderBy("isTop", SqlOrderDirection.DESC)
                        .orderBy("endTime + 0", SqlOrderDirection.ASC)
                        .whereArgs("endTime+0 >= {today} and endTime+0 <{tomorrow}",
                            "today" to scopeTimesTamp,
                            "tomorrow" to nextScopeTimesTamp)
                        .exec { todayList = parseList(classParser<HomeBean>()) }
                } catch (e: Exception) {
                }
            }
        }
        // Null when reminders are off, the time is outside the tolerance or the query throws.
        return todayList
    }

    private fun beforeDayNotify(context: Context, beforeCalendar: Calendar, nowCalendar: Calendar): MutableList<HomeBean>? {
        //检测是否开启提醒 //检测是否在提醒时间区间
        val beforeOpen = SpUtils.getInstance().getBoolean("before_day_to_remind_open", false)
        var beforeList: MutableList<HomeBean>? = null
        val beforeTime = nowCalendar.time.time - beforeCalendar.time.time
        if (beforeOpen && (beforeTime > -ERROR_TIME && beforeTime < ERROR_TIME)) {
            context.getDatabase().use {
                try {
                    val scopeTimestamp = System.currentTimeMillis()
                    val nextScopeTimeStamp = scopeTimestamp + 86400000L
                    select("tb_countdown")
                        .orderBy("isTop", SqlOrderDirection.DESC)
                        .orderBy("endTime + 0", SqlOrderDirection.ASC)
                        .whereArgs("endTime+0 >= {today} and  endTime+0 <{tomorrow} ",
                            "today" to (scopeTimestamp + 86400000L),
                            "tomorrow" to (nextScopeTimeStamp + 86400000L))
                        .exec {
                            beforeList = parseList(classParser<HomeBean>())
                        }
                } catch (e: Exception) {
                }
            }
        }
        return beforeList
    }

    private fun showNotification(context: Context, item: HomeBean?) {
        val req = "已结束"
        var leaveStr = if (item != null) {
            val endTime = item.endTime?.toLong()
            if (endTime != null) {
                // day 0 reads as today, 1 as tomorrow, 2 or more as days remaining, and any
                // negative value is printed as the raw number.
                val day = TimeUtil.timeToLeaveDay(TimeUtil.computationTime(endTime))
                if (day == 0) {
                    "${item.name}就是今天"
                } else if (day == 1) {
                    "${item.name}就是明天"
                } else if (day >= 2) {
                    "${item.name}仅剩${day}天"
                } else {
                    "${item.name}${day}天"
                }
            } else {
                req
            }
        } else req


        //点击跳转

        val intent = Intent(context, SplashActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent to SplashActivity.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // android 8.0 以下的通知创建方式
            val notification = Notification.Builder(context)
                .setContentTitle(item?.name) // 设置标题
                .setContentText(leaveStr) // 设置内容
                .setSmallIcon(R.mipmap.logo) // 设置图标
                .build()

            notification.contentIntent = pendingIntent
            // 获取通知管理者并发送通知
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // With a null uid the notification is built but never posted.
            val uid = item?.uid
            if (uid != null) {
                val nId = try {
                    // Takes the last 8 characters of uid and keeps only digits: "x1y23456" becomes
                    // 123456. A uid shorter than 8 characters or with no digits throws and falls
                    // back to id 0.
                    uid.substring(uid.length - 8).replace("[^0-9]".toRegex(), "").toInt()
                } catch (e: Exception) {
                    0
                }
                notificationManager.notify(nId, notification)
            }
        } else {
            // Android 8.0 以后的通知创建方式
            val notification = Notification.Builder(context, "ChannelId")
                .setSmallIcon(R.mipmap.logo) // 设置图标
                .setContentTitle(item?.name) // 设置标题
                .setContentText(leaveStr) // 设置内容
                .build()

            notification.contentIntent = pendingIntent
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel with an id that already exists does not add a duplicate, so
            // calling this before every notify keeps the channel present.
            notificationManager.createNotificationChannel(NotificationChannel("ChannelId", context.resources.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
            // 通知 ID 取 uid 末 8 位中的数字
            val uid = item?.uid
            if (uid != null) {
                val nId = try {
                    uid.substring(uid.length - 8).replace("[^0-9]".toRegex(), "").toInt()
                } catch (e: Exception) {
                    0
                }
                notificationManager.notify(nId, notification)
            }
        }
    }

    /**
     * changeView checks this before reading any per-widget binding, so returning true sends every
     * refresh to changeAwList.
     */
    open fun isListAppWidget(): Boolean {
        return isListAppWidget
    }

    /**
     * Empty by default; only list-mode subclasses need to fill it.
     */
    open fun changeAwList(context: Context, appWidgetId: Int) {
    }

    /**
     * Receives null when the widget has no binding or the bound row is gone, so implementations
     * must draw an empty state.
     */
    abstract fun changeAWData(context: Context, appWidgetId: Int, data: HomeBean?)
}
