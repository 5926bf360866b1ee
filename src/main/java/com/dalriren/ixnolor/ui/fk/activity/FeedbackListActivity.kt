/*
 * Shows the user's feedback entries as a paged list with pull-to-refresh and load-more, and leads
 * to adding a new entry or opening an existing one. All loading goes through getData, which calls
 * HttpHelper.getFeedbackList with pages of 20. On every outcome it clears the view model's
 * progress flag and stops both the refresh and load-more animations. mCurrentPage is the only
 * paging state, and refresh and load-more share it. One refresh runs at startup, and each
 * "change_FK_status" event on LiveDataEventBus triggers another. The observer for that event is
 * registered in onCreate and removed in onDestroy.
 */
package com.dalriren.ixnolor.ui.fk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.FeedbackBean
import com.dalriren.ixnolor.databinding.ActivityFeedListBinding
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel
import com.dalriren.ixnolor.ui.fk.base.FkBaseActivity
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.eventbus.LiveDataEventBus
import okhttp3.Request
import okhttp3.Response

class FeedbackListActivity : FkBaseActivity<ActivityFeedListBinding, FeedbackListViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feed_list
    }
    companion object {
        fun startAction(context: Context) {
            val intent = Intent(context, FeedbackListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the page of the latest request; it starts at 1 and each refresh resets it to 1.
     */
    var mCurrentPage: Int = 1

    override fun getVMClass() = FeedbackListViewModel::class.java

    /**
     * A refresh resets to page 1. Loading more advances the page before the request is sent and
     * steps back when the request fails, so the same page is asked for again.
     */
    private fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            mCurrentPage = 1;
        } else {
            mCurrentPage++
        }
        // The page size is fixed at 20. For example, a refresh followed by two load-mores requests
        // page 3.
        HttpHelper.getFeedbackList(mCurrentPage, 20, object : BaseCallback<ListResultBean<FeedbackBean>>() {
            override fun onError(response: Response, errorCode: Int, e: java.lang.Exception) {
                if (!isRefresh) mCurrentPage--
                viewModel.isShowProgressBar.value = false
                binding.refreshFkList.finishRefresh()
                binding.refreshFkList.finishLoadMore()
            }

            override fun onFailure(request: Request, e: java.lang.Exception) {
                if (!isRefresh) mCurrentPage--
                viewModel.isShowProgressBar.value = false
                binding.refreshFkList.finishRefresh()
                binding.refreshFkList.finishLoadMore()
            }

            // The progress flag is set before the request goes out, and every callback below
            // clears it again.
            override fun onRequestBefore() {
                viewModel.isShowProgressBar.value = true
            }

            // Both animations are finished whichever one was running, because the same callback
            // serves both.
            override fun onSuccess(response: Response, o: ListResultBean<FeedbackBean>?) {
                viewModel.isShowProgressBar.value = false
                binding.refreshFkList.finishRefresh()
                binding.refreshFkList.finishLoadMore()
                val list = o?.items
                if (isRefresh) {
                    if (list != null && list.size > 0) {
                        viewModel.mAdapter.setNewData(list)
                    }
                } else {
                    // On load-more, a non-empty page is added after the existing items; an empty
                    // or null page only shows the no-more-data toast.
                    if (list != null && list.size > 0) {
                        viewModel.mAdapter.addData(list)
                    } else {
                        ToastUtils.showShortToast("没有更多数据了")
                    }
                }

            }
        })
    }

    //接收反馈状态变化的消息，刷新列表
    private val updateObserver: Observer<Boolean> = object : Observer<Boolean> {
        // The event's value is ignored; any post reloads the list from page 1.
        override fun onChanged(t: Boolean?) {
            getData(true)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.vm = viewModel
        binding.rcFkList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rcFkList.adapter = viewModel.mAdapter
        // The empty-state layout appears whenever the adapter holds no items, including before the
        // first response arrives.
        viewModel.mAdapter.setEmptyView(R.layout.include_fk_rc_list_empty, binding.rcFkList)
        binding.refreshFkList.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                getData(true)
            }

            override fun loadMore() {
                getData(false)
            }
        })

        binding.tvFkAddBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FeedBackAddActivity.startAction(this@FeedbackListActivity)
            }

        })

        viewModel.mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Passes on the id of the clicked row. The cast relies on the adapter holding only
                // FeedbackBean items.
                FeedDetailActivity.startAction(
                        this@FeedbackListActivity,
                        (viewModel.mAdapter.getData().get(position) as FeedbackBean).id
                )
            }
        })

        // Tied to this activity as lifecycle owner, so events are delivered only while the screen
        // is active.
        LiveDataEventBus.with("change_FK_status", Boolean::class.java).observe(this, updateObserver)

        // Starts the first load from page 1.
        getData(true)
    }

    override fun onDestroy() {
        // Removal uses the same observer instance that was registered in onCreate, so the
        // registration is matched exactly.
        LiveDataEventBus.with("change_FK_status", Boolean::class.java).removeObserver(updateObserver)
        super.onDestroy()
    }
}
