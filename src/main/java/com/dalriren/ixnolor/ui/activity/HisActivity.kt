/*
 * Shows a list of entries fetched for today's month and day. initView builds the adapter over
 * rcList, and initData then launches a coroutine on the main scope. That coroutine shows a loading
 * layout, calls ApiService.getHisData, fills the list when the status is 0, and finally swaps the
 * loading layout back for the list. Because rcList and rcAdapter are used through safe calls,
 * initData has an effect only after initView has created them.
 */
package com.dalriren.ixnolor.ui.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.HisRcAdapter
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.HisBean
import java.util.Calendar
import kotlinx.coroutines.launch

class HisActivity : BaseActivity() {

    var rcAdapter: HisRcAdapter? = null
    var rcList: ArrayList<HisBean>? = null

    override fun initData() {
        getMainScope().launch {
            findViewById<ConstraintLayout>(R.id.his_loading).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.his_rc).visibility = View.GONE

            var calendar = Calendar.getInstance()
            try {
                // Calendar.MONTH is zero-based, so +1 gives the calendar month. For example, March
                // is 2 and is sent as 3.
                val result = ApiService.getInstance().getHisData(calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH))
                result?.also {
                    // Only status 0 adds rows. Any other status, or a null result, leaves the list
                    // unchanged.
                    when(result.status){
                        0->{
                            result.result?.also {
                                // New entries are appended to whatever rcList already holds.
                                rcList?.addAll(it)
                                rcAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }catch (e:Exception){
                // Any exception empties the list, so the adapter's empty view is shown instead.
                rcList?.clear()
                rcAdapter?.notifyDataSetChanged()
            }

            // These two lines run after both the success path and the exception path, so the
            // loading layout is always hidden once the call returns or throws.
            findViewById<ConstraintLayout>(R.id.his_loading).visibility = View.GONE
            findViewById<RecyclerView>(R.id.his_rc).visibility = View.VISIBLE
        }
    }

    override fun initView() {
        setContentView(R.layout.act_his)
        rcList = ArrayList()
        rcAdapter = HisRcAdapter(R.layout.item_his, rcList).apply {
            findViewById<RecyclerView>(R.id.his_rc).layoutManager = LinearLayoutManager(this@HisActivity, RecyclerView.VERTICAL, false)
            bindToRecyclerView(findViewById<RecyclerView>(R.id.his_rc))
            // The empty layout appears whenever rcList has no items, including before data arrives
            // and after a failure.
            setEmptyView(R.layout.gt_emptyview)
        }


        showTitleBar("")
        findViewById<ConstraintLayout>(R.id.title_bar).apply {
            setBackgroundResource(0)
        }
    }

    override fun initListener() {
        
    }


}
