/*
 * Submits the final account cancellation request, using the SMS code and key passed in from the
 * previous step together with the logged-in user's phone number. Tapping confirm reads the phone
 * from UserDataUtils. If the phone is empty, it only shows a toast; otherwise it posts tel,
 * smscode and smskey to the "sms.userlogout" endpoint. A loading dialog is shown before the
 * request and dismissed on every outcome. On success the stored session values and cached user
 * info are cleared, clearAllActivity is called and SplashActivity is started; on any failure this
 * dialog stays open with a toast.
 */
package com.dalriren.ixnolor.widget.logout

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.widget.TextView

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.luck.picture.lib.dialog.PictureLoadingDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.ui.SplashActivity
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.UserDataUtils

import okhttp3.Request
import okhttp3.Response

/**
 * 注销账号三 弹窗
 */
class LogoutThreeDialog(context: Context, val mCode: String, val mKeyCode: String) : BaseDialog(context) {

    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView
    /**
     * Created on the first request and then kept, so repeated confirm taps reuse one loading
     * dialog.
     */
    var loadingDialog: PictureLoadingDialog? = null

    override fun a(): Int = R.layout.dialog_logout_one

    override fun b() {
        tvCancel = findViewById(R.id.tv_dialog_logout_cancel)
        tvConfirm = findViewById(R.id.tv_dialog_logout_confirm)

        tvCancel.clickDelay { dismiss() }

        tvConfirm.clickDelay {
            val userPhone = UserDataUtils.getInstance().userInfo?.tel
            if (TextUtils.isEmpty(userPhone)) {
                ToastUtils.showShortToast("账号未登录")
            } else {
                // The non-null assertion holds because TextUtils.isEmpty returns true for null, so
                // this branch only runs with a non-empty phone.
                setLogout(userPhone!!, mCode)
            }
        }
    }

    override fun c(): AnimatorSet? = null

    override fun d(): AnimatorSet? = null

    override fun e(): Float = 0.85f

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before content is set, so this comes
        // before super.onCreate and gives a dialog without a title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    /** 注销账户：提交注销请求 */
    private fun setLogout(phone: String, code: String) {
        // Starts from the map returned by MapUtils.getCurrencyMap and adds the three logout
        // fields; mKeyCode is the key the server returned with the SMS code in LogoutTwoDialog.
        val map = MapUtils.getCurrencyMap().apply {
            put("tel", phone)
            put("smscode", code)
            put("smskey", mKeyCode)
        }
        HttpUtils.getInstance().post(HttpHelper.getUrl("sms.userlogout"), map, object : BaseCallback<ResultBean>() {
            override fun onRequestBefore() {
                if (loadingDialog == null) {
                    loadingDialog = PictureLoadingDialog(c)
                }
                loadingDialog!!.show()
            }

            override fun onFailure(request: Request?, e: Exception?) {
                ToastUtils.showShortToast("注销账号失败！")
                loadingDialog?.dismiss()
            }

            override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                ToastUtils.showShortToast("注销账号失败！")
                loadingDialog?.dismiss()
            }

            override fun onSuccess(response: Response?, t: ResultBean?) {
                // Success needs both a non-null result and isIssucc; a null result falls to the
                // else branch and shows the default failure message.
                if (t != null && t.isIssucc) {
                    SpUtils.getInstance().putBoolean("geetol_first_register", true)
                    loadingDialog?.dismiss()
                    dismiss()
                    SpUtils.getInstance().putString("user_id", "")
                    SpUtils.getInstance().putString("user_key", "")
                    SpUtils.getInstance().putString("user_head", "")
                    UserDataUtils.getInstance().clearUserInfo()
                    // The splash screen is started last, after clearAllActivity, so the app
                    // restarts at SplashActivity with no stored user.
                    MyApp.getAppContext().clearAllActivity()
                    ToastUtils.showShortToast("注销账号成功！")
                    Intent(context, SplashActivity::class.java).also {
                        context.startActivity(it)
                    }
                } else {
                    // Prefers the server's message and falls back to the fixed text only when the
                    // result or its msg is null.
                    val msg = t?.msg ?: "注销账号失败！"
                    ToastUtils.showShortToast(msg)
                    loadingDialog?.dismiss()
                }
            }
        })
    }
}
