/*
 * Builds one shared Retrofit proxy for Api, with Gson parsing and an OkHttp interceptor that
 * URL-decodes each log line before printing it. The proxy is created once, when the companion
 * object loads, and callers reach it through instance or getInstance.
 */
package com.dalriren.ixnolor.base

import com.dalriren.ixnolor.util.LogUtil

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiService {
    companion object {
        // 日志拦截器：先转义孤立的 %，再解码后输出
        private val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor {
            try {
                // A % not followed by two hex digits becomes %25 first, so URLDecoder does not
                // reject it. For example, "50%off" becomes "50%25off" and decodes back to
                // "50%off", while a valid escape such as "%41" decodes to "A".
                val text: String =
                    URLDecoder.decode(
                        it.replace(
                            "%(?![0-9a-fA-F]{2})".toRegex(),
                            "%25"
                        ), "utf-8"
                    )
                LogUtil.e("OKHttp-----", text)
            } catch (exception: UnsupportedEncodingException) {
                exception.printStackTrace()
                LogUtil.e("OKHttp-----", it)
            }catch (exception: IllegalArgumentException){
                // Other malformed input ends up here, and only the exception message is logged,
                // without the line itself.
                LogUtil.e("OKHttp-----解码错误异常", "" + exception.message)
            }
        }

//设置bese_url,数据解析，请求的okhttp对象等等
        val instance: Api = Retrofit.Builder().client(
            OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build()
        )
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://api.welronix.wang/app/")
            .build()
            .create(Api::class.java)
        @JvmName("instanceOf") fun getInstance() = instance
    }

}
