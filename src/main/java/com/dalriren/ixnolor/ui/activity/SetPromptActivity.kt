/*
 * Lets the user turn on two widget reminders, one for the day itself and one for the day before,
 * and pick a time for each. Both flags and times live in SpUtils under fixed keys. initView reads
 * those keys to restore each switch and its time label, and the click handlers in initListener
 * write them back. After every change, notificationReceiver asks BaseAppWidget to refresh so the
 * widget picks up the new settings. A clickable span in the prompt text opens TutorialActivity.
 */
package com.dalriren.ixnolor.ui.activity

import android.app.TimePickerDialog
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.appwidget.BaseAppWidget
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.clickDelay
import kotlinx.android.synthetic.main.act_set_prompt.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 文件名: SetPromptActivity
 * 功能描述: 提醒时间设置页面
 **/
class SetPromptActivity : BaseActivity() {

    val calendar: Calendar = Calendar.getInstance()

    override fun initListener() {
        //小挂件消息提醒
        set_prompt_the_day_fl.setOnClickListener {
            // The tap lands on the whole row, not the switch, so the new state is the inverse of
            // the switch's current one. It is saved before the UI is updated.
            val isChecked = !set_prompt_the_day_switch.isChecked
            SpUtils.getInstance().putBoolean("the_day_to_remind_open", isChecked)
            set_prompt_the_day_switch.isChecked = isChecked
            // The time label is shown only while the reminder is on. Hiding it leaves the stored
            // time untouched.
            set_prompt_the_day_time.visibility = if (isChecked) View.VISIBLE else View.GONE
            // The widget is refreshed after every toggle so it reads the new flag.
            notificationReceiver()

        }
        set_prompt_before_day_fl.setOnClickListener {
            val isChecked = !set_prompt_before_day_switch.isChecked
            SpUtils.getInstance().putBoolean("before_day_to_remind_open", isChecked)
            set_prompt_before_day_switch.isChecked = isChecked
            set_prompt_before_day_time.visibility = if (isChecked) View.VISIBLE else View.GONE
            notificationReceiver()
        }
        set_prompt_the_day_time.clickDelay {
            // The picker always opens at 09:00 in 24-hour mode, whatever time was saved before.
            TimePickerDialog(this, R.style.MyDatePickerDialogTheme, TimePickerDialog.OnTimeSetListener { view, hour, minute ->
                val calendar = BaseAppWidget.normalDayCalendar(hour, minute)
                // The full millisecond value is stored, but only its hour and minute are read back
                // for display.
                SpUtils.getInstance().putLong("the_day_to_remind_time", calendar.time.time)

                // The label is built from the calendar, not the raw picker values. For example, 7
                // and 5 become "07 : 05".
                set_prompt_the_day_time.text = String.format("%02d : %02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                notificationReceiver()
            }, 9, 0, true).show()
        }
        set_prompt_before_day_time.clickDelay {
            TimePickerDialog(this, R.style.MyDatePickerDialogTheme, TimePickerDialog.OnTimeSetListener { view, hour, minute ->
                val calendar = BaseAppWidget.normalDayCalendar(hour, minute)
                SpUtils.getInstance().putLong("before_day_to_remind_time", calendar.time.time)
                set_prompt_before_day_time.text = String.format("%02d : %02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                notificationReceiver()
                // Logs the full stored date and time.
                LogUtil.e("设置提醒时间", SimpleDateFormat.getDateTimeInstance().format(calendar.time))
            }, 9, 0, true).show()
        }
    }

    /**
     * Sends the "receive_appwidget_notification" action through BaseAppWidget.updateAppWidget
     * after any setting changes.
     */
    private fun notificationReceiver() {
        BaseAppWidget.updateAppWidget(this, "receive_appwidget_notification")
    }

    override fun initData() {
    }

    override fun initView() {
        setContentView(R.layout.act_set_prompt)
        showTitleBar("提醒时间")

        val theDayToRemindOpen = SpUtils.getInstance().getBoolean("the_day_to_remind_open")
        // The switch is set and the time shown only when the flag is true. Otherwise the views
        // keep their layout state.
        if (theDayToRemindOpen) {
            set_prompt_the_day_switch.isChecked = true
            set_prompt_the_day_time.visibility = View.VISIBLE
            val theDayToRemindTime = SpUtils.getInstance().getLong("the_day_to_remind_time", -1L)
            // The -1 default means no time was ever saved, so "09 : 00" is shown to match the
            // picker's starting value.
            if (theDayToRemindTime < 0) {
                set_prompt_the_day_time.text = String.format("%02d : %02d", 9, 0)
            } else {
                val calendar = Calendar.getInstance()
                // The stored milliseconds are turned back into an hour and minute in the device's
                // current time zone.
                calendar.time = Date(theDayToRemindTime)
                set_prompt_the_day_time.text = String.format("%02d : %02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            }
        }
        val beforeDayToRemindOpen = SpUtils.getInstance().getBoolean("before_day_to_remind_open")
        if (beforeDayToRemindOpen) {
            set_prompt_before_day_switch.isChecked = true
            set_prompt_before_day_time.visibility = View.VISIBLE
            val beforeDayToRemindTime = SpUtils.getInstance().getLong("before_day_to_remind_time", -1L)
            if (beforeDayToRemindTime < 0) {
                set_prompt_before_day_time.text = String.format("%02d : %02d", 9, 0)
            } else {
                val calendar = Calendar.getInstance()
                calendar.time = Date(beforeDayToRemindTime)
                set_prompt_before_day_time.text = String.format("%02d : %02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            }
        }

        val string = SpannableString(resources.getString(R.string.set_prompt_pt))
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@SetPromptActivity, TutorialActivity::class.java))

            }

            override fun updateDrawState(ds: TextPaint) {//自定义开启超链接下划线与否
                // Uses the link color but no underline.
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        // The span covers characters 18 to 24 of set_prompt_pt. If that string is shorter than 25
        // characters, setSpan throws.
        string.setSpan(clickableSpan, 18, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        set_prompt_tv.text = string
        // LinkMovementMethod is what delivers taps to the ClickableSpan. The transparent highlight
        // stops a colored background from appearing on press.
        set_prompt_tv.movementMethod = LinkMovementMethod.getInstance()
        set_prompt_tv.highlightColor = resources.getColor(android.R.color.transparent)

    }

}
