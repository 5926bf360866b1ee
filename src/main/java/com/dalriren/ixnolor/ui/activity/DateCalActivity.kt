/*
 * Sets up a screen that measures the time between two user-chosen dates. Both dates start at
 * today's midnight. Tapping either date row opens a date picker that is built on first use and
 * reused after that. Each pick overwrites the year, month and day of its own Calendar, shows the
 * new date in the locale's long format, and calls calculate, which passes the millisecond
 * difference to TimeUtil.timeToLeaveDay. The calendars must be set in initData before any dialog
 * callback or calculate call can produce output.
 */
package com.dalriren.ixnolor.ui.activity

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.util.clickDelay
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class DateCalActivity : BaseActivity() {
    /**
     * DateFormat.LONG gives a locale-dependent long date text, and the same instance formats both
     * the start and end labels.
     */
    val mDateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG)

    private var start_calendar: Calendar? = null
    private var startDateDialog: DatePickerDialog? = null

    private var end_calendar: Calendar? = null
    private var endDateDialog: DatePickerDialog? = null

    /**
     * The result is written only when both calendars are non-null. End minus start is passed as it
     * is, so an end date before the start gives a negative input. For example, 1 Jan 00:00 to 3
     * Jan 00:00 passes 172,800,000 ms.
     */
    fun calculate() {
        end_calendar?.let { end_calendar ->
            start_calendar?.also { start_calendar ->
                findViewById<TextView>(R.id.date_cal_leaveDay).text = TimeUtil.timeToLeaveDay(end_calendar.time.time - start_calendar.time.time).toString()
            }
        }
    }

    override fun initData() {
        // Hour, minute, second and millisecond are cleared so the difference follows the chosen dates rather
        // than the moment the screen opened.
        start_calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        end_calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Both calendars hold the same date at this point, so one formatted string fills both
        // labels and the first calculate call gets a difference of 0.
        val format = mDateFormat.format(start_calendar!!.time)
        findViewById<TextView>(R.id.date_cal_startTime).text = format
        findViewById<TextView>(R.id.date_cal_endTime).text = format

        calculate()
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.date_cal_startTime_fl).clickDelay {
            // The dialog is built once with today's date. Later taps show the same instance, so it
            // still holds the user's last choice.
            if (startDateDialog == null) {
                val calendar = Calendar.getInstance()
                startDateDialog = DatePickerDialog(
                    this
                    , DatePickerDialog.THEME_HOLO_LIGHT
                    , object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                            // DatePicker months are zero-based like Calendar.MONTH, so the value
                            // goes in unchanged. Setting only the date fields keeps the midnight
                            // time cleared in initData.
                            start_calendar?.set(Calendar.YEAR, year)
                            start_calendar?.set(Calendar.MONTH, month)
                            start_calendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                            findViewById<TextView>(R.id.date_cal_startTime).text = mDateFormat.format(start_calendar!!.time)

                            calculate()
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                )
            }
            startDateDialog?.show()
        }

        findViewById<FrameLayout>(R.id.date_cal_endTime_fl).clickDelay {
            // This mirrors the start picker but writes only end_calendar and the end label, so the
            // two selections never affect each other.
            if (endDateDialog == null) {
                val calendar = Calendar.getInstance()
                endDateDialog = DatePickerDialog(
                    this
                    , DatePickerDialog.THEME_HOLO_LIGHT
                    , object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                            end_calendar?.set(Calendar.YEAR, year)
                            end_calendar?.set(Calendar.MONTH, month)
                            end_calendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                            findViewById<TextView>(R.id.date_cal_endTime).text = mDateFormat.format(end_calendar!!.time)

                            calculate()
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                )
            }
            endDateDialog?.show()
        }
    }

    override fun initView() {
        setContentView(R.layout.act_date_cal)
        showTitleBar("")
        // Setting resource 0 removes the title bar's background drawable.
        findViewById<ConstraintLayout>(R.id.title_bar).setBackgroundResource(0)
    }
}
