package com.dalriren.ixnolor.ui.service

import com.dalriren.ixnolor.util.ContentUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Synchronous form POSTs to the company server. Call it off the main thread.
 * The base URL is the system property "company.base.url" when set, else ContentUtil.COMPANY_BASE_Url.
 */
class RequestUtil private constructor() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Posts params as a form to base + method and returns the reply's JSON object, or null when the
     * request fails, the status is not 2xx or the body is not a JSON object.
     */
    fun post(method: String, params: Map<String, String>?): JSONObject? {
        val form = FormBody.Builder()
        params?.forEach { (key, value) ->
            // Null keys or values (possible from Java maps) are left out.
            @Suppress("SENSELESS_COMPARISON")
            if (key != null && value != null) form.add(key, value)
        }
        return try {
            val request = Request.Builder()
                .url(baseUrl() + method)
                .post(form.build())
                .build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val text = response.body()?.string() ?: return null
                JSONObject(text)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun baseUrl(): String = System.getProperty("company.base.url") ?: ContentUtil.COMPANY_BASE_Url

    companion object {
        private val sInstance by lazy { RequestUtil() }

        @JvmStatic
        fun getInstance(): RequestUtil = sInstance
    }
}
