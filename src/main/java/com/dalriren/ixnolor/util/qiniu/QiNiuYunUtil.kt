package com.dalriren.ixnolor.util.qiniu

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.qiniu.android.storage.UploadManager
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.LogUtil
import okhttp3.Request
import okhttp3.Response

/**
 * Qiniu uploads: init() asks the app server for the upload token and the bucket's public domain;
 * getManager() gives the one UploadManager used for every put.
 */
object QiNiuYunUtil {
    private const val TAG = "QiNiuYunUtil"

    /** Upload token; empty until the server has answered init(). */
    @JvmStatic
    var upToken: String = ""
        private set

    /** Public URL prefix ending in "/"; an uploaded file is at URL + key. */
    @JvmStatic
    var URL: String = ""
        private set

    private var manager: UploadManager? = null

    @JvmStatic
    @Synchronized
    fun getManager(): UploadManager {
        return manager ?: UploadManager().also { manager = it }
    }

    @JvmStatic
    fun init() {
        HttpHelper.getQiNiuToken(System.currentTimeMillis().toString(), object : BaseCallback<QiNiuBean>() {
            override fun onRequestBefore() {}

            override fun onFailure(request: Request?, e: Exception?) {
                LogUtil.e(TAG, "token request failed: ${e?.message}")
            }

            override fun onSuccess(response: Response?, t: QiNiuBean?) {
                val data = t?.data
                if (t == null || !t.isIssucc || data == null) {
                    LogUtil.e(TAG, "no token: ${t?.msg}")
                    return
                }
                upToken = data.token ?: ""
                val domain = data.domain ?: ""
                URL = if (domain.isEmpty() || domain.endsWith("/")) domain else "$domain/"
            }

            override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                LogUtil.e(TAG, "token request error $errorCode: ${e?.message}")
            }
        })
    }
}
