/*
 * Holds the state for one feedback detail screen and runs its two network requests. The caller
 * sets mServiceId first, and both getFeedData and endService send that id through HttpHelper. Each
 * callback sets isShowProgressBar to true before the request and back to false on failure, error
 * or success. Loaded detail data is handed to the hosting FeedDetailActivity, and a successful end
 * of service broadcasts a status change.
 */
package com.dalriren.ixnolor.ui.fk.activity.viewmodel

import android.content.Context
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.FeedbackDetailBean
import com.dalriren.ixnolor.ui.fk.activity.FeedDetailActivity
import com.dalriren.ixnolor.ui.fk.adapter.FkDetailAdapter
import com.dalriren.ixnolor.ui.fk.adapter.FkDetailPhotoAdapter
import com.dalriren.ixnolor.ui.fk.base.ObservableViewModel
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.eventbus.LiveDataEventBus

import okhttp3.Request
import okhttp3.Response

class FeedDetailViewModel : ObservableViewModel() {

    lateinit var tvFkDetailStatus: TextView
    lateinit var tvFkDetailTime: TextView
    lateinit var tvFkDetailType: TextView
    lateinit var tvFkDetailQuestionContent: TextView
    lateinit var headRc: RecyclerView

    /**
     * This is the id of the feedback being viewed. It stays 0 until it is set, and each request
     * sends whatever value it holds at the moment of the call.
     */
    var mServiceId: Int = 0

    val mAdapter: FkDetailAdapter = FkDetailAdapter(R.layout.item_fk_detail, null)

    val questionPhotoAdapter = FkDetailPhotoAdapter(R.layout.item_feed_add_photo_add, null)

    /**
     * Starts false. Every callback path in both requests writes to it, so an observer bound to it
     * sees true only while a request is in flight.
     */
    val isShowProgressBar = MutableLiveData(false)

    /**
     * 获取反馈详情
     */
    fun getFeedData(context: Context) {
        HttpHelper.getFeedbackDetail(mServiceId, object : BaseCallback<DataResultBean<FeedbackDetailBean>?>() {
            override fun onRequestBefore() {
                isShowProgressBar.value = true
            }

            override fun onFailure(request: Request, e: Exception) {
                isShowProgressBar.value = false
            }

            override fun onSuccess(response: Response, result: DataResultBean<FeedbackDetailBean>?) {
                isShowProgressBar.value = false
                // A null result, or one whose issucc is false, ends silently with no toast. Only a
                // successful result with null data shows the invalid-data toast.
                if (result != null) {
                    if (result.issucc) {
                        if (result.data == null) {
                            ToastUtils.showShortToast("数据无效")
                            return
                        }
                        // The detail is delivered only when the passed context is a
                        // FeedDetailActivity. Any other context drops it without notice.
                        if (context is FeedDetailActivity) {
                            context.initFeedData(result.data!!)
                        }
                    }
                }
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {
                isShowProgressBar.value = false
            }
        })
    }

    /**
     * 结束服务
     */
    fun endService(context: Context) {
        HttpHelper.endFeedback(mServiceId, object : BaseCallback<ResultBean?>() {
            override fun onRequestBefore() {
                isShowProgressBar.value = true
            }

            override fun onFailure(request: Request, e: Exception) {
                isShowProgressBar.value = false
            }

            override fun onSuccess(response: Response, result: ResultBean?) {
                isShowProgressBar.value = false
                if (result != null) {
                    if (result.isIssucc) {
                        ToastUtils.showShortToast("服务已结束")
                        // The status broadcast goes out before the screen is finished, so
                        // subscribers are told of the change as this screen closes.
                        updateFkType()
                        finishActivity(context)
                    }
                }
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {
                isShowProgressBar.value = false
            }
        })
    }

    //发出消息
    fun updateFkType() {
        // Subscribers to the change_FK_status key receive true. The value only signals that a
        // status changed and does not say which feedback it was.
        LiveDataEventBus.with<Boolean?>("change_FK_status").setValue(true)
    }

}
