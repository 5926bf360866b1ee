/*
 * Configures a home-screen widget: it is launched with a widget id, lists countdown rows from
 * tb_countdown, and binds the tapped row to that widget. Tapping a row stores the row's uid in
 * SpUtils under the widget id, returns RESULT_OK, and broadcasts to AppWidget1 so the widget
 * refreshes. rcAdapter is null until initData runs, so the row click handler in initListener only
 * attaches after that. The list reloads on each UpdateHomeBeanEvent while the activity is
 * registered on EventBus, from initView until onDestroy.
 */
package com.dalriren.ixnolor.ui.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.HomeAppwidgetRcAdapter
import com.dalriren.ixnolor.appwidget.AppWidget1
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.database
import kotlinx.android.synthetic.main.act_cd_single.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

//选择倒数日桌面小组件
class Appwidget1Activity : BaseActivity() {

    /**
     * Shared with the adapter and refilled in place, so the adapter keeps seeing the same list
     * object.
     */
    var rcList: ArrayList<HomeBean>? = null
    var rcAdapter: HomeAppwidgetRcAdapter? = null
    /**
     * Stays 0 when the intent has no extras, which equals INVALID_APPWIDGET_ID.
     */
    var mAppWidgetId = 0

    override fun initView() {
        setContentView(R.layout.act_cd_single)

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        val bundle = intent.extras
        if (bundle != null) {
            mAppWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            // Presets a cancelled result, so leaving without picking a row reports cancel for this
            // widget id.
            setResult(RESULT_CANCELED, resultValue)
        }
        // Also covers missing extras, because the field starts at 0.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    private fun setData() {
        mainScope.launch {
            // Runs on IO. Pinned rows (isTop descending) come first, then endTime ascending; "+ 0"
            // makes SQLite compare numerically, so "9" sorts before "10".
            val list = withContext(Dispatchers.IO) {
                database.use {
                    try {
                        select("tb_countdown")
                            .orderBy("isTop", SqlOrderDirection.DESC)
                            .orderBy("endTime + 0", SqlOrderDirection.ASC)
                            .parseList(classParser<HomeBean>())
                    } catch (e: Exception) {
                        // A failed query gives null, which leaves the current rows untouched.
                        null
                    }
                }
            }

            list?.let {
                rcList?.clear()
                rcList?.addAll(it)
                rcAdapter?.setNewData(rcList)
            }

            rcAdapter?.setEmptyView(R.layout.gt_emptyview)
        }
    }

    override fun initData() {

        rcList = ArrayList()
        rcAdapter = HomeAppwidgetRcAdapter(R.layout.item_home_appwidget, rcList)
        cd_single_rc.layoutManager = LinearLayoutManager(this@Appwidget1Activity, LinearLayoutManager.VERTICAL, false)
        rcAdapter?.bindToRecyclerView(cd_single_rc)
        setData()
    }

    override fun initListener() {
        rcAdapter?.clickDelay { _, _, position ->
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            val manager = SpUtils.getInstance()
            // The key is the widget id as text, so each widget keeps its own chosen uid.
            manager.putString("$mAppWidgetId", rcList?.get(position)?.uid)
            setResult(RESULT_OK, resultValue)
            finish()

            // finish() only schedules the close, so this broadcast is still sent.
            val updateIntent = Intent(this@Appwidget1Activity, AppWidget1::class.java)
            updateIntent.action = "receive_appwidget_change_data"
            sendBroadcast(updateIntent)
        }
        cd_single_add.clickDelay {
            gotoAddCD(null)
        }
    }

    override fun onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Reloads the rows on every posted UpdateHomeBeanEvent.
     */
    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent) {
        setData()
    }
}
