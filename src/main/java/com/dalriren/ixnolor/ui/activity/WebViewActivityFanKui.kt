package com.dalriren.ixnolor.ui.activity

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import app.ixnolor.suggest.WebViewFinishListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.widget.MyWebView

/**
 * Online customer-service page: shows the "url" extra under the "title" extra. Links open as new
 * pages of MyWebView, and back returns through them before leaving.
 */
class WebViewActivityFanKui : BaseActivity() {

    private lateinit var webView: MyWebView

    override fun initView() {
        setContentView(R.layout.act_web)
        showTitleBar(intent.getStringExtra("title") ?: "")
        // MyWebView takes the place of the layout's plain web view.
        val plain = findViewById<WebView>(R.id.web_wv)!!
        val parent = plain.parent as ViewGroup
        val index = parent.indexOfChild(plain)
        webView = MyWebView(this)
        parent.removeViewAt(index)
        plain.destroy()
        parent.addView(webView, index, plain.layoutParams)
    }

    override fun initData() {
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            webView.addWeb(url)
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.title_bar_img_back)?.setOnClickListener(WebViewFinishListener(this))
    }

    override fun onBackPressed() {
        if (!webView.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        webView.onDestroy()
        super.onDestroy()
    }
}
