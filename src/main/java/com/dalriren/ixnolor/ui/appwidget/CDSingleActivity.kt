/*
 * Lets the user choose which countdown a home-screen widget shows. initView reads the widget id
 * from the launch extras, sets a canceled result in advance, and closes the screen if the id is
 * invalid. initData builds the list and fills it through setData, which reads tb_countdown off the
 * main thread. Tapping a row saves that row's uid in SpUtils under the widget id, returns
 * RESULT_OK and sends a broadcast to CDSingleWidget. The EventBus registration made in initView is
 * released in onDestroy, and every UpdateHomeBeanEvent reloads the list.
 */
package com.dalriren.ixnolor.ui.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.HomeAppwidgetRcAdapter
import com.dalriren.ixnolor.appwidget.CDSingleWidget
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.getDatabase
import kotlinx.android.synthetic.main.act_cd_single.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection

class CDSingleActivity : BaseActivity() {
    var rcList: ArrayList<HomeBean>? = null
    var rcAdapter: HomeAppwidgetRcAdapter? = null

    /**
     * The default of 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so if the launch has no
     * extras the check in initView closes the screen.
     */
    var mAppWidgetId = 0
    override fun initData() {

        rcList = ArrayList()
        rcAdapter = HomeAppwidgetRcAdapter(R.layout.item_home_appwidget,rcList)
        cd_single_rc.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        rcAdapter?.bindToRecyclerView(cd_single_rc)
        setData()
    }

    override fun initListener() {

        rcAdapter?.clickDelay{ _, _, position ->

            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            // The key is the widget id as text, so widget 17 stores the chosen uid under "17".
            SpUtils.getInstance().putString(mAppWidgetId.toString(),rcList?.get(position)?.uid)
            // The result is set before finish() so the widget host receives RESULT_OK and not the
            // canceled result set earlier.
            setResult(Activity.RESULT_OK, resultValue)
            finish()
            // The broadcast names CDSingleWidget by class and carries the custom action string.
            val updateIntent = Intent(this, CDSingleWidget::class.java)
            updateIntent.action = "receive_appwidget_change_data"
            sendBroadcast(updateIntent)
        }


        cd_single_add.clickDelay{
            gotoAddCD(null)
        }
    }

    override fun initView() {
        setContentView(R.layout.act_cd_single)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val extras = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            // The canceled result is set in advance, so leaving without a choice tells the host
            // that setup was canceled.
            setResult(Activity.RESULT_CANCELED, resultValue)
        }

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

    }

    private fun setData(){
        mainScope.launch {
            val list = withContext(Dispatchers.IO) {

                getDatabase(this@CDSingleActivity).use {
                    try{
                        select("tb_countdown")
                            .orderBy("isTop", SqlOrderDirection.DESC)
                            .orderBy("endTime + 0", SqlOrderDirection.ASC)
                            .parseList(classParser<HomeBean>())
                    }catch (e:Exception){
                        // If the query fails the result is null, and the current list stays as it
                        // is.
                        null
                    }
                }
            }
            if (list != null) {
                rcList?.clear()
                rcList?.addAll(list)
                // rcList is the same list the adapter was built with, so it is cleared and
                // refilled in place before the adapter is refreshed.
                rcAdapter?.setNewData(rcList)
            }

            // The empty view is set only after loading, so it shows only when the list is still
            // empty.
            rcAdapter?.setEmptyView(R.layout.gt_emptyview)

        }
    }

    override fun onDestroy() {
        //取消注册
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Any UpdateHomeBeanEvent posted while this screen is registered reloads the whole list.
     */
    @Subscribe
    fun updateEvent(event : UpdateHomeBeanEvent) {
        setData()
    }
}
