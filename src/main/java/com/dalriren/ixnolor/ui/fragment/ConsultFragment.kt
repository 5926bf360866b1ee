/*
 * Shows a web page whose address comes from a server call. initData posts to the other.adurl
 * endpoint. On success, one URL from the returned list is loaded into the WebView, and a counter
 * stored in SpUtils moves each load on to the next entry. Failures show a retry control that
 * repeats the request. The WebViewClient keeps link navigation inside the WebView and hides the
 * loading container when a page finishes.
 */
package com.dalriren.ixnolor.ui.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.ConsultBean
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.LogUtil

import kotlinx.android.synthetic.main.frg_consult.*

import okhttp3.Request
import okhttp3.Response

class ConsultFragment : BaseFragment() {
    val TAG = "ConsultFragment"
    override fun setResId(): Int {
        return R.layout.frg_consult
    }

    /**
     * Only the WebView's visibility changes here; the loaded page stays in place while hidden.
     */
    override fun fragmentVisible(isVisibleToUser: Boolean) {
        LogUtil.e(TAG, "fragmentVisible:" + isVisibleToUser)
        if (isVisibleToUser) {
            consult_web.visibility = View.VISIBLE
        } else {
            consult_web.visibility = View.GONE
        }
    }

    override fun initData() {
        getWebData()
    }

    override fun initListener() {
        // Restores the loading indicator and text before retrying, undoing the failure state that
        // getWebData's callbacks set.
        consult_loading_again.clickDelay {
            consult_skv_loading.visibility = View.VISIBLE
            consult_loading_again.visibility = View.GONE
            consult_tv_loading.text = context?.getString(R.string.loading)
            getWebData()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {

        consult_skv_loading.visibility = View.VISIBLE
        consult_web.settings.javaScriptEnabled = true

        // LOAD_DEFAULT lets the WebView use its cache as the HTTP cache headers allow.
        consult_web.settings.cacheMode = WebSettings.LOAD_DEFAULT

        consult_web.settings.domStorageEnabled = true
        consult_web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // This also fires for every later page the WebView navigates to.
                consult_cl_loading.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (null != url) {
                    view?.loadUrl(url)
                    return true
                }

                // A null URL is still reported as handled, so nothing loads.
                return true
            }
        }
    }

    /**
     * Returns false when the WebView stepped back in its own history, meaning the back press was
     * consumed. Returns true when it had no history to go back to.
     */
    fun onBackPressed(): Boolean {
        return if (consult_web != null && consult_web.canGoBack()) {
            consult_web.goBack()
            false
        } else {
            true
        }
    }

    override fun onDestroy() {
        consult_web?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume pairs
        // it with resumeTimers.
        consult_web?.onPause()
        consult_web?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        consult_web?.onResume()
        consult_web?.resumeTimers() //调用pauseTimers后可以调用resumeTimers继续
        // Every resume reloads the current page.
        consult_web?.reload()
    }

    private fun getWebData() {
        HttpUtils.getInstance().post(HttpHelper.getUrl("other.adurl"), MapUtils.getCurrencyMap(), object : BaseCallback<ConsultBean?>() {

            override fun onSuccess(response: Response?, consult: ConsultBean?) {
                // A null body is handled like a network failure: the indicator is hidden and the
                // retry control is shown.
                if (null == consult) {
                    consult_skv_loading.visibility = View.GONE
                    consult_loading_again.visibility = View.VISIBLE
                    consult_tv_loading.text = "加载失败，请重新加载"
                } else {
                    // The stored counter starts at 0. The modulo picks the entry, so with 3 URLs
                    // and a stored value of 4, index 1 loads and 5 is saved.
                    var consultPosition = SpUtils.getInstance().getInt("consultPosition", 0)
                    if (consult.issucc) {
                        // With issucc true but data null or empty, nothing loads and the loading
                        // state stays as it was.
                        if (null != consult.data && consult.data.isNotEmpty()) {
                            // Rotate through the returned URLs, one per load
                            val url: String = consult.data!![consultPosition % consult.data.size]
                            LogUtil.e("测试it.size:${consult.data.size}", url)
                            consult_web.loadUrl(url)
                            SpUtils.getInstance().putInt("consultPosition", ++consultPosition)
                        }
                    } else {
                        // On issucc false, only a toast is shown; the loading views are not
                        // switched to the retry state.
                        ToastUtils.showShortToast(consult.msg ?: "加载失败")
                    }
                }
            }

            // onError and onFailure both set the same retry state, so either path lets the user
            // call getWebData again.
            override fun onError(response: Response?, errorCode: Int, e: java.lang.Exception?) {
                consult_skv_loading.visibility = View.GONE
                consult_loading_again.visibility = View.VISIBLE
                consult_tv_loading.text = "加载失败，请重新加载"
            }

            override fun onFailure(request: Request?, e: java.lang.Exception?) {
                consult_skv_loading.visibility = View.GONE
                consult_loading_again.visibility = View.VISIBLE
                consult_tv_loading.text = "加载失败，请重新加载"
            }

            override fun onRequestBefore() {

            }

        })
    }
}
