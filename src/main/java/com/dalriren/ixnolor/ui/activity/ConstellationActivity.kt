/*
 * Shows a three-column grid of constellations loaded from ApiService, gives each a local picture,
 * and opens ConstellationDetailActivity for the tapped one. initView creates rcList and rcAdapter,
 * which initData fills and initListener reads, so it has to run before both; until then the safe
 * calls on these null fields do nothing. initData runs the request in mainScope and shows
 * cl_loading while it waits. It then appends the items to rcList and notifies the adapter. A tap
 * sends the item's astroid, localPic and astroname as the "id", "img" and "name" extras.
 */
package com.dalriren.ixnolor.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.ConstelListAdapter
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.ConstellationBean
import com.dalriren.ixnolor.util.clickDelay
import kotlinx.android.synthetic.main.act_constellation.*
import kotlinx.coroutines.launch

class ConstellationActivity : BaseActivity() {
    /**
     * Backing list shared with rcAdapter. Items are appended to this same list, so the adapter
     * sees them without being rebuilt.
     */
    var rcList: ArrayList<ConstellationBean>? = null
    var rcAdapter: ConstelListAdapter? = null
    override fun initData() {
        mainScope.launch {
            cl_loading.visibility = View.VISIBLE
            try {
                val data = ApiService.getInstance().getConstellationData()
                // Only status 0 with a non-null data object counts as success. Otherwise the
                // server msg is toasted, or a fixed message when data itself is null.
                if (data != null && data.status == 0) {
                    val items = data.result
                    if (items != null) {
                        for (item in items) {
                            // Each of twelve known astroname strings maps to one xinzuo mipmap.
                            // Any other name gets 0, which is no drawable.
                            when (item.astroname) {
                                "双子座" -> {
                                    item.localPic = R.mipmap.xinzuo_3
                                }
                                "双鱼座" -> {
                                    item.localPic = R.mipmap.xinzuo_12
                                }
                                "处女座" -> {
                                    item.localPic = R.mipmap.xinzuo_6
                                }
                                "天秤座" -> {
                                    item.localPic = R.mipmap.xinzuo_7
                                }
                                "天蝎座" -> {
                                    item.localPic = R.mipmap.xinzuo_8
                                }
                                "射手座" -> {
                                    item.localPic = R.mipmap.xinzuo_9
                                }
                                "巨蟹座" -> {
                                    item.localPic = R.mipmap.xinzuo_4
                                }
                                "摩羯座" -> {
                                    item.localPic = R.mipmap.xinzuo_10
                                }
                                "水瓶座" -> {
                                    item.localPic = R.mipmap.xinzuo_11
                                }
                                "狮子座" -> {
                                    item.localPic = R.mipmap.xinzuo_5
                                }
                                "白羊座" -> {
                                    item.localPic = R.mipmap.xinzuo_1
                                }
                                "金牛座" -> {
                                    item.localPic = R.mipmap.xinzuo_2
                                }
                                else -> {
                                    item.localPic = 0
                                }
                            }
                            rcList?.add(item)
                        }
                        // The adapter is notified once, after all items have been added.
                        rcAdapter?.notifyDataSetChanged()
                    }
                } else ToastUtils.showShortToast(data?.msg ?: "数据为空！")
            }catch (e:Exception){ ToastUtils.showShortToast("网络数据解析出错！") }
            // This runs after success, failure and a caught exception alike, so the empty layout
            // appears whenever nothing was added.
            rcAdapter?.setEmptyView(R.layout.gt_emptyview)
            cl_loading.visibility = View.GONE
        }

    }

    override fun initListener() {
        // position indexes rcList directly, so list order must match adapter order. An item with a
        // null astroid opens nothing.
        rcAdapter?.clickDelay{ _, _, position ->
            rcList?.get(position)?.astroid?.let {
                startActivity(Intent(this,ConstellationDetailActivity::class.java)
                    .putExtra("id",it.toInt()).putExtra("img",rcList?.get(position)?.localPic!!).putExtra("name",rcList?.get(position)?.astroname))
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.act_constellation)
        rcList = arrayListOf()
        rcAdapter = ConstelListAdapter(R.layout.item_constellation,rcList)
        // Three columns, so twelve signs fill four rows.
        constellation_rc.layoutManager = GridLayoutManager(this,3)
        rcAdapter?.bindToRecyclerView(constellation_rc)
        showTitleBar("")
        title_bar.setBackgroundResource(0)
    }

}
