/*
 * Lets the user pick a countdown row to configure one AppWidget2 home-screen widget. initView
 * reads the widget id from the launching intent and sets a cancelled result up front. initData
 * builds the list and loads tb_countdown rows off the main thread, and each UpdateHomeBeanEvent
 * reloads them. A row click saves the matching book's index under the widget id, returns
 * RESULT_OK, finishes, and broadcasts to AppWidget2.
 */
package com.dalriren.ixnolor.ui.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.HomeAppwidgetRcAdapter
import com.dalriren.ixnolor.appwidget.AppWidget2
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.BookBean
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
import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class Appwidget2Activity : BaseActivity() {
    /**
     * The adapter is given this same list instance, so setData clears and refills it in place
     * before handing it back.
     */
    var rcList: ArrayList<HomeBean>? = null
    var rcAdapter: HomeAppwidgetRcAdapter? = null
    var mAppWidgetId:Int = 0

    private fun setData(){
        getMainScope().launch {
            val list = withContext(Dispatchers.IO) {
                getDatabase(this@Appwidget2Activity).use {
                    try {
                        // Pinned rows come first; within each group, "endTime + 0" makes SQLite
                        // sort endTime as a number rather than as text.
                        select("tb_countdown").orderBy("isTop", SqlOrderDirection.DESC).orderBy("endTime + 0", SqlOrderDirection.ASC)
                                .parseList(classParser<HomeBean>())
                    }catch (e:Exception){
                        // On a failed query the list stays null and the current rows are kept.
                        null
                    }
                }
            }
            list?.let {
                rcList?.clear()
                rcList?.addAll(it)
                rcAdapter?.setNewData(rcList)
            }
            // Runs after every load, so an empty result shows gt_emptyview.
            rcAdapter?.setEmptyView(R.layout.gt_emptyview)
        }



    }


    override fun initData() {
        rcList = ArrayList()
        rcAdapter = HomeAppwidgetRcAdapter(R.layout.item_home_appwidget,rcList)
        cd_single_rc.layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        rcAdapter?.bindToRecyclerView(cd_single_rc)
        setData()

    }

    override fun initListener() {
        // The click handler is attached only if initData has already created rcAdapter.
        rcAdapter?.let {
            it.clickDelay { _, _, position ->
                val i =  Intent()
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
                // The position of the chosen row's book (tb_book by isTop, as AppWidget2 pages it)
                // is stored under the widget id, so the widget lists that book.
                val books = getDatabase(this).use { select("tb_book").orderBy("isTop", SqlOrderDirection.DESC).parseList(classParser<BookBean>()) }
                // indexOfFirst gives -1 when no book has that uid, and coerceAtLeast(0) turns that
                // into 0, the first book.
                SpUtils.getInstance().putInt(mAppWidgetId.toString(), books.indexOfFirst { it.uid == rcList?.get(position)?.bookId }.coerceAtLeast(0))
                setResult(Activity.RESULT_OK,i);
                finish()




                // finish() does not end this handler, so the broadcast is still sent.
                val intent =  Intent(this, AppWidget2::class.java)
                intent.action = "receive_appwidget_change_data"
                sendBroadcast(intent)
            }
        }
        cd_single_add.clickDelay{
            gotoAddCD(null)
        }




    }

    override fun initView() {
        setContentView(R.layout.act_cd_single)
        // The check avoids EventBus throwing on a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        val extras = intent.extras
        if (extras != null) {

            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
            val intent =  Intent()
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            // With a cancelled result preset, backing out leaves the host to drop the widget.
            setResult(Activity.RESULT_CANCELED,intent);


        }
        // If there are no extras, the id stays 0, which equals INVALID_APPWIDGET_ID, so the
        // activity also closes.
        if(mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
            finish()
            return
        }



    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroy()
    }



    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent){
        setData()

    }
}
