/*
 * Shared wrapper around an Alibaba OSS client for uploading and downloading objects. Connection
 * parameters come from Utils.getAliOssParam and are cached in aliOssBean. The client is built
 * lazily in getOss and cached in oss. Requests are signed on the device with the cached key id and
 * secret. The first time the client is built, a bucket-creation request is also sent. Every upload
 * and download calls getOss first, so callers need no setup step.
 */
package com.dalriren.ixnolor.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils
import com.alibaba.sdk.android.oss.model.CannedAccessControlList
import com.alibaba.sdk.android.oss.model.CreateBucketRequest
import com.alibaba.sdk.android.oss.model.CreateBucketResult
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.dalriren.ixnolor.base.MyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import java.io.File

class AliOssUtil private constructor() {
    /**
     * Once this is set, getOss returns it unchanged, so later changes to the bean do not rebuild
     * the client.
     */
    private var oss: OSSClient? = null
    /**
     * A null result from Utils.getAliOssParam is not cached, so the next getAliOssBean call asks
     * again.
     */
    private var aliOssBean: AliOssBean? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance = AliOssUtil()
    }


    /**
     * Asks for a public-read bucket named after the bean's bucketName; the outcome is only logged.
     * It dereferences oss with !!, so it must run after oss is assigned, as getOss does.
     */
    private fun createBucketArea() {
        val aliOssBean = getAliOssBean()
        if (aliOssBean == null) {
            Log.e("createBucketArea", "aliOssBean 数据为null")
            return
        }
        val create = CreateBucketRequest(aliOssBean.bucketName)
        create.setBucketACL(CannedAccessControlList.PublicRead)
        // The region is the endpoint's first dot-separated segment; for example,
        // "oss-cn-hangzhou.aliyuncs.com" gives "oss-cn-hangzhou".
        val substring = getAliOssBean()?.endpoint?.split(".")?.get(0)
        create.setLocationConstraint(substring)
        oss!!.asyncCreateBucket(
            create,
            object : OSSCompletedCallback<CreateBucketRequest, CreateBucketResult> {
                override fun onSuccess(request: CreateBucketRequest, result: CreateBucketResult?) {
                    Log.d("locationConstraint", request.locationConstraint)
                }

                override fun onFailure(
                    request: CreateBucketRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // The SDK passes null for whichever of the two did not occur.
                    // 请求异常。
                    clientException?.printStackTrace()
                    // 服务异常。
                    Log.e("ErrorCode", "" + serviceException?.errorCode)
                    Log.e("RequestId", "" + serviceException?.requestId)
                    Log.e("HostId", "" + serviceException?.hostId)
                    Log.e("RawMessage", "" + serviceException?.rawMessage)
                }
            })
    }


    /**
     * 下载文件
     * @param objectName oss目录下的文件地址
     */
    suspend fun downLoad(objectName: String): GetObjectResult? {
        // getOss also fills aliOssBean, so the check below sees a bean whenever a client exists.
        // getObject is a blocking call on the caller's thread; downLoadImg moves it onto
        // Dispatchers.IO.
        oss = getOss()
        if (oss == null || aliOssBean == null) {
            Log.e("update", "oss == null || aliOssBean == null")
            return null
        }
        //创建获取文件请求
        val get = GetObjectRequest(aliOssBean!!.bucketName, objectName)
        //同步获取返回结果
        return oss!!.getObject(get)

    }


    /**
     * Returns null when no client or bean is available; otherwise it returns whatever
     * saveImageToGallery returns for the decoded bitmap.
     */
    suspend fun downLoadImg(context: Context, ossFilePath: String): String? =
        withContext(Dispatchers.IO) {
            val downLoad = downLoad(ossFilePath) ?: return@withContext null
            //输入流
            val inputStream = downLoad.objectContent
            //使用BitmapFactory.decodeStream()方法来读取输入流并将其转换为Bitmap
            val bitmap = BitmapFactory.decodeStream(inputStream)
            BitmapUtil.saveImageToGallery(context, bitmap)
        }


    fun getAliOssBean(): AliOssBean? {
        // Fetches the parameters only while nothing is cached.
        if (aliOssBean == null) aliOssBean = Utils.getAliOssParam()
        LogUtil.e("bucket", "&&" + aliOssBean?.bucketName + ",,,," + aliOssBean?.endpoint + "***")
        return aliOssBean
    }


    fun getOss(): OSSClient? {
        // Returns the cached client without checking whether the bean has changed.
        if (oss != null) return oss
        aliOssBean = getAliOssBean()
        if (aliOssBean == null) {
            Log.e("aliOssBean", "aliOssBean 数据为null")
            return null
        }

        val endpoint = aliOssBean?.endpoint

        val credentialProvider = object : OSSCustomSignerCredentialProvider() {
            // This runs for each request and reads aliOssBean at that moment, so it signs with the
            // field's current key id and secret.
            override fun signContent(content: String): String {
                return OSSUtils.sign(aliOssBean!!.accessKeyId, aliOssBean!!.accessKeySecret, content)
            }
        }

        val conf = ClientConfiguration()
        //连接超时，默认15秒
        conf.setConnectionTimeout(15 * 1000)
        ////socket超时，默认15秒
        conf.setSocketTimeout(15 * 1000)
        //最大并发请求数，默认5个
        conf.setMaxConcurrentRequest(5);
        //失败后重试次数，默认2次
        conf.setMaxErrorRetry(2)

        // Uses the application context, not a caller's context.
        oss = OSSClient(MyApp.appContext, endpoint, credentialProvider)

        // Runs only when a new client is built, because of the early return above.
        createBucketArea()
        return oss
    }


    /**
     * A null path returns false silently. Client and service errors are caught and only logged;
     * the result tells whether the object was stored.
     */
    suspend fun upload(objectName: String, uploadFilePath: String?): Boolean {
        if (uploadFilePath == null) return false
        oss = getOss()
        if (oss == null || aliOssBean == null) {
            Log.e("update", "oss == null || aliOssBean == null")
            return false
        }

        val put =
            PutObjectRequest(aliOssBean!!.bucketName, objectName, uploadFilePath)
        try {
            // This is a blocking call; it is made on the caller's dispatcher, which is IO when
            // called from uploadImg.
            val putResult = oss!!.putObject(put)
            Log.e("PutObject", "UploadSuccess")
            Log.e("ETag", putResult.eTag)
            Log.e("RequestId", putResult.requestId)
            return true
        } catch (clientException: ClientException) {
            LogUtil.e("localizedMessage", "" + clientException.message)
            clientException.printStackTrace()
        } catch (serviceException: ServiceException) {
            // 异常处理
            Log.e("RequestId", serviceException.requestId)
            Log.e("ErrorCode", serviceException.errorCode)
            Log.e("HostId", serviceException.hostId)
            Log.e("RawMessage", serviceException.rawMessage)
        }
        return false
    }

    //上传压缩图片
    suspend fun uploadImg(context: Context, filePath: String?): String? {
        // Missing or nonexistent files return null before any client or compression work starts.
        if (filePath == null || !File(filePath).exists()) {
            LogUtil.e("上传图片", "图片路径不存在")
            return null
        }
        val objectName = BitmapUtil.setFileName()
        return withContext(Dispatchers.IO) {
            // Luban compresses synchronously here and returns a list; only its first file is
            // uploaded.
            val compressedFile = Luban.with(context).load(filePath).get()
            val uploadFilePath = compressedFile[0].absolutePath
            // A failed upload gives null rather than the URL of an object that was never stored.
            if (!upload(objectName, uploadFilePath)) return@withContext null
            // Builds the public URL for the bucket and objectName; this is null if the client or
            // bean cannot be obtained.
            getOss()?.presignPublicObjectURL(getAliOssBean()?.bucketName, objectName)
        }
    }

}
