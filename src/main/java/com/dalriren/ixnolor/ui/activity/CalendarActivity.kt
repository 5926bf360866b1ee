/*
 * Shows a calendar view above a list of countdown entries from the tb_countdown table, filtered by
 * the selected day. initView builds the list and its header and shows today's date; initListener
 * wires navigation, item taps and day selection; initData does the first load and registers for
 * EventBus. Every reload goes through setData, which queries on the IO dispatcher using
 * mCalendar's timestamp, then refills rcList and the adapter in the main scope. Selecting a day
 * replaces mCalendar before reloading, and an UpdateHomeBeanEvent reloads for the day already
 * selected.
 */
package com.dalriren.ixnolor.ui.activity

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.LunarCalendar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.HomeItemAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.getDatabase
import kotlinx.android.synthetic.main.act_calendar.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

//日历界面
class CalendarActivity : BaseActivity() {

    /**
     * Lives in the list header, not the activity layout, so it is looked up in initView; touching
     * it before initView has run throws.
     */
    lateinit var tv_calendar_cd_after: TextView

    /**
     * Backing list shared with the adapter: setData clears and refills this same instance, then
     * passes it to setNewData.
     */
    var rcList: ArrayList<HomeBean>? = null
    var rcAdapter: HomeItemAdapter? = null

    /**
     * The selected day. It starts as today, and its timeInMillis is the lower bound on end time in
     * setData's query.
     */
    var mCalendar = Calendar()
    override fun initView() {
        setContentView(R.layout.act_calendar)

        rcList = arrayListOf()
        rcAdapter = HomeItemAdapter(R.layout.item_home_new, rcList)

        // Adds the spacing decoration only when none is present, so spacing is not doubled.
        if (calendar_rc.itemDecorationCount == 0) {
            calendar_rc.addItemDecoration(
                GridSpacingItemDecoration(
                    1,
                    MyDensityUtils.dip2px(this, 5F), true
                )
            )
        }
        calendar_rc.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcAdapter?.bindToRecyclerView(calendar_rc)

        val header = LayoutInflater.from(this)
            .inflate(R.layout.include_calendar, calendar_rc, false)
        // Found through the inflated header, since the header is not part of the activity's
        // content view.
        tv_calendar_cd_after = header.findViewById(R.id.tv_calendar_cd_after)
        rcAdapter?.addHeaderView(header)

        mCalendar.year = calendarView.curYear
        mCalendar.month = calendarView.curMonth
        mCalendar.day = calendarView.curDay
        calendar_date.text = String.format(
            "%d年%d月%d日",
            mCalendar.year,
            mCalendar.month,
            mCalendar.day
        )

        calendar_date_nongli.text = String.format("%s  %s",LunarCalendar.getLunarText(mCalendar),  TimeUtil.getXQByNum(mCalendar.week))

    }

    override fun initListener() {

        calendar_back?.clickDelay{
            finish()
        }
        calendar_add_cd?.clickDelay {
            gotoAddCD(null)
        }


        // Opens the add screen for the tapped entry, passing the entry and its bookId.
        rcAdapter?.clickDelay { _, _, position ->
            rcList?.let { gotoAddCD(it[position], it[position].bookId) }
        }

        calendarView?.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // A null selection is ignored and the previous day stays selected.
                calendar ?: return

                // Must be set before setData, which reads this day's timestamp.
                mCalendar=calendar

                var s = String.format(
                    "%d年%d月%d日",
                    mCalendar.year,
                    mCalendar.month,
                    mCalendar.day
                )
                tv_calendar_cd_after.text = String.format("结束日期在%s之后的事件", s)

                calendar_date.text = s

                s = String.format(
                    "%s  %s",
                    LunarCalendar.getLunarText(mCalendar),
                    TimeUtil.getXQByNum(mCalendar.week)
                )
                calendar_date_nongli.text = s

                setData()
            }
        })
    }

    override fun initData() {
        setData()

        // EventBus throws if a subscriber registers twice, so this checks first; onDestroy undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent) {
        setData()
    }


    private fun setData() {
        getMainScope().launch {
            val events = withContext(Dispatchers.IO){
                getDatabase().use {
                    try {
                        // Pinned rows (higher isTop) come first, then the earliest end times; "+
                        // 0" makes SQLite compare endTime as a number. The filter keeps a row if
                        // it ends at or after the selected day, or if it is cyclic. For example,
                        // with a selected timestamp of 1000, a one-off row ending at 900 is
                        // dropped, but a row with cycleType 2 ending at 900 is kept.
                        select("tb_countdown")
                            .orderBy("isTop", SqlOrderDirection.DESC)
                            .orderBy("endTime + 0", SqlOrderDirection.ASC)
                            .whereArgs("endTime+0 >= {today} or cycleType > 0", "today" to mCalendar.timeInMillis)
                            .doExec().use { it.parseList(classParser<HomeBean>()) }

                    } catch (e: Exception) {
                        // Any query or parse failure gives null, and the list is then shown empty.
                        null
                    }
                }
            }

            val now = TimeUtil.normalCalendar()
            // Cleared even when the query failed, so rows from the previous day never linger.
            rcList?.clear()
            events?.let {
                events.forEach {
                    if (it.cycleType>0) {
                        // Cyclic events are measured against the current time, not the selected
                        // day. A copy each, because getCyclLeaveTime moves the calendar it gets.
                        BookDataUtil.getCyclLeaveTime(it, now.clone() as java.util.Calendar)
                    }
                }
                rcList?.addAll(it)
            }

            rcAdapter?.setNewData(rcList)
            // The empty view is attached only once, after the first load.
            if (rcAdapter?.emptyView == null){
                rcAdapter?.setEmptyView(R.layout.empty_home_item)
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
