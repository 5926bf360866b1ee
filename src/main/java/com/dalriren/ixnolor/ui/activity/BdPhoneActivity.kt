/*
 * Lets the user bind a phone number to the account through SMS verification. The code button
 * checks for 11 characters, requests a code, keeps the returned key in mCode and in preferences,
 * and starts a 59-second countdown on the button. The bind button posts the phone, the typed code
 * and that key to "sms.bind_tel". On success it updates the cached user's tel, then getUpdateInfo
 * saves fresh app data, posts UserInfoEvent and closes the screen. onDestroy cancels any running
 * countdown.
 */
package com.dalriren.ixnolor.ui.activity

import android.os.CountDownTimer
import android.view.ViewGroup
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.ConsultBean
import com.dalriren.ixnolor.bean.UserInfoEvent
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.MyAnimUtil
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import kotlinx.android.synthetic.main.activity_bd_phone.*
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * 功能:绑定手机号页面
 */
class BdPhoneActivity : BaseActivity() {
    /**
     * Kept so onDestroy can cancel a countdown still running; null before the first code request
     * and after teardown.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * With the 1000 ms tick, the label is millisUntilFinished / 1000, so 58500 ms left shows
     * "58秒".
     */
    private val cdTime = 59 * 1000L
    /**
     * Starts from the key saved under LoginActivity.LOGIN_CODE, so a key from an earlier request
     * is still sent as smskey if no new code is requested here.
     */
    private var mCode : String = SpUtils.getInstance().getString(LoginActivity.LOGIN_CODE)

    override fun initView() {
        setContentView(R.layout.activity_bd_phone)
        // Full width, height wrapped to the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so no further ticks or onFinish change the button after the activity is gone.
        if (null != mCountDownTimer){
            mCountDownTimer!!.cancel()
            mCountDownTimer = null
        }
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setStatusBar(): ImmersionBar {
        return ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
    }

    override fun initListener() {
        /**
         * 获取验证码
         */
        login_tv_code.clickDelay {
            // Only the length is checked; any other length shakes the field and sends no request.
            if (login_ed_phone.text.length != 11) {
                MyAnimUtil.shakeAnimation(login_ed_phone)
                return@clickDelay
            }
            HttpUtils.getInstance().getVarCode(login_ed_phone.text.toString(),
                "STP_143624",
                "",
                object : BaseCallback<ResultBean>(){
                    override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                        hideLoadingDialog()
                        ToastUtils.showShortToast("网络异常请重试")
                    }

                    override fun onFailure(request: Request?, e: Exception?) {
                        hideLoadingDialog()
                        ToastUtils.showShortToast("网络异常请重试")
                    }

                    // The loading dialog opens before the request; the error, failure and success
                    // paths each hide it.
                    override fun onRequestBefore() {
                        showLoadingDialog()
                    }

                    override fun onSuccess(response: Response?, t: ResultBean) {
                        hideLoadingDialog()
                        // On success the key is kept in memory for the bind request and in
                        // preferences so it outlives this screen.
                        if (t.isIssucc){
                            startCountDown()
                            mCode = t.code
                            SpUtils.getInstance().putString(LoginActivity.LOGIN_CODE,t.code)
                        }else {
                            ToastUtils.showShortToast(t.msg.toString())
                        }

                    }

                })
        }

        /**
         * 返回
         */
        login_back.clickDelay{
            finish()
        }

        /**
         * 绑定
         */
        login_btn.clickDelay {
            //请求参数
            val map = MapUtils.getCurrencyMap()
            map["tel"] = login_ed_phone.text.toString()
            map["smscode"] = login_ed_code.text.toString()
            map["smskey"] = mCode
            HttpUtils.getInstance().post(HttpHelper.getUrl("sms.bind_tel"),map,object : BaseCallback<ConsultBean>(){
                override fun onRequestBefore() {

                }

                override fun onSuccess(response: Response?, t: ConsultBean?) {
                    // A result with issucc false shows the server message and stops, so the cached
                    // user info is left unchanged.
                    if (!t?.issucc!!){
                        ToastUtils.showShortToast(t.msg)
                        return
                    }
                    // Only an existing cached user gets the new number, and it is written back so
                    // later reads see it.
                    UserDataUtils.getInstance().getUserInfo()?.let {
                        it.tel = login_ed_phone.text.toString()
                        UserDataUtils.getInstance().putUserInfo(it)
                    }
                    // The screen closes only after the update request succeeds, inside
                    // getUpdateInfo.
                    getUpdateInfo()
                }

                override fun onError(response: Response?, errorCode: Int, e: Exception?) {

                }

                override fun onFailure(request: Request?, e: Exception?) {

                }

            })
        }
    }

    /**
     * Requests update data; only a non-null result with issucc true saves it through
     * DataSaveUtils, notifies UserInfoEvent subscribers and finishes, while failures and
     * unsuccessful results leave the screen open.
     */
    fun getUpdateInfo() {
        HttpUtils.getInstance().postUpdate(object : BaseCallback<UpdateBean>() {

            override fun onRequestBefore() {

            }

            override fun onFailure(request: Request, e: Exception) {


            }

            override fun onSuccess(response: Response, updateBean: UpdateBean?) {
                if (null == updateBean || !updateBean.issucc!!) return
                DataSaveUtils.getInstance().saveAppData(updateBean)
                EventBus.getDefault().post(UserInfoEvent())
                finish()
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {

            }
        })
    }

    /**
     * Each call assigns a new timer to mCountDownTimer; the button stays unclickable while it
     * ticks and reads "获取验证码" again when it finishes.
     */
    fun startCountDown(){
        mCountDownTimer = object : CountDownTimer(cdTime,1000){
            override fun onFinish() {
                login_tv_code.isClickable = true
                login_tv_code.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                login_tv_code.isClickable = false
                login_tv_code.text ="${millisUntilFinished / 1000}秒"
            }

        }
        mCountDownTimer?.start()
    }
}
