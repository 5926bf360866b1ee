/*
 * Drives a WeChat OAuth sign-in screen that can either log a user in or confirm a WeChat account
 * before deregistering it. initView picks the mode from the "type" extra and registers the app
 * with WeChat, and initData subscribes the activity to EventBus. A button click sends an auth
 * request, and the resulting code comes back as a Wxlogin event. The code then either runs the
 * token → profile → server-login chain or posts a logout. Each network step continues in the
 * callback of the previous one.
 */
package com.dalriren.ixnolor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.bean.LoginSucEvent
import com.dalriren.ixnolor.bean.UserInfoEvent
import com.dalriren.ixnolor.bean.Wxlogin
import com.dalriren.ixnolor.ui.SplashActivity
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.UserDataUtils

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * The shared state is the mode flag and the WeChat API handle, and both are set in initView before
 * any click or event uses them.
 */
class WxloginActivity : BaseActivity() {


    /**
     * Created in regToWx; initListener's click handler dereferences it with !!, so regToWx must
     * have run first.
     */
    private var api: IWXAPI? = null
    /**
     * When true, the auth code from WeChat is routed to setLogout instead of the login chain.
     */
    private var isloginout = false
    private var mCountDownTimer : CountDownTimer? = null
    private val cdTime: Long = 59000
    /**
     * Read once when the activity is constructed, under the LOGIN_CODE key from the companion
     * object.
     */
    private var mCode:String = SpUtils.getInstance().getString(LOGIN_CODE)


    // 获取令牌access_token
    private fun getAccessToken(code: String) {
        // The dialog stays up across all three chained requests and is hidden only where a step
        // ends or fails.
        showLoadingDialog()
        val sb = StringBuffer()
        sb.apply {
            append("https://api.weixin.qq.com/sns/oauth2/access_token")
            append("?appid=").append(DataSaveUtils.getInstance().wxId)
            append("&secret=").append("YOUR_WECHAT_APP_SECRET")
            append("&code=").append(code)
            append("&grant_type=authorization_code")
        }
        // 不记录 secret 和 code
        Log.d("urlurl", sb.substring(0, sb.indexOf("&secret=")))

        // A new OkHttpClient per call, and enqueue runs the request asynchronously, so the
        // callbacks below arrive off the calling thread.
        OkHttpClient().newCall(Request.Builder().url(sb.toString()).get().build()).enqueue(object :
            Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("fan1n2", "onFailure: ")
                ToastUtils.showShortToast("网络连接失败")
                finish()
            }

            // body()!!.string() reads the whole body and can only be consumed once.
            override fun onResponse(call: Call, response: Response) {
                val jsonStr = response.body()!!.string()


                // 响应中含有令牌，不记录内容
                Log.d("fan12", "onResponse")



                //获取令牌access_token
                var access_token: String? = null
                var openId: String? = null


                // getString throws when a key is absent, so a response without access_token or
                // openid (an error object, for instance) ends the chain here with a toast.
                try {
                    val json = JSONObject(jsonStr)
                    access_token = json.getString("access_token")
                    //access_token令牌的用户ID标识
                    openId = json.getString("openid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    hideLoadingDialog()
                    ToastUtils.showShortToast("服务器连接失败")
                    return
                }

                // Hands off to the profile request; the loading dialog is still showing.
                getUserInfo(access_token, openId)
            }
        })
    }

    //根据access_token获取用户信息
    private fun getUserInfo(access_token: String?, openId: String?) {
        // After a successful parse the token is non-null; this guard only stops a direct call with
        // null.
        if (access_token == null) {
            return
        }
        // Both values go into the query string as-is, without URL encoding.
        val url  = "https://api.weixin.qq.com/sns/userinfo?access_token=".plus(access_token).plus("&openid=").plus(openId)

        OkHttpClient().newCall(Request.Builder().url(url).get().build()).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                Log.d("fan12", "onFailure: ")
                hideLoadingDialog()
            }

            override fun onResponse(call: Call, response: Response) {
                val userInfo = response.body()!!.string()

                Log.d("fan123", "onResponse: $userInfo")


                // The raw profile JSON is kept in the private "userInfo" prefs under
                // "responseInfo"; commit writes synchronously before parsing continues.
                val sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                val edit = sp.edit()
                edit.putString("responseInfo", userInfo)
                Log.i("sss", "onResponse: $userInfo")
                edit.commit()
                var  response_openid: String? = null
                var  response_nickname: String? = null
                var  response_sex: String? = null
                var  response_headimgurl: String? = null

                // All four fields are required; if any one is missing, the server login is
                // skipped.
                try {
                    val info = JSONObject(userInfo)
                    response_openid = info.getString("openid")
                    response_nickname = info.getString("nickname")
                    response_sex = info.getString("sex")
                    response_headimgurl = info.getString("headimgurl")

                } catch (e: JSONException) {
                    e.printStackTrace()
                    hideLoadingDialog()
                    ToastUtils.showShortToast("服务器连接失败")
                    return
                }
                // The openid and the iswxlogin flag are saved before the server replies, so they
                // stay set even if serverLogin fails.
                SpUtils.getInstance().putString("openid",response_openid)
                SpUtils.getInstance().putBoolean("iswxlogin",true)
                //向服务器发送登录
                serverLogin(response_openid, response_nickname,response_sex,response_headimgurl)
            }

        })

    }

    /**
     * Exchanges the WeChat profile for the app's own user id and key through HttpHelper.wxlogin.
     */
    private fun serverLogin(wxopenid: String?, nickname: String?, sex: String?, headurl: String?) {
        HttpHelper.wxlogin(wxopenid,nickname,sex,headurl,object :BaseCallback<LoginInfoBean>(){
            override fun onError(response: Response, errorCode: Int, e: Exception) {
                ToastUtils.showShortToast("服务器连接失败")
                hideLoadingDialog()
            }

            override fun onFailure(request: Request, e: Exception) {
                ToastUtils.showShortToast("网络连接失败")
                finish()
            }

            override fun onRequestBefore() {

            }

            override fun onSuccess(response: Response, bean: LoginInfoBean) {
                // On success the credentials are stored and UserInfoEvent is posted. Because this
                // activity subscribes to that event in updateUserInfo, it finishes right away,
                // while getUpdateInfo is still in flight.
                if (bean.isIssucc) {
                    //更新用户信息
                    val loginInfoDataBean = bean.data
                    val user_id = loginInfoDataBean.user_id

                    val ukey = loginInfoDataBean.ukey
                    Utils.setLoginInfo(user_id, ukey,loginInfoDataBean.headimg);

                    val dataUtils = UserDataUtils.getInstance()
                    dataUtils.putUserInfo(loginInfoDataBean);
                    EventBus.getDefault().post(UserInfoEvent())
                    getUpdateInfo()
                    EventBus.getDefault().post(LoginSucEvent())

                }else{
                    // On failure the bean's code field is what appears in the toast.
                    ToastUtils.showShortToast(bean.code)
                    hideLoadingDialog()
                }

                Log.i("sss", "onSuccess: $bean")
                // Runs after both branches, so the dialog is hidden whatever isIssucc was.
                hideLoadingDialog()
            }


        })
    }


    /**
     * The argument is the auth code carried by the Wxlogin event; it is passed as the second
     * argument when reading the stored "openid".
     */
    private fun setLogout(openid: String?) {
        val map = MapUtils.getCurrencyMap()
        val openID = SpUtils.getInstance().getString("openid",openid)
        map["open_id"] = openID
        HttpUtils.getInstance().post(HttpHelper.getUrl("user_wechat_logout"), map, object : BaseCallback<ResultBean>() {
            override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                ToastUtils.showShortToast("注销账号失败！")
                hideLoadingDialog()

            }

            override fun onFailure(request: Request?, e: Exception?) {
                ToastUtils.showShortToast("注销账号失败！")
                hideLoadingDialog()
            }

            override fun onRequestBefore() {
                // Unlike the login chain, this request shows its own loading dialog just before it
                // is sent.
                showLoadingDialog()
            }

            override fun onSuccess(response: Response?, t: ResultBean?) {
                // A null bean counts as failure, the same as isIssucc being false.
                if(t!=null && t.isIssucc){
                    // Resets the stored login keys to empty strings and sets geetol_first_register
                    // back to true.
                    SpUtils.getInstance().run {
                        putBoolean("geetol_first_register", true);
                        putString("user_id", "");
                        putString("user_key", "");
                        putString("user_head", "");

                    }
                    UserDataUtils.getInstance().clearUserInfo()
                    // Every tracked activity is cleared before SplashActivity starts, so the app
                    // restarts from a fresh task state.
                    MyApp.appContext.clearAllActivity();
                    ToastUtils.showShortToast("注销账号成功！")
                    SpUtils.getInstance().putString("openid","")
                    startActivity(Intent(this@WxloginActivity, SplashActivity::class.java))

                }else{
                    // The server's msg is shown when present; otherwise the fixed failure text is
                    // used.
                    ToastUtils.showShortToast(t?.msg?:"注销账号失败！")
                    hideLoadingDialog()
                }
            }
        })
    }

    /**
     * Receives the auth code as a Wxlogin event. The default EventBus thread mode delivers it on
     * the thread that posted it.
     */
    @Subscribe()
    fun Wxlogin(bean: Wxlogin){
        if(isloginout){

            setLogout(bean.code)
        }else{
            getAccessToken(bean.code)
        }
    }

    /**
     * Refreshes app data after login. Errors and failures are ignored, and the "登录成功" toast
     * appears only when the bean is non-null and issucc is true.
     */
    fun getUpdateInfo(){

        HttpUtils.getInstance().postUpdate(object : BaseCallback<UpdateBean>(){
            override fun onFailure(request: Request, e: java.lang.Exception) {

            }

            override fun onError(response: Response, errorCode: Int, e: java.lang.Exception) {

            }

            override fun onRequestBefore() {

            }

            override fun onSuccess(response: Response, updateBean: UpdateBean?) {
                if (updateBean!=null) {
                    if (updateBean.issucc){
                        DataSaveUtils.getInstance().saveAppData(updateBean);
                        ToastUtils.showShortToast("登录成功")
                        EventBus.getDefault().post(UserInfoEvent())
                    }
                }
            }

        })
    }




    /**
     * The check avoids registering twice, which EventBus rejects with an exception.
     */
    override fun initData() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {

        findViewById<LinearLayout>(R.id.rlwxlogin).clickDelay {
            // The agreement checkbox is enforced only in login mode; in "type" mode initView hides
            // the agreement row.
            if (!intent.hasExtra("type")) {
                val cb = findViewById<CheckBox>(R.id.check)
                if (!cb!!.isChecked) {
                    ToastUtils.showShortToast("请先勾选协议")
                    return@clickDelay
                }
            }
            // 发送授权请求
            val req = SendAuth.Req()
            // snsapi_userinfo is the scope the later sns/userinfo request needs; a narrower scope
            // would not return the profile fields parsed in getUserInfo.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_up"
            api!!.sendReq(req)
        }

        // Switches to code login and closes this screen.
        findViewById<PressedTextView>(R.id.tocodelogin).clickDelay {
            Intentuntils.intentcodelogin(this@WxloginActivity)
            finish()
        }

        findViewById<ImageView>(R.id.login_back).clickDelay {
            finish()
        }

        // Both links open WebActivity; the "type" extra is 0 for login_xieyi and 1 for
        // login_zhengce.
        findViewById<TextView>(R.id.login_xieyi).clickDelay{
            val intent = Intent(this@WxloginActivity, WebActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.login_zhengce).clickDelay{
            val intent = Intent(this@WxloginActivity, WebActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

    }

    override fun initView() {
        setContentView(R.layout.activity_wxlogin)
        // The branch below sets tocodelogin's visibility again, so its final state follows the
        // "type" extra rather than iscodelogin.
        if (Intentuntils.iscodelogin()){
            findViewById<PressedTextView>(R.id.tocodelogin).run {
                visibility = View.VISIBLE
            }
        }else{
            findViewById<PressedTextView>(R.id.tocodelogin).run {
                visibility = View.GONE
            }
        }

        // Any "type" extra, whatever its value, switches the screen into the verify-before-logout
        // mode.
        if (intent.hasExtra("type")) {
            findViewById<PressedTextView>(R.id.wxlohgin).run {
                text = "验证微信"
            }
            isloginout = true
            findViewById<LinearLayout>(R.id.login_xieyi_ll).run {
                visibility = View.GONE
            }
            findViewById<PressedTextView>(R.id.tocodelogin).run {
                visibility = View.GONE
            }
        } else {
            isloginout = false
            findViewById<LinearLayout>(R.id.login_xieyi_ll).run {
                visibility = View.VISIBLE
            }
            findViewById<PressedTextView>(R.id.tocodelogin).run {
                visibility = View.VISIBLE
            }
            findViewById<PressedTextView>(R.id.wxlohgin).run {
                text = "微信登录"
            }
        }
        // The WeChat handle is created here, before initListener's click can call sendReq.
        regToWx()
    }


    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        // Unregistering stops events from reaching the destroyed activity and releases EventBus's
        // reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 向微信注册app
    fun regToWx() {
        // The third argument asks the WeChat SDK to check the app signature; registerApp has to be
        // called before sendReq can reach WeChat.
        api = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().wxId, true)
        api!!.registerApp(DataSaveUtils.getInstance().wxId)
    }

    /**
     * Any UserInfoEvent closes the screen, including those posted by serverLogin and by
     * getUpdateInfo, so a second event after finishing changes nothing.
     */
    @Subscribe()
    fun updateUserInfo(bean : UserInfoEvent){
        finish()
    }

    companion object {
        val LOGIN_CODE = "login_code"
    }


}
