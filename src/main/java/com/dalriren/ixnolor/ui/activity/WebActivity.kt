/*
 * Loads one of four pages into a JavaScript-enabled WebView, picked by the integer "type" intent
 * extra, and sets a matching title. On the privacy policy page, a stored "is_allow_permission"
 * flag decides whether a right-side title button appears that opens a revocation confirmation
 * dialog. The WebView's timers follow the activity's pause and resume.
 */
package com.dalriren.ixnolor.ui.activity

import android.view.View
import android.widget.TextView
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.http.Url
import com.dalriren.ixnolor.util.VirusCentQuashPrivacyPolicyPermissionsDialog
import kotlinx.android.synthetic.main.act_web.*

class WebActivity : BaseActivity(){

    override fun initView() {
        setContentView(R.layout.act_web)
        val set = web_wv.settings
        set.javaScriptEnabled = true
        // A missing extra defaults to 0, the user agreement; values other than 0 to 3 match no
        // branch, so no page loads and no title is set.
        when(intent.getIntExtra("type",0)){
            0->{
                web_wv.loadUrl(Url.getUseragreement(this))
                showTitleBar("用户协议")
            }
            1 ->{
                web_wv.loadUrl(Url.getConceal(this))
                showTitleBar("隐私政策")

                // The flag is read only here, when the view is built, so a change made in the
                // dialog shows after the activity is opened again.
                var state = SpUtils.getInstance().getBoolean("is_allow_permission",false)
                if (state == true) {
                    val title_bar_name_right = findViewById<TextView>(R.id.title_bar_name_right)
                    title_bar_name_right.visibility = View.VISIBLE
                    title_bar_name_right.text = "撤销"
                    title_bar_name_right.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 撤销隐私授权前弹出确认框
                            VirusCentQuashPrivacyPolicyPermissionsDialog.showConfirmationDialog(this@WebActivity)
                        }
                    })
                }
            }
            2 -> {
                web_wv.loadUrl("http://docs.example/h5/help/detail-163-1037.html")
                showTitleBar("使用教程")
            }
            3 -> {
                web_wv.loadUrl("http://docs.example/h5/help/detail-163-1038.html")
                showTitleBar("会员服务协议")
            }
        }

    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun onDestroy() {
        web_wv.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers is process-wide, so JavaScript timers in every other WebView of the app also
        // stop until resumeTimers runs.
        web_wv.pauseTimers()
    }
    override fun onResume() {
        super.onResume()
        web_wv.resumeTimers()
    }



}
