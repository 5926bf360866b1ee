/*
 * Two POST helpers build a MapUtils.getCurrencyMap() parameter map, append an endpoint name to the
 * stored base URL and post through the shared HttpUtils instance, which delivers the response to
 * the caller's callback.
 */
package com.dalriren.ixnolor.util

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils

fun HttpUtils.postAliOss(
    callback: BaseCallback<String>
) {
    val map = MapUtils.getCurrencyMap()
    map["bkn"] = "gt-bak-clouds"
    // The base URL is the "common_url" preference, or the built-in default when that is unset; the
    // endpoint is appended directly, so the base must end with a slash.
    val absUrl = SpUtils.getInstance().getString("common_url", "http://app.server.example/app/") +
            "get_ali_oss"   // 获取阿里云OSS地址
    HttpUtils.getInstance().post(
        absUrl,
        map,
        callback,"get_ali_oss"
    )
}

fun HttpUtils.postLogout(
    phone: String,
    smscode: String,
    smskey: String,
    callback: BaseCallback<ResultBean>
) {
    val map = MapUtils.getCurrencyMap()
    map["tel"] = phone
    map["smscode"] = smscode
    map["smskey"] = smskey
    val url = SpUtils.getInstance().getString("common_url", "http://app.server.example/app/") +
            "sms.userlogout"
    HttpUtils.getInstance().post(url, map, callback)
}
