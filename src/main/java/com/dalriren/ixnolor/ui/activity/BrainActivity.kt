/*
 * Shows a paged list of brain-teaser items in a RecyclerView, with pull-to-refresh and load-more.
 * initView creates rcList and the adapter. initData fills page 1 from the DataUtil cache or
 * requests it, and initData and the listener code in initListener rely on those objects already
 * existing. Each refresh or load-more event sets isLoadMore and page, then calls getData. getData
 * fetches one page, replaces or extends rcList, advances page and tells brain_refresh that loading
 * has finished.
 */
package com.dalriren.ixnolor.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.ajguan.library.EasyRefreshLayout
import com.google.gson.JsonSyntaxException
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.BrainRCAdapter
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.BrainListBean
import com.dalriren.ixnolor.util.DataUtil

import kotlinx.android.synthetic.main.act_brain.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BrainActivity: BaseActivity() {

    var rcAdapter: BrainRCAdapter?=null
    var rcList: ArrayList<BrainListBean>?=null
    /**
     * Next page to request. getData increments it after each successful response, so a refresh
     * that loads page 1 leaves it at 2.
     */
    private var page = 1 // 页码
    private var pageSize = 5  // 一页大小
    /**
     * Set by every caller before getData runs. getData reads it to decide whether to clear rcList
     * and which completion callback to fire.
     */
    private var isLoadMore = true // 用来区别刷新、加载更多


    /**
     * Requests page `page` with pageSize items. Any exception, including the ones thrown by the
     * checks below, reports both a load-more failure and the end of a refresh.
     */
    private fun  getData(){
        getMainScope().launch {
            try {
                val params = HashMap<String,Any>()
                params["appkey"] = "YOUR_APP_KEY"
                params["pagenum"] = page
                params["pagesize"] = pageSize
                val result =
                        ApiService.getInstance().getBrainData(params)
                // A null result, any status other than 0 or a missing list is thrown as an error
                // so the catch below can end the refresh or load-more indicator.
                if (result == null||result.status == null||result.status!=0) {
                    throw JsonSyntaxException("数据为空")
                }
                // 没有列表数据时直接结束
                result.result?.list?.let {
                    if (!isLoadMore) {//true 为加载更多 false为刷新
                        rcList?.clear()//清除原数据
                    }
                    // Only advanced when a list arrives, so a failed load asks for the same page
                    // again next time.
                    page++
                    rcList?.addAll(it)
                    rcAdapter?.notifyDataSetChanged()
                    // Waits 200 ms off the main thread after the adapter is notified and before
                    // the completion call below.
                    withContext(Dispatchers.IO){  //延迟
                        delay(200)
                    }
                } ?: throw JsonSyntaxException("数据为空")
            } catch (e: Exception) {
                brain_refresh.loadMoreFail()
                brain_refresh.refreshComplete()
                return@launch
            }

            //通知刷新控件更新完成
            try{
                if(!isLoadMore){
                    brain_refresh.refreshComplete()
                }else{
                    brain_refresh.loadMoreComplete()
                }
            }catch (e: Exception){
                brain_refresh.loadMoreFail()
                brain_refresh.refreshComplete()
            }

        }
    }


    override fun initData() {
        isLoadMore = false
        page = 1
        val brainList = DataUtil.instance().brainList
        // A missing or empty cached list starts a request.
        if (brainList == null || brainList.isEmpty()) {
            getData()
        } else {
            // The cached list is page 1, so the first load-more asks for page 2.
            page = 2
            // rcList is the empty list created in initView, so the cached items become its whole
            // content.
            rcList!!.addAll(brainList!!)
            rcAdapter?.notifyDataSetChanged()
        }

    }

    override fun initView() {
        setContentView(R.layout.act_brain)
        rcList = ArrayList<BrainListBean>()
        rcAdapter = BrainRCAdapter(R.layout.item_brain,rcList)
        brain_rc.layoutManager = LinearLayoutManager(this)
        rcAdapter?.bindToRecyclerView(brain_rc)
        showTitleBar("脑筋急转弯")
        title_bar.setBackgroundResource(0)
        title_bar_img_back.setImageResource(R.mipmap.back_black)
        title_bar_name.setTextColor(resources.getColor(R.color.cl_title))
    }



    override fun initListener() {
        //处理adapter子控件点击事件
        rcAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.item_brain_show_answer->{
                    // Flips the tapped item's show flag and redraws only that row.
                    rcList?.get(position)?.run {
                        show = !show
                        rcAdapter?.notifyItemChanged(position)
                    }

                }

            }
        }
        //刷新 加载更多 下拉刷新监听
        brain_refresh.addEasyEvent(object : EasyRefreshLayout.EasyEvent {
            // Leaves page unchanged so the response is appended after the items already loaded.
            override fun onLoadMore() {
                isLoadMore = true
                getData()
            }

            // Restarts at page 1 with isLoadMore false, so the next successful response replaces
            // the whole list.
            override fun onRefreshing() {
                isLoadMore = false
                page = 1
                getData()
            }
        })
    }
}
