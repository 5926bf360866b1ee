/*
 * Collects a feedback entry with a chosen type, text and optional photos, then sends it to the
 * server, uploading any photos first. submit checks the input, turns the photo adapter's non-empty
 * paths into PicInfo entries and raises the progress flag. With no photos it calls addSuggestData
 * directly; otherwise uploadPic compresses and uploads each image, then calls addSuggestData with
 * the joined URLs. The upload callbacks share the onSuccess counter and a URL builder, and a
 * CountDownLatch makes the worker thread wait for every image before the final request.
 * isShowProgressBar is the state the screen observes while this runs.
 */
package com.dalriren.ixnolor.ui.fk.activity.viewmodel

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.util.MD5Tools
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.PicInfo
import com.dalriren.ixnolor.ui.fk.adapter.FkAddPhotoAdapter
import com.dalriren.ixnolor.ui.fk.adapter.FkAddTypeAdapter
import com.dalriren.ixnolor.ui.fk.base.ObservableViewModel
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.eventbus.LiveDataEventBus
import com.dalriren.ixnolor.util.qiniu.QiNiuYunUtil
import com.dalriren.ixnolor.widget.FkToastDialog
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FeedBackAddViewModel : ObservableViewModel() {
    /**
     * Holds the type choice that submit checks and addSuggestData sends; it starts with no data.
     */
    val typeAdapter = FkAddTypeAdapter(R.layout.item_feed_add_type, null)
    /**
     * Its data is the list of local image paths, and submit skips any empty entries.
     */
    val photoAdapter = FkAddPhotoAdapter()
    /**
     * Counts the images uploaded successfully in the current uploadPic run. Upload callbacks
     * increment it, and it is reset to 0 after each run so the next submit starts from zero.
     */
    var onSuccess = 0
    /**
     * Starts false; submit sets it true before any network work, and it is set false on each
     * finishing path.
     */
    val isShowProgressBar = MutableLiveData<Boolean>(false)
    /**
     * 添加反馈信息
     * @param img_url String 图片url地址
     */
    internal fun addSuggestData(context: Context, title: String, content: String, img_url: String) {
        // The selected type is sent as the feedback type. Every callback below lowers the
        // progress bar, so it clears on success, error and failure alike.
        HttpHelper.addFeedback(title, content, typeAdapter.selectedType, img_url, object : BaseCallback<ResultBean>() {

            override fun onRequestBefore() {

            }

            // bean.isIssucc() decides the outcome, so a delivered response can still end in a
            // failure toast that carries bean.msg.
            override fun onSuccess(response: Response, bean: ResultBean) {

                // The LiveData assignment, the toasts and the dialog all run on the Main
                // dispatcher, whatever thread delivers the callback.
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        isShowProgressBar.value = false
                        if (bean.isIssucc()) {
                            // Posts true on the "change_FK_status" bus before the dialog is shown
                            // and the activity is closed, so observers learn of the new feedback.
                            LiveDataEventBus.with<Boolean>("change_FK_status").value = true
                            FkToastDialog.show(context)
                            finishActivity(context)
                        } else {
                            ToastUtils.showShortToast("反馈失败${bean.msg}")
                        }
                    }
                }

            }

            // onError and onFailure both put the exception text in the toast; they differ only in
            // receiving the response or the request.
            override fun onError(response: Response, errorCode: Int, e: java.lang.Exception) {
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        isShowProgressBar.value = false
                        ToastUtils.showShortToast("反馈失败$e")
                    }
                }

            }

            override fun onFailure(request: Request, e: java.lang.Exception) {
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        isShowProgressBar.value = false
                        ToastUtils.showShortToast("反馈失败$e")
                    }
                }

            }

        })
    }

    /**
     * Returns early with a toast when the content is empty or no type is chosen, checked in that
     * order, and then leaves the progress flag untouched. The title is not checked.
     */
    fun submit(context: Context, title: String, content: String) {
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("反馈内容不能为空哦")
            return
        } else if (Utils.isEmpty(typeAdapter.selectedType)) {
            ToastUtils.showShortToast("尚未选择反馈类型")
            return
        }
        val data = photoAdapter.data
        val list: MutableList<PicInfo> = mutableListOf()
        // Example: data ["", "/sdcard/a.jpg"] yields one PicInfo, because the empty entry maps to
        // null and is dropped.
        for (str in data) {
            val picInfo =
                    if (TextUtils.isEmpty(str)) {
                        null
                    } else {
                        // The name is the MD5 of the file's base name plus ".jpg"; uploadPic later
                        // reads only the path.
                        PicInfo(MD5Tools.MD5(File(str).name) + ".jpg", str)
                    }
            picInfo?.let { list.add(it) }
        }
        // Raised here, after validation, so an early return leaves the bar hidden.
        isShowProgressBar.value = true
        if (list.isEmpty()) {
            // An empty string is sent as the image field when no photos were attached.
            addSuggestData(context, title, content, "")
        } else {
            uploadPic(context, title, content, list)
        }
    }

    /**
     * Runs on a new thread. Each path is compressed with Luban and uploaded to Qiniu, then the
     * thread blocks until every upload has reported, and the main thread decides whether to send
     * the feedback.
     */
    fun uploadPic(context: Context, title: String, content: String, img: List<PicInfo>) {
        // One count per image; each upload completion counts down once, whether or not it
        // succeeded, so await returns after all have finished.
        val countDownLatch: CountDownLatch = CountDownLatch(img.size)
        // Collects each successful URL as QiNiuYunUtil.URL plus key, followed by a comma. Two
        // images give "URLk1,URLk2," with a trailing comma, in completion order rather than list
        // order.
        val urls = StringBuilder("")
        Thread {
            // Below API 29 the compressed files go under the external storage root; from 29 on
            // they go under the app's external files directory.
            val filemulu =
                    if (Build.VERSION.SDK_INT < 29) {
                        Environment.getExternalStorageDirectory().path
                    } else {
                        context.getExternalFilesDir("")?.absolutePath.toString()
                    }

            val data = img.map { it.path }
            for (str in data) {
                val builder = StringBuilder()
                val separator = File.separator
                builder.append(separator).append("DCIM").append(separator).append("Camera")

                // The target is <base>/DCIM/Camera/ for every image.
                val file =
                        File(filemulu, builder.append(separator).toString())

                // ignoreBy(100) leaves images of 100 KB or less uncompressed, and each image gets
                // its own compression callback.
                Luban.with(context)
                        .load(str)
                        .ignoreBy(100)
                        .setTargetDir(file.absolutePath)
                        .setCompressListener(object : OnCompressListener {
                            // After compression the upload starts on another thread. The key is
                            // the MD5 of the compressed file's name plus ".jpg", and the path
                            // passed to put is the original str.
                            override fun onSuccess(file: File) {
                                try {
                                    Thread {
                                        QiNiuYunUtil.getManager()
                                                .put(
                                                        str,
                                                        MD5Tools.MD5(file.name) + ".jpg",
                                                        QiNiuYunUtil.upToken,
                                                        object : UpCompletionHandler {
                                                            override fun complete(
                                                                key: String?,
                                                                info: ResponseInfo,
                                                                response: JSONObject?
                                                            ) {
                                                                // Only an OK response increments onSuccess and adds
                                                                // a URL, while both branches count the latch down.
                                                                if (info.isOK) {
                                                                    Log.e("获取图片链接", "成功$key")
                                                                    ++onSuccess
                                                                    Log.e(
                                                                        "上传后地址",
                                                                        QiNiuYunUtil.URL
                                                                            .toString() + key
                                                                    )
                                                                    urls.append(
                                                                        QiNiuYunUtil.URL
                                                                            .toString() + key
                                                                    )
                                                                    urls.append(",")
                                                                    countDownLatch.countDown()
                                                                }else{
                                                                    countDownLatch.countDown()
                                                                }
                                                            }
                                                        }, null
                                                )
                                    }.start()
                                } catch (e: Exception) {
                                    Log.i(
                                        "调用接口:getAuth",
                                        "Exception:" + e.message
                                    )
                                }
                            }

                            override fun onStart() {

                            }

                            // When compression fails, the original file is uploaded directly,
                            // keyed by the MD5 of its own name, with the same success and latch
                            // handling as the compressed path.
                            override fun onError(e: Throwable) {
                                Log.i(
                                    "调用接口:getAuth",
                                    "onError:" + e.message
                                )
                                val file1 = File(str)
                                QiNiuYunUtil.getManager()
                                        .put(
                                                str,
                                                MD5Tools.MD5(file1.name) + ".jpg",
                                                QiNiuYunUtil.upToken,
                                                object : UpCompletionHandler {
                                                    override fun complete(
                                                        key: String?,
                                                        info: ResponseInfo,
                                                        response: JSONObject?
                                                    ) {
                                                        if (info.isOK) {
                                                            Log.e("获取图片链接", "成功$key")
                                                            ++onSuccess
                                                            Log.e(
                                                                "上传后地址",
                                                                QiNiuYunUtil.URL
                                                                    .toString() + key
                                                            )
                                                            urls.append(
                                                                QiNiuYunUtil.URL
                                                                    .toString() + key
                                                            )
                                                            urls.append(",")
                                                            countDownLatch.countDown()
                                                        }else{
                                                            countDownLatch.countDown()
                                                        }
                                                    }
                                                }, null
                                        )
                            }

                        }).launch()

            }
            try {
                // Blocks this worker thread, not the UI, until the count for every image has
                // reached zero.
                countDownLatch.await()
                Log.e("获取图片链接", "结束$onSuccess${countDownLatch.count}")
                // The comparison and the follow-up request run on the main thread. Feedback is
                // sent only when the success count equals the number of images to upload;
                // otherwise a toast shows the count.
                context.runOnUiThread {
                    // data is the list of paths, so its size equals the latch's initial count.
                    if (onSuccess == data.size) {
                        addSuggestData(context, title, content,urls.toString())
                    } else {
                        isShowProgressBar.value = false
                        // Example: three images with two uploaded give onSuccess 2 and a count of
                        // 0, so the toast ends in "20".
                        ToastUtils.showShortToast("图片处理失败,请检查网络后重试$onSuccess${countDownLatch.count}")
                    }
                    // Reset inside the UI block, after the comparison has read it.
                    onSuccess=0
                }
            } catch (e: InterruptedException) {
                // On interruption only the counter is reset and the stack trace printed, and no
                // feedback request follows.
                onSuccess=0
                e.printStackTrace()
            }
        }.start()
    }
}
