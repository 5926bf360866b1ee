/*
 * Shows the detail of one feedback item: a header with the question's type, status, time, text and
 * a horizontal photo strip, above a vertical list of replies, plus reply and end-service buttons.
 * onCreate stores the "id" extra on the view model, then inflates the header and hands its text
 * views and photo list to the view model before calling getFeedData, so those views exist before
 * initFeedData writes to them. initFeedData fills the header and both adapters from a
 * FeedbackDetailBean. A Boolean posted on the event bus under CHANGE_FK_STATUS triggers a reload,
 * and the observer is removed again in onDestroy.
 */
package com.dalriren.ixnolor.ui.fk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ImageBean
import com.dalriren.ixnolor.bean.FeedbackDetailBean
import com.dalriren.ixnolor.databinding.ActivityFeedDetailBinding
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel
import com.dalriren.ixnolor.ui.fk.base.FkBaseActivity
import com.dalriren.ixnolor.util.eventbus.LiveDataEventBus
import kotlinx.coroutines.launch

class FeedDetailActivity :
    FkBaseActivity<ActivityFeedDetailBinding, FeedDetailViewModel>() {


    companion object {
        /**
         * Event bus key; any Boolean posted under it makes an open detail screen fetch its data
         * again.
         */
        const val CHANGE_FK_STATUS = "change_FK_status"
        /**
         * The id travels as the "id" extra and is read back in onCreate with a default of 0.
         */
        fun startAction(context: Context, id: Int) {
            val intent = Intent(context, FeedDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * The posted value is ignored, since any post means a reload; the observer is a field so the
     * same instance can be removed in onDestroy.
     */
    private val updateObserver = Observer<Boolean> {
        viewModel.getFeedData(this)
    }

    override fun getVMClass(): Class<FeedDetailViewModel> = FeedDetailViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_feed_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.vm = viewModel

        // A missing extra gives 0, which is passed on to the view model as it is.
        viewModel.mServiceId = intent.getIntExtra("id", 0)

        lifecycleScope.launch {
            // whenCreated suspends the block until the lifecycle has reached at least CREATED and
            // runs it while in that state.
            whenCreated {
                //设置问题列表
                binding.rcFkDetail.layoutManager = LinearLayoutManager(this@FeedDetailActivity, RecyclerView.VERTICAL, false)
                binding.rcFkDetail.adapter = viewModel.mAdapter
                binding.tvFkDetailReply.setOnClickListener {
                    // The reply screen gets the same service id this screen loaded.
                    FeedReplyActivity.startAction(this@FeedDetailActivity, viewModel.mServiceId)
                }

                // Inflated with the recycler as parent but not attached, so the layout params fit
                // the list; the adapter adds it as its header.
                val headerView = LayoutInflater.from(this@FeedDetailActivity)
                    .inflate(
                        R.layout.include_fk_detail_rc_head,
                        binding.rcFkDetail,
                        false
                    )
                // The view model keeps these header views; initFeedData writes to them, so they
                // must be assigned before any data arrives.
                viewModel.tvFkDetailType = headerView.findViewById(R.id.item_fk_list_tv_type)
                viewModel.tvFkDetailStatus = headerView.findViewById(R.id.item_fk_list_tv_status)
                viewModel.tvFkDetailQuestionContent = headerView.findViewById(R.id.item_fk_list_tv_content)
                viewModel.tvFkDetailTime = headerView.findViewById(R.id.item_fk_list_tv_time)
                viewModel.mAdapter.setHeaderView(headerView)

                viewModel.headRc = headerView.findViewById(R.id.item_fk_list_rc_photo)
                viewModel.headRc.layoutManager = LinearLayoutManager(this@FeedDetailActivity, RecyclerView.HORIZONTAL, false)
                viewModel.headRc.adapter = viewModel.questionPhotoAdapter
                // Tapping a photo opens the viewer on that index, with the adapter's current photo
                // list.
                viewModel.questionPhotoAdapter.setOnItemClickListener { adapter, view, position ->
                    FeedImageShowActivity.startAction(this@FeedDetailActivity, viewModel.questionPhotoAdapter.data as List<ImageBean>, position)
                }
                // Fetched only after the adapters and header are wired, so the result has views to
                // fill.
                viewModel.getFeedData(this@FeedDetailActivity)

                //监听数据变化
                LiveDataEventBus.with(CHANGE_FK_STATUS, Boolean::class.java).observe(this@FeedDetailActivity,updateObserver)
            }
        }


    }

    /**
     * Maps the status code to a colour, a label and the button visibility, e.g. status 2 uses the
     * main colour and shows both buttons, while 99 hides both.
     */
    fun initFeedData(it: FeedbackDetailBean) {

        val status = it.status
        val statusText = when (status) {
            0, 1 -> {
                viewModel.tvFkDetailStatus.setTextColor(ContextCompat.getColor(this, R.color.fk_item_status_wait_reply))
                binding.tvFkDetailEndService.visibility = View.VISIBLE
                binding.tvFkDetailReply.visibility = View.VISIBLE
                "待回复"
            }
            2 -> {
                viewModel.tvFkDetailStatus.setTextColor(ContextCompat.getColor(this, R.color.fk_main_color))
                binding.tvFkDetailEndService.visibility = View.VISIBLE
                binding.tvFkDetailReply.visibility = View.VISIBLE
                "已回复"
            }
            99 -> {
                viewModel.tvFkDetailStatus.setTextColor(ContextCompat.getColor(this, R.color.fk_item_status_resolved))
                binding.tvFkDetailEndService.visibility = View.GONE
                binding.tvFkDetailReply.visibility = View.GONE
                "已解决"
            }
            else -> "待回复"
        }



        viewModel.tvFkDetailTime.text = it.addtime
        viewModel.tvFkDetailType.text = it.type
        viewModel.tvFkDetailStatus.text = statusText
        viewModel.tvFkDetailQuestionContent.text = it.describe
        // Reverses the bean's reply list in place, so the adapter shows the replies in the
        // opposite order to how they arrived.
        it.reply.reverse()
        viewModel.mAdapter.setNewData(it.reply)

        viewModel.questionPhotoAdapter.setNewData(it.img)
    }

    override fun onDestroy() {
        // Detaches the same observer instance that was registered in onCreate.
        LiveDataEventBus.with(CHANGE_FK_STATUS, Boolean::class.java).removeObserver(updateObserver)
        super.onDestroy()
    }
}
