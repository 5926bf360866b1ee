package com.dalriren.ixnolor.ui.test

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dalriren.ixnolor.base.BaseActivity

class TestActivity : BaseActivity() {

    override fun initView() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP takes the first 1000 as wall-clock milliseconds since the epoch and wakes the
        // device; the second 1000 is the window length in milliseconds.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, 1000, 1000, PendingIntent.getBroadcast(this, 0, Intent(), 0))
    }

    override fun initData() {
        TODO("not implemented")
    }

    override fun initListener() {
        TODO("not implemented")
    }

}
