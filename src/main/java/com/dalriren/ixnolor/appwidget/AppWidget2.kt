/*
 * Drives a list-type home-screen widget that pages through book rows one at a time. It remembers
 * each widget's current index in SpUtils, keyed by the widget id as a string. Taps on the previous
 * and next buttons arrive as broadcasts in onReceive, which reloads all books from tb_book ordered
 * by isTop descending on the IO dispatcher, moves the stored index and calls changeView.
 * changeAwList runs the same query, reads the stored index back, and fills the title, button
 * visibility, list adapter and click intents before pushing the RemoteViews. The index must be
 * saved before any redraw, since changeAwList reads it from SpUtils rather than taking it as a
 * parameter.
 */
package com.dalriren.ixnolor.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.appwidget.service.ListWidgetService
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.ui.SplashActivity
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.getDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection

class AppWidget2 : BaseAppWidget() {

    //是否是列表类型小组件
    override fun isListAppWidget(): Boolean = true

    /** 上一个按钮  */
    private val LEFT_BTN = "APPWIDGET_LIST_LEFT_BUTTON"

    /** 下一个按钮  */
    private val RIGHT_BTN = "APPWIDGET_LIST_RIGHT_BUTTON"

    override fun getClassName(): Class<*> {
        return AppWidget2::class.java
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // Removes the saved index for each deleted widget, so no index is kept for ids that are
        // gone; a missing key reads back as 0.
        appWidgetIds?.forEach {
            //记录当前展示轮播item
            SpUtils.getInstance().remove(it.toString())
        }
    }

    override fun onEnabled(context: Context?) {

        super.onEnabled(context)
    }

    /**
     * Handles only the two paging actions here and passes every other action to the base class.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action == LEFT_BTN) {

            // A missing id extra falls back to 0, which is then used both as the SpUtils key and
            // as the widget to redraw.
            val appWidgetId = intent!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            var localPosition = SpUtils.getInstance().getInt(appWidgetId.toString(), 0)
            getMainScope().launch {

                // The book list is reloaded on every tap, so the bounds checks below use the
                // current row count; a failed query is logged and yields an empty list.
                val list = withContext(Dispatchers.IO) {
                    context!!.getDatabase().use {
                        try {
                            select("tb_book").orderBy("isTop", SqlOrderDirection.DESC).exec {
                                parseList(classParser<BookBean>())
                            }
                        } catch (e: java.lang.Exception) {
                            LogUtil.e("selectAllBook", e.message.toString())
                            ArrayList<BookBean>()
                        }
                    }
                }
                LogUtil.e("测试:ListWidgetService", list.size.toString() + "\t" + localPosition.toString())
                // Steps back only when the index is inside the list and above 0. For example, with
                // 3 books and index 2, the new index is 1.
                if (list.size > localPosition && localPosition > 0) {
                    localPosition--
                    SpUtils.getInstance().putInt(appWidgetId.toString(), localPosition)
                    changeView(context!!, appWidgetId)
                } else {
                    // Otherwise it wraps to the last row, so index 0 with 3 books becomes 2. An
                    // out-of-range index such as 5 also becomes 2, and an empty list resets it to
                    // 0.
                    localPosition = if (list.isNotEmpty()) {
                        list.size - 1
                    } else {
                        0
                    }
                    SpUtils.getInstance().putInt(appWidgetId.toString(), localPosition)
                    changeView(context!!, appWidgetId)
                }
            }
        } else if (action == RIGHT_BTN) {

            val appWidgetId = intent!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            var localPosition = SpUtils.getInstance().getInt(appWidgetId.toString(), 0)
            getMainScope().launch {
                val list = withContext(Dispatchers.IO) {
                    context!!.getDatabase().use {
                        try {
                            select("tb_book").orderBy("isTop", SqlOrderDirection.DESC).exec {
                                parseList(classParser<BookBean>())
                            }
                        } catch (e: java.lang.Exception) {
                            LogUtil.e("selectAllBook", e.message.toString())
                            ArrayList<BookBean>()
                        }
                    }
                }
                LogUtil.e("测试:ListWidgetService", appWidgetId.toString())
                // Pre-increments, then saves and redraws only if the new index still fits. With 3
                // books at index 2 it becomes 3, so nothing is saved or redrawn, and "next" never
                // wraps.
                if (list.size > ++localPosition) {
                    SpUtils.getInstance().putInt(appWidgetId.toString(), localPosition)
                    LogUtil.e("测试:ListWidgetService", list.size.toString() + "\t" + SpUtils.getInstance().getInt(appWidgetId.toString(), 0).toString())
                    changeView(context!!, appWidgetId)
                }
            }

        } else {
            super.onReceive(context, intent)
        }
    }

    /**
     * Rebuilds the whole widget for one id from the current book list and the saved index.
     */
    override fun changeAwList(context: Context, appWidgetId: Int) {

        val manager = AppWidgetManager.getInstance(context)

        getMainScope().launch {

            val list = withContext(Dispatchers.IO) {
                context.getDatabase().use {
                    try {
                        select("tb_book").orderBy("isTop", SqlOrderDirection.DESC).exec {
                            parseList(classParser<BookBean>())
                        }
                    } catch (e: java.lang.Exception) {
                        LogUtil.e("selectAllBook", e.message.toString())
                        ArrayList<BookBean>()
                    }
                }
            }

            // A fresh RemoteViews is inflated each time, so any button visibility not set by
            // showChangeBtn keeps the layout's default.
            val remoteViews = RemoteViews(context.packageName, R.layout.app_widget3)

            val localPosition = SpUtils.getInstance().getInt(appWidgetId.toString(), 0)
            LogUtil.e("changeAwList", list.size.toString() + "\t" + localPosition.toString())

            //左右按钮显示隐藏处理
            showChangeBtn(localPosition, list, remoteViews)

            // With an empty list or an index past the end, the title and adapter are left unset,
            // but the button and item click intents below are still attached.
            if (list.size > localPosition) {
                //顶部标题
                remoteViews.setTextViewText(
                    R.id.app_widget3_type_name, String.format("%s·%s", context.getString(R.string.app_name),
                        list[localPosition].name)
                )

                //列表
                val serviceIntent = Intent(context, ListWidgetService::class.java)
                // Passes the widget id to ListWidgetService through the service intent.
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                remoteViews.setRemoteAdapter(R.id.app_widget3_list, serviceIntent)
                // Asks the platform to reload the collection data for this widget's list view.
                manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.app_widget3_list)
            }


            //===============================各种Action=======================================

            //上一个按钮
            val leftIntent = Intent(context, AppWidget2::class.java).setAction(LEFT_BTN)
            leftIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Using appWidgetId as the request code keeps each widget's PendingIntents separate.
            // The left and right intents differ by action, so they don't replace each other, and
            // FLAG_UPDATE_CURRENT refreshes the id extra.
            val leftPendingIntent = PendingIntent.getBroadcast(
                context, appWidgetId, leftIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.app_widget3_type_lt, leftPendingIntent)

            //下一个按钮
            val rightIntent = Intent(context, AppWidget2::class.java).setAction(RIGHT_BTN)
            rightIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            val rightPendingIntent = PendingIntent.getBroadcast(
                context, appWidgetId, rightIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.app_widget3_type_rt, rightPendingIntent)

            //List Item Action
            val actualContentIntent = Intent(context, SplashActivity::class.java)
            actualContentIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Template intent for list item taps, which the platform merges with each item's
            // fill-in intent; it opens SplashActivity with the widget id.
            val extraPendingIntent = PendingIntent.getActivity(context, appWidgetId, actualContentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
            remoteViews.setPendingIntentTemplate(R.id.app_widget3_list, extraPendingIntent)

            // Pushes the assembled views; this runs whether or not the list had a row at the saved
            // index.
            manager.updateAppWidget(appWidgetId, remoteViews)

            LogUtil.e("ListRemoteViewsFactory：appWidgetId", "GGGGGGG:$appWidgetId")
        }

    }

    /**
     * Intentionally empty: this widget is drawn only through changeAwList.
     */
    override fun changeAWData(context: Context, appWidgetId: Int, data: HomeBean?) {

    }

    /**
     * 左右按钮显示隐藏处理
     */
    private fun showChangeBtn(localPosition: Int, list: List<BookBean>, remoteViews: RemoteViews) {
        // Hides "next" at or past the last index. With an empty list, size - 1 is -1, so index 0
        // hides it too.
        if (list.size - 1 <= localPosition) {
            remoteViews.setViewVisibility(R.id.app_widget3_type_rt, View.GONE)
        }
        // Hides "previous" at the first index; a single book therefore hides both buttons.
        if (localPosition <= 0) {
            remoteViews.setViewVisibility(R.id.app_widget3_type_lt, View.GONE)
        }
        // Only a strictly middle index shows both buttons. At index 0 with 3 books, only
        // "previous" is hidden, and "next" keeps the layout default.
        if (localPosition > 0 && localPosition < list.size - 1) {
            remoteViews.setViewVisibility(R.id.app_widget3_type_lt, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.app_widget3_type_rt, View.VISIBLE)
        }
    }
}
