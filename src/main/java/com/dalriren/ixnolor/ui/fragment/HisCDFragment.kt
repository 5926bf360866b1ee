/*
 * Lists the countdown records whose end time has passed, reading them from the local tb_countdown
 * table on an IO dispatcher and showing them below a header view. initView builds the adapter and
 * header, and initData runs the first load and registers with EventBus. Every UpdateHomeBeanEvent
 * reloads the list until onDestroy unregisters. Tapping a row passes that record's uid to
 * gotoCDDetail.
 */
package com.dalriren.ixnolor.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.HomeRcAdapter
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.ColorUtil
import com.dalriren.ixnolor.util.getDatabase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection
import kotlinx.android.synthetic.main.frg_his_cd.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HisCDFragment:BaseFragment(){

    var rcAdapter:HomeRcAdapter?=null
    var rcList:ArrayList<HomeBean>?=null
    var topView:View?=null

    override fun setResId(): Int {
        return R.layout.frg_his_cd
    }

    override fun initData() {

        setData()
        // The guard stops a repeated initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        rcAdapter?.let { rcAdapter!!.clickDelay { adapter, view, position ->

            rcList?.get(position)?.uid?.let { uid -> gotoCDDetail(uid) }

        } }

    }

    override fun initView() {
        rcList= ArrayList()
        rcAdapter= HomeRcAdapter(R.layout.item_home,rcList)
        his_cd_rc!!.layoutManager= LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        rcAdapter?.bindToRecyclerView(his_cd_rc)
        // Inflated with his_cd_rc as parent to get layout params, but not attached; addHeaderView
        // below places it above the rows.
        topView=LayoutInflater.from(activity).inflate(R.layout.include_his_cd_his_view,his_cd_rc,false)
        topView?.findViewById<TextView>(R.id.his_cd_pt)?.let { ColorUtil.setTextViewStyles(it) }

        rcAdapter?.addHeaderView(topView)

    }

    // Loads the countdowns whose end time has already passed, ordered by end time
    private fun setData(){

        mainScope.launch{
            val homeList = withContext(Dispatchers.IO) {
                activity?.getDatabase()?.use {
                    try {
                        // Adding 0 makes SQLite compare and sort endTime as a number, so a stored
                        // "900" orders before "1000". The bound current time in milliseconds means
                        // a countdown ending exactly now is included.
                        select("tb_countdown").orderBy("endTime + 0",SqlOrderDirection.ASC)
                                .whereArgs("endTime+0 <= {et}","et" to System.currentTimeMillis())
                                .parseList(classParser<HomeBean>())
                    } catch (e: Exception) {
                        // Any query or parse failure yields an empty list, which then clears the
                        // rows shown.
                        arrayListOf<HomeBean>()
                    }
                }
            }

            // homeList is null when there is no activity or database; in that case the current
            // rows stay as they are.
            homeList?.let {
                // Clearing and refilling the same list keeps rcList as the adapter's data source.
                this@HisCDFragment.rcList?.clear()
                this@HisCDFragment.rcList?.addAll(it)
                rcAdapter?.setNewData(this@HisCDFragment.rcList)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * setData runs the query on Dispatchers.IO, so this handler only starts a reload for each
     * event.
     */
    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent) {
        setData()
    }

}
