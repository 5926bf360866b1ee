/*
 * Sends a reply, with or without photos, for the feedback item whose id is in mServiceId.
 * addReplyPhoto checks the text and turns the adapter's image paths into PicInfo entries. With no
 * photos it posts at once; otherwise uploadPic compresses each image with Luban and uploads it to
 * Qiniu. The upload callbacks collect the URLs into one comma-separated string, and a latch waits
 * for every image. The reply is posted on the UI thread only if all uploads succeeded. A
 * successful post fires the change_FK_status event and then calls finishActivity.
 */
package com.dalriren.ixnolor.ui.fk.activity.viewmodel

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.util.MD5Tools
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.dalriren.ixnolor.bean.PicInfo
import com.dalriren.ixnolor.ui.fk.adapter.FkAddPhotoAdapter
import com.dalriren.ixnolor.ui.fk.base.ObservableViewModel
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.eventbus.LiveDataEventBus
import com.dalriren.ixnolor.util.qiniu.QiNiuYunUtil
import java.io.File
import java.util.concurrent.CountDownLatch
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.runOnUiThread
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FeedReplyViewModel : ObservableViewModel() {
    /**
     * Holds the picked image paths as strings; addReplyPhoto reads its data list.
     */
    val photoAdapter: FkAddPhotoAdapter = FkAddPhotoAdapter()
    /**
     * Sent as the first argument of HttpHelper.addReply, so it must be set before a reply is sent
     * or 0 goes out.
     */
    var mServiceId = 0
    /**
     * Counts successful uploads in the current uploadPic run and is compared with the image count
     * after the wait.
     */
    var onSuccess = 0
    /**
     * Set true when a reply starts, and false again when the post ends or the upload check falls
     * short.
     */
    val isShowProgressBar = MutableLiveData(false)
    fun addReplyPhoto(context: Context, content: String) {
        // Empty text stops here with a toast, and the progress bar is never shown.
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("回复内容不能为空哦")
            return
        }
        isShowProgressBar.value = true
        val imgUrls: List<PicInfo>
        if (photoAdapter.data.isNotEmpty()) {
            // Blank paths are dropped. Each kept path gets a key built from the MD5 of its file
            // name plus .jpg, e.g. /x/a.png gives <md5 of a.png>.jpg.
            imgUrls = photoAdapter.data.mapNotNull {
                if (TextUtils.isEmpty(it)) {
                    null
                } else {
                    PicInfo("${MD5Tools.MD5(File(it).name)}.jpg", it)
                }
            }
            // If every path was blank, the list is empty and the latch starts at 0. The wait then
            // returns at once, and 0 == 0 posts the reply with an empty image string.
            uploadPic(context, content, imgUrls)
        } else {
            addReply(context, content, "")
        }
    }


    /**
     * img_url is either empty or the comma-joined URL string built by uploadPic.
     */
    fun addReply(context: Context, content: String, img_url: String) {
        HttpHelper.addReply(mServiceId,
            content,
            img_url,
            object : BaseCallback<ResultBean>() {
                override fun onRequestBefore() {
                }

                // A network failure and an error response both hide the progress bar and show the
                // exception text.
                override fun onFailure(request: Request, e: Exception) {
                    isShowProgressBar.value = false
                    ToastUtils.showShortToast("回复失败$e")
                }

                override fun onError(response: Response, errorCode: Int, e: Exception) {
                    isShowProgressBar.value = false
                    ToastUtils.showShortToast("回复失败$e")
                }

                override fun onSuccess(response: Response, o: ResultBean) {
                    isShowProgressBar.value = false
                    // A delivered response can still be rejected. isIssucc decides; on rejection
                    // the server's msg is shown and the screen stays open.
                    if (o.isIssucc) {
                        ToastUtils.showShortToast("回复成功！")
                        // The status event is fired before the screen is closed.
                        updateFkType()
                        finishActivity(context)
                    } else {
                        ToastUtils.showShortToast("回复失败${o.msg}")
                    }
                }
            })
    }

    fun updateFkType() {
        // Observers of the change_FK_status key receive true.
        LiveDataEventBus.with("change_FK_status").value = true

    }

    fun uploadPic(context: Context, content: String, img: List<PicInfo>) {

        //压缩后上传到七牛云，全部上传结束后再提交回复
        val latch = CountDownLatch(img.size)
        val urls = StringBuilder("")
        // Runs on its own thread because latch.await blocks. The latch starts at the image count,
        // and each upload callback counts it down once, whether it succeeded or not.
        Thread {
            // Below Android 10 the compressed copies go under shared external storage; from
            // Android 10 on, under the app's own external files dir.
            val path: String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Environment.getExternalStorageDirectory().getPath()
            } else {
                context.getExternalFilesDir("")?.absolutePath.toString()
            }
            val pathDir =
                File.separator + "DCIM" + File.separator + "Camera" + File.separator
            val data = img.map { it.path }
            data.forEach { imagePath ->
                val targetDir = File(path, pathDir)
                // Luban compresses in the background and reports through the listener;
                // ignoreBy(100) sets the size below which a file is left as it is.
                Luban.with(context)
                    .load(imagePath)
                    .ignoreBy(100)
                    .setTargetDir(targetDir.absolutePath)

                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {

                        }

                        // Uploads the original imagePath on a new thread, but the key is the MD5
                        // of the compressed file's name.
                        override fun onSuccess(file: File) {
                            try {
                                object : Thread() {
                                    override fun run() {
                                        QiNiuYunUtil.getManager().put(
                                            imagePath,
                                            "${MD5Tools.MD5(file.name)}.jpg",
                                            QiNiuYunUtil.upToken,
                                            { key, info, response ->
                                                if (info.isOK) {
                                                    Log.e(
                                                        "获取图片链接",
                                                        "成功" + key
                                                    )
                                                    onSuccess++
                                                    Log.e(
                                                        "上传后地址",
                                                        QiNiuYunUtil.URL.toString() + key
                                                    )
                                                    // Each URL is followed by a comma, so two images
                                                    // give A,B, with the trailing comma kept.
                                                    urls.append(QiNiuYunUtil.URL.toString() + key)
                                                    urls.append(",") //将返回的地址进行处理，多张图片的话以逗号分隔
                                                    latch.countDown()
                                                } else {
                                                    // A failed upload still counts down, so the wait
                                                    // ends; onSuccess stays lower and no reply is
                                                    // posted.
                                                    latch.countDown()
                                                }
                                            },
                                            null
                                        )
                                    }
                                }.start()
                            } catch (e: Exception) {
                                Log.i(
                                    "调用接口:getAuth",
                                    "Exception:" + e.message
                                )
                            }
                        }

                        // If compression fails, the original file is uploaded keyed by the MD5 of
                        // its own name, with the same counting as the success path.
                        override fun onError(e: Throwable) {
                            Log.i(
                                "调用接口:getAuth",
                                "onError:" + e.message
                            )
                            QiNiuYunUtil.getManager().put(
                                imagePath,
                                "${
                                    MD5Tools.MD5(
                                        File(imagePath).name
                                    )
                                }.jpg",
                                QiNiuYunUtil.upToken,
                                { key, info, response ->
                                    if (info.isOK) {
                                        Log.e(
                                            "获取图片链接",
                                            "成功" + key
                                        )
                                        onSuccess++
                                        Log.e(
                                            "上传后地址",
                                            QiNiuYunUtil.URL.toString() + key
                                        )
                                        urls.append(QiNiuYunUtil.URL.toString() + key)
                                        urls.append(",") //将返回的地址进行处理，多张图片的话以逗号分隔
                                        latch.countDown()
                                    } else {
                                        latch.countDown()
                                    }
                                },
                                null
                            )
                        }
                    }).launch()

            }
            try {
                // Blocks until every image has reported back.
                latch.await()
                Log.e(
                    "获取图片链接",
                    "结束" + onSuccess.toString() + latch.count
                )
                // Moves to the UI thread because this sets a LiveData value and shows toasts.
                context.runOnUiThread {
                    // All or nothing: e.g. with 3 images and 2 good uploads, 2 != 3, so nothing is
                    // posted and the toast shows the counts.
                    if (onSuccess == data.size) {
                        addReply(context, content, urls.toString())
                    } else {
                        isShowProgressBar.value = false
                        ToastUtils.showShortToast("图片处理失败,请检查网络后重试${onSuccess}${latch.count}")
                    }
                    // Reset so the next attempt counts from zero.
                    onSuccess = 0
                }
            } catch (e: InterruptedException) {
                // An interrupted wait also resets the count, but nothing is posted.
                onSuccess = 0
                e.printStackTrace()
            }
        }.start()
    }
}
