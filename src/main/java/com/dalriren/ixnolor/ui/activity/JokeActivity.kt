/*
 * Shows a vertical list of jokes fetched page by page from ApiService, with pull-to-refresh and
 * load-more handled by an EasyRefreshLayout. initView builds the adapter over rcList. initData
 * fills that list from the DataUtil cache, or requests the first page if the cache is empty. The
 * refresh listener sets page and isLoadMore before each call to getData. getData runs on the main
 * scope, and isLoadMore decides whether results replace or extend the list and which refresh
 * indicator is completed.
 */
package com.dalriren.ixnolor.ui.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ajguan.library.EasyRefreshLayout
import com.google.gson.JsonSyntaxException
import com.gyf.barlibrary.ImmersionBar
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.JokeRCAdapter
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.JokeListBean
import com.dalriren.ixnolor.util.DataUtil
import com.dalriren.ixnolor.util.HTMLSpirit
import com.dalriren.ixnolor.util.sensitiveWord.SensitivewordFilter

import kotlinx.coroutines.launch

class JokeActivity : BaseActivity() {
    /**
     * Next page number to request; getData increments it after each successful response, so
     * loading page 1 makes the next load-more ask for page 2.
     */
    private var page = 1
    private var pageSize = 5
    /**
     * Set by each caller just before getData: true appends the results to the list, false replaces
     * the list with them.
     */
    private var isLoadMore = true
    var rcAdapter: JokeRCAdapter? = null
    var rcList: ArrayList<JokeListBean>? = null
    var filter: SensitivewordFilter? = null
    override fun initView() {
        setContentView(R.layout.act_joke)
        rcList = ArrayList()
        // The adapter is built over rcList itself, so a later clear or addAll on rcList followed
        // by notifyDataSetChanged changes what is shown.
        rcAdapter = JokeRCAdapter(
            R.layout.item_joke, rcList
        )
        findViewById<RecyclerView>(R.id.joke_rc).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcAdapter?.bindToRecyclerView(findViewById(R.id.joke_rc))
        showTitleBar("笑话大全")
        findViewById<ConstraintLayout>(R.id.title_bar).setBackgroundResource(0)
        findViewById<ImageView>(R.id.title_bar_img_back).setImageResource(R.mipmap.back_black)
        findViewById<TextView>(R.id.title_bar_name).setTextColor(resources.getColor(R.color.cl_title))
    }

    override fun initData() {
        isLoadMore = false
        page = 1
        val list = DataUtil.instance().jokeList

        if (list == null || list.isEmpty()) {
            getData()
        } else {
            // Cached jokes (page 1) are shown without a request, so the first load-more asks for
            // page 2.
            page = 2
            rcList!!.addAll(list)
            rcAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        findViewById<EasyRefreshLayout>(R.id.joke_refresh).addEasyEvent(object :
            EasyRefreshLayout.EasyEvent {
            // Resetting to page 1 with isLoadMore false makes the response replace the whole list.
            override fun onRefreshing() {
                isLoadMore = false
                page = 1
                getData()
            }

            // Page is left as the last success set it, so after a failed load-more the next
            // attempt asks for the same page again.
            override fun onLoadMore() {
                isLoadMore = true
                getData()
            }
        })
    }

    override fun setStatusBar(): ImmersionBar {
        return super.setStatusBar().statusBarDarkFont(true)
    }

    private fun getData() {
        getMainScope().launch {
            try {
                val bean = ApiService.getInstance()
                    .getJokeData(
                        hashMapOf(
                            "appkey" to "YOUR_APP_KEY", "sort" to "rand",
                            "pagenum" to page, "pagesize" to pageSize
                        )
                    )
                // A null bean or a nonzero status throws into the catch block below, so both error
                // paths reset the indicators the same way.
                if (bean?.status == 0) {
                    bean.result?.let { jokeBean ->
                        jokeBean.list?.let {
                            if (!isLoadMore) {
                                rcList?.clear()
                            }
                            // Incremented even if the filter drops every joke on this page, so the
                            // next load moves on past that page.
                            page++
                            if (DataUtil.instance().filter == null) {
                                rcList?.addAll(it)
                            } else {
                                // Skip jokes containing sensitive words and strip HTML tags from the rest
                                it.forEach {
                                    if (it.content != null && !DataUtil.instance().filter!!
                                            .isContaintSensitiveWord(
                                                it.content, 1
                                            )
                                    ) {
                                        it.content = HTMLSpirit.delHTMLTag(it.content)
                                        rcList?.add(it)
                                    }
                                }
                            }
                            rcAdapter?.notifyDataSetChanged()
                            if (!isLoadMore) {
                                findViewById<EasyRefreshLayout>(R.id.joke_refresh).refreshComplete()
                            } else {
                                findViewById<EasyRefreshLayout>(R.id.joke_refresh).loadMoreComplete()
                            }
                        }
                    }
                } else {
                    throw JsonSyntaxException("数据为空")
                }
            } catch (e: Exception) {
                // Both indicators are reset because the failed request may have been either a
                // refresh or a load-more.
                findViewById<EasyRefreshLayout>(R.id.joke_refresh).loadMoreFail()
                findViewById<EasyRefreshLayout>(R.id.joke_refresh).refreshComplete()
            }

            // Runs after both success and failure, so an empty list shows this placeholder layout.
            rcAdapter?.setEmptyView(R.layout.gt_emptyview)

        }
    }
}
