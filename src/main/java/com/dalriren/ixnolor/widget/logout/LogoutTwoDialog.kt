/*
 * Handles the first step of account cancellation: it shows the logged-in user's phone, requests an
 * SMS code and collects the code the user types. Get-code sends the phone through
 * HttpUtils.getVarCode. On success it starts a 60-second countdown on the button and stores the
 * returned key in mKeyCode and in SpUtils under LOGOUT_CODE. Since mKeyCode is first read from
 * SpUtils, a key from an earlier request is reused when the dialog is reopened. Confirm checks
 * login, the entered code and the key in that order, then closes this dialog and opens
 * LogoutThreeDialog with the code and key. The countdown is cancelled when the dialog stops.
 */
package com.dalriren.ixnolor.widget.logout

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.UserDataUtils

import okhttp3.Request
import okhttp3.Response

/**
 * 注销账号二 弹窗
 */
class LogoutTwoDialog(context: Context) : BaseDialog(context) {
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView
    lateinit var tvPhone: TextView
    lateinit var tvGetCode: TextView
    lateinit var etCode: EditText
    /**
     * Filled from the edit text only at the moment confirm is tapped.
     */
    private var mCode: String? = null //验证码
    /**
     * Read once when the dialog is constructed and replaced after each successful code request, so
     * it can hold a key saved by an earlier dialog instance.
     */
    var mKeyCode = SpUtils.getInstance().getString(LOGOUT_CODE)

    override fun a(): Int = R.layout.dialog_logout_two

    override fun b() {
        tvCancel = findViewById(R.id.tv_dialog_logout_cancel)
        tvConfirm = findViewById(R.id.tv_dialog_logout_confirm)
        tvPhone = findViewById(R.id.tv_dialog_logout_phone)
        tvGetCode = findViewById(R.id.tv_dialog_logout_code)
        etCode = findViewById(R.id.et_dialog_logout_code)

        // 用户手机号加*号显示
        val userPhone = UserDataUtils.getInstance().userInfo?.tel
        // Only 11-character numbers are masked, e.g. "12345678901" shows as "123****8901"; any
        // other length is shown in full, and no number shows nothing.
        if (userPhone?.length == 11){
             val phoneFirst = userPhone.substring(0,3)
             val phoneLast = userPhone.substring(userPhone.length -4)
            tvPhone.text = "$phoneFirst****$phoneLast"
        } else{
            tvPhone.text = userPhone
        }

        tvCancel.clickDelay { dismiss() }
        tvGetCode.clickDelay {
            val tel = UserDataUtils.getInstance().userInfo?.tel
            if (TextUtils.isEmpty(tel)) {
                ToastUtils.showShortToast("账号未登录")
            } else {
                // The non-null assertion holds because the empty check above also rejects null.
                getVarCode(tel!!, tvGetCode)
            }
        }
        tvConfirm.clickDelay {
            val userPhone = UserDataUtils.getInstance().userInfo?.tel
            mCode = etCode.text.toString()
            // Only the first failing check shows its toast; a stale stored key passes the third
            // check even if no code was requested in this dialog.
            when{
                TextUtils.isEmpty(userPhone) ->
                    ToastUtils.showShortToast("账号未登录")
                TextUtils.isEmpty(mCode) ->
                    ToastUtils.showShortToast("未输入短信验证码")
                TextUtils.isEmpty(mKeyCode) ->
                    ToastUtils.showShortToast("尚未获取验证码")
                else -> {
                    // This dialog is dismissed before the next step is shown; mCode!! holds
                    // because the empty check already excluded null.
                    dismiss()
                    LogoutThreeDialog(context, mCode!!, mKeyCode).show()
                }
            }
        }
    }

    override fun c(): AnimatorSet? = null

    override fun d(): AnimatorSet? = null

    override fun e(): Float = 0.85f

    override fun onCreate(savedInstanceState: Bundle?) {
        // As in LogoutThreeDialog, the title bar is removed before super.onCreate sets the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        // The countdown ends with the dialog, so it no longer holds or updates its views.
        mCountDownTimer?.cancel()
    }

    /** 注销账户二：获取验证码 */
    private fun getVarCode(phone: String, codeButton: TextView) {
        // Failure and error both toast the exception message, which shows the text "null" when no
        // exception or message is given.
        HttpUtils.getInstance().getVarCode(phone, "STP_143624", "",
                object : BaseCallback<ResultBean>() {
                    override fun onRequestBefore() {}

                    override fun onFailure(request: Request?, e: Exception?) {
                        ToastUtils.showShortToast("${e?.message}")
                    }

                    override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                        ToastUtils.showShortToast("${e?.message}")
                    }

                    override fun onSuccess(response: Response?, t: ResultBean) {
                        // The countdown starts and the returned code is kept as the key both in
                        // memory and in SpUtils, so confirm and later dialogs can send it; a
                        // failed result only toasts the server message.
                        if (t.isIssucc) {
                            startCountDown(codeButton)
                            mKeyCode = t.code
                            SpUtils.getInstance().putString(LOGOUT_CODE, t.code)
                        } else ToastUtils.showShortToast(t.msg.toString())
                    }
                })
    }

    /**
     * Holds the timer from the latest successful code request, so onStop can cancel it.
     */
    var mCountDownTimer: CountDownTimer? = null
    /**
     * 1000 * 60 = 60,000 ms, a 60-second countdown that ticks once per 1000 ms.
     */
    private val COUNT_TIME_ALL: Long = 1000 * 60
    /**
     * 开启倒计时
     * @param codeButton 倒计时显示秒
     */
    private fun startCountDown(codeButton: TextView) {
        // Each tick disables the button and shows whole seconds left by integer division, e.g.
        // 59,400 ms shows "59秒". onFinish re-enables the button and restores its label.
        mCountDownTimer = object : CountDownTimer(COUNT_TIME_ALL, 1000) {
            override fun onFinish() {
                codeButton.isClickable = true
                codeButton.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                codeButton.isClickable = false
                codeButton.text = (millisUntilFinished / 1000).toString() + "秒"
            }
        }
        mCountDownTimer?.start()
    }

    companion object {
        /**
         * SpUtils key under which the SMS key is stored, which lets the key outlive a single
         * dialog instance.
         */
        val LOGOUT_CODE = "logout_code"
    }
}
