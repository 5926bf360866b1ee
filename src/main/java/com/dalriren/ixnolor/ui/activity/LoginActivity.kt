/*
 * Drives a phone-number login screen: the code button asks the server for a verification code and
 * starts a 59-second countdown, and the login button sends phone, typed code and the stored mCode
 * to userCodeLogin. On success the user data is saved, UserInfoEvent and LoginSucEvent are posted
 * and app data is refreshed through getUpdateInfo. The activity subscribes to UserInfoEvent
 * itself, so posting it also closes this screen. The EventBus registration in initData and the
 * timer are both released in onDestroy.
 */
package com.dalriren.ixnolor.ui.activity

import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.LoginSucEvent
import com.dalriren.ixnolor.bean.UserInfoEvent
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.MyAnimUtil
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay

import kotlinx.android.synthetic.main.act_login.*

import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity() {
    private var api: IWXAPI? = null

    private var mCountDownTimer: CountDownTimer? = null
    private val cdTime = 59000.toLong()
    /**
     * Read from SpUtils when the activity is built, so a value saved after an earlier code request
     * is still sent at login even if the activity was recreated in between.
     */
    private var mCode: String = SpUtils.getInstance().getString(LOGIN_CODE)

    companion object {
        val LOGIN_CODE = "login_code"
    }

    override fun initView() {
        setContentView(R.layout.act_login)

        regToWx()

        // Both wxl and wxico are shown or hidden together, depending only on
        // Intentuntils.iswxlogin().
        if (Intentuntils.iswxlogin()) {
            wxl.visibility = View.VISIBLE
            wxico.visibility = View.VISIBLE
        } else {
            wxl.visibility = View.GONE
            wxico.visibility = View.GONE
        }
    }

    override fun initListener() {
        wxl.clickDelay {
        }

        wxico.clickDelay {
            Intentuntils.intentlogin(this@LoginActivity)
            finish()
        }

        login_tv_code.clickDelay {
            // The check is on character count alone: any 11 characters pass, and anything else
            // shakes the field without sending a request.
            if (login_ed_phone.text.length != 11) {
                MyAnimUtil.shakeAnimation(login_ed_phone)
                return@clickDelay
            }

            HttpUtils.getInstance().getVarCode(
                login_ed_phone.text.toString(),
                "STP_143624", "",
                object : BaseCallback<ResultBean>() {
                    override fun onSuccess(response: Response?, t: ResultBean) {
                        hideLoadingDialog()
                        // The countdown starts and mCode is stored only when the server reports
                        // success; on a failure the button stays clickable and the server message
                        // is shown.
                        if (t.isIssucc) {
                            startCountDown()
                            mCode = t.code
                            SpUtils.getInstance().putString(LOGIN_CODE, t.code)
                        } else {
                            ToastUtils.showShortToast(t.msg.toString())
                        }
                    }

                    override fun onRequestBefore() {
                        showLoadingDialog()
                    }

                    override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                        hideLoadingDialog()
                        ToastUtils.showShortToast("网络异常请重试")
                    }

                    override fun onFailure(request: Request?, e: Exception?) {
                        hideLoadingDialog()
                        ToastUtils.showShortToast("网络异常请重试")
                    }
                })
        }

        login_back.clickDelay {
            finish()
        }

        login_btn.clickDelay {
            // Checks run in order (agreement box, then 11-character phone, then non-empty code),
            // and the first failure returns before any request is sent.
            if (!check.isChecked) {
                ToastUtils.showShortToast("请先勾选协议")
                return@clickDelay
            }

            if (login_ed_phone.text.isNotEmpty() && login_ed_phone.text.length == 11) {

            } else {
                MyAnimUtil.shakeAnimation(login_ed_phone)
                return@clickDelay
            }

            if (login_ed_code.text.isEmpty()) {
                MyAnimUtil.shakeAnimation(login_ed_code_cl)
                return@clickDelay
            }

            HttpUtils.getInstance().userCodeLogin(
                login_ed_phone.text.toString(),
                login_ed_code.text.toString(),
                mCode,
                object : BaseCallback<LoginInfoBean>() {
                    override fun onSuccess(response: Response?, t: LoginInfoBean) {
                        hideLoadingDialog()
                        if (t.isIssucc) {
                            UserDataUtils.getInstance().putUserInfo(t.data)

                            // Because updateUserInfo subscribes with the default posting mode,
                            // this post calls finish() on this activity right away. finish() does
                            // not stop the following lines, so the update request, the second
                            // event and the flag write still happen.
                            EventBus.getDefault().post(UserInfoEvent())

                            getUpdateInfo()

                            EventBus.getDefault().post(LoginSucEvent())

                            // Clears the "iswxlogin" flag, marking this login as having gone
                            // through the phone-code path.
                            SpUtils.getInstance().putBoolean("iswxlogin", false)
                            finish()
                        } else {
                            ToastUtils.showShortToast(t.msg.toString())
                        }
                    }

                    override fun onRequestBefore() {
                        showLoadingDialog()
                    }

                    override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                        hideLoadingDialog()
                        ToastUtils.showShortToast("网络异常请重试")
                    }

                    override fun onFailure(request: Request?, e: Exception?) {
                        hideLoadingDialog()
                        ToastUtils.showShortToast("网络异常请重试")
                    }
                })
        }

        login_xieyi.clickDelay {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type",0)
            startActivity(intent)
        }

        login_zhengce.clickDelay {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type",1)
            startActivity(intent)
        }
    }

    override fun initData() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling stops onTick and onFinish from writing to login_tv_code after the views are
        // gone.
        mCountDownTimer?.cancel()
        mCountDownTimer = null

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Runs after a code login. Its callback touches no views, only saves the UpdateBean, shows a
     * toast and posts UserInfoEvent, so it can still finish after this activity is closed. Error
     * and failure are ignored silently.
     */
    fun getUpdateInfo() {
        HttpUtils.getInstance().postUpdate(object : BaseCallback<UpdateBean>() {
            override fun onRequestBefore() {}

            override fun onSuccess(response: Response, updateBean: UpdateBean?) {
                if (updateBean != null && updateBean.issucc) {
                    DataSaveUtils.getInstance().saveAppData(updateBean)
                    ToastUtils.showShortToast("登录成功")
                    EventBus.getDefault().post(UserInfoEvent())
                }
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {

            }

            override fun onFailure(request: Request, e: Exception) {

            }
        })
    }

    fun regToWx() {
        // The same id from DataSaveUtils is passed both to createWXAPI and to registerApp.
        api = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().wxId, true)
        api!!.registerApp(DataSaveUtils.getInstance().wxId)
    }

    /**
     * Each call makes a new timer and overwrites mCountDownTimer without cancelling the old one.
     * The button is only made unclickable on the first tick, about a second after start.
     */
    fun startCountDown() {
        //millisInFuture 总时间
        //countDownInterval 间隔时间
        mCountDownTimer = object : CountDownTimer(cdTime, 1000) {
            override fun onFinish() {
                login_tv_code.isClickable = true
                login_tv_code.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                login_tv_code.isClickable = false
                // Integer division floors the remaining time. 59000 ms shows 59秒, and a tick at 57
                // 999 ms shows 57秒.
                login_tv_code.text = "${millisUntilFinished / 1000}秒"
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * Any UserInfoEvent posted anywhere in the app while this screen is registered closes it.
     */
    @Subscribe
    fun updateUserInfo(event: UserInfoEvent) {
        finish()
    }
}
