/*
 * Supplies the rows of a collection app widget. On creation and on every data-set change, setData
 * reads the books from tb_book, picks one by an index saved in SpUtils under the widget id, and
 * loads that book's countdowns into mList. When the book's baseNormal is 2, it loads all
 * countdowns instead. getCount and getViewAt only read mList, so the list must be filled before
 * rows are drawn. Each row shows a name, a date, and the days left or passed.
 */
package com.dalriren.ixnolor.appwidget.service

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.util.getDatabase

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.abs

import kotlinx.coroutines.MainScope

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection

class ListRemoteViewsFactory(context:Context,intent:Intent): RemoteViewsService.RemoteViewsFactory{

    private val TAG = "ListRemoteViewsFactory"

    private var mContext:Context?= context
    private var mList =  ArrayList<HomeBean>()
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent lacks the extra; this value is also the
     * SpUtils key for the saved book index.
     */
    private var appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID)
    /**
     * Locale-dependent long date style, used for the end-date text of each row.
     */
    private var dateFormat: DateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG)
    val mainsScope = MainScope()

    init {
      LogUtil.e("测试ListRemoteViewsFactory", "")
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getItemId(position: Int): Long {
        // The row id is simply its position in mList.
        return position.toLong()
    }

    override fun onCreate() {
         LogUtil.e(TAG, "onCreate")
        setData()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(mContext?.packageName, R.layout.item_app_widget3)
        val item = mList[position]
        var time = item.endTime
        // When endTime is null, only the name is set, so the countdown text, date and background
        // keep the layout defaults.
        if (time!=null){
            var timeTL = time.toLong()
            // A negative leaveDay means the end time has passed. For example, -3 renders "已经3天"
            // with the timeout background, and 5 renders "还有5天".
            var leaveDay = TimeUtil.timeToLeaveDay(TimeUtil.computationTime(timeTL))
            var sb = SpannableStringBuilder()
            sb.append(if(leaveDay<0)  "已经" else "还有")
            var sbTime = SpannableString(abs(leaveDay).toString()).apply {
                // The true flag makes 19 a dip size; only the number span is enlarged and
                // recoloured, not the surrounding words.
                setSpan(AbsoluteSizeSpan(19,true),0,length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(Color.parseColor("#FF424242")),0,length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            sb.append(sbTime).append("天")
            rv.setTextViewText(R.id.item_app_widget3_leave_time,sb)
            rv.setTextViewText(R.id.item_app_widget3_endTime,dateFormat.format(Date(timeTL)))
            rv.setImageViewResource(R.id.item_app_widget3_bg,if(leaveDay<0) R.drawable.bg_item_appwidet3_timeout else R.drawable.bg_item_appwidet3)
        }

        rv.setTextViewText(R.id.item_app_widget3_name,item.name)

         // An empty fill-in intent, merged into whatever pending-intent template the list view
         // has.
         var fillInIntent = Intent()

        rv.setOnClickFillInIntent(R.id.item_app_widget3_content,fillInIntent)
        return rv

    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getViewTypeCount(): Int {
         return 1
    }

    override fun onDataSetChanged() {
        LogUtil.e(TAG, "onDataSetChanged")
        setData()
    }

    override fun onDestroy() {
        mList.clear()
    }

    // Loads the countdowns of the book stored for this widget id
    private fun setData() {
        val list = mContext?.getDatabase()?.use {
            try {
                select("tb_book")
                    .orderBy("isTop", SqlOrderDirection.DESC)
                    .parseList(classParser<BookBean>())
            }catch (e:Exception){
                LogUtil.e("selectAllBook",e.message.toString())
                ArrayList<BookBean>()
            }
        }
        // A null result means there is no context or database, and mList keeps its previous rows.
        if(list==null) return

        // Clamps the saved index to the last book. For example, a saved 5 with 3 books gives 2.
        // With no books it gives -1, so the check below returns and leaves mList unchanged.
        val localPosition =  SpUtils.getInstance().getInt(appWidgetId.toString(), 0).let {
            if (it >= list.size) list.size - 1 else it
        }
        if(localPosition<0) return

        LogUtil.e(TAG, "localPosition:$localPosition")
        var newList = mContext!!.getDatabase().use {
            try {
                // A baseNormal of 2 loads countdowns across all books; any other value filters by
                // this book's uid.
                if(list[localPosition].baseNormal==2){
                    select("tb_countdown")
                        .orderBy("isTop", SqlOrderDirection.DESC)
                        .parseList(classParser<HomeBean>())
                }else{
                    select("tb_countdown")
                        .orderBy("isTop", SqlOrderDirection.DESC)
                        .whereArgs("bookId={bookId}","bookId" to list[localPosition].uid!!)
                        .parseList(classParser<HomeBean>())
                }

            }catch (e:Exception){
                LogUtil.e("selectAllBook",e.message.toString())
                // A failed query yields an empty list, which clears the widget rows below.
                ArrayList<HomeBean>()
            }
        }
        // Replaces the contents of the same list object that getCount and getViewAt read.
        mList.clear()
        mList.addAll(newList)
        LogUtil.e(TAG, "new list size:${newList.size}")
    }

}
