/*
 * Handles WeChat callbacks for sharing, payment and login, and runs the whole login chain itself.
 * For a granted login code, onResp starts a series of asynchronous steps: getAccessToken trades
 * the code at the WeChat OAuth endpoint, getUserInfo fetches the profile, serverLogin sends it to
 * the app backend through HttpUtils, and on success getUpdateInfo refreshes app data. Each step is
 * started from the previous step's OkHttp or BaseCallback callback, so the chain keeps running
 * after onResp has already finished the activity. The static isShowWXPay decides whether WeChat
 * Pay is offered, and startAction sends a payment request built from a backend order.
 */
package com.bririlin.daoshurijinian.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalriren.ixnolor.bean.LoginSucEvent;
import com.dalriren.ixnolor.bean.UserInfoEvent;
import com.dalriren.ixnolor.util.UserDataUtils;
import com.dalriren.ixnolor.util.pay.PayUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 微信的回调以及相关配置类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // As in WXEntryActivity, the SDK object is keyed to the app id saved in DataSaveUtils.
        api = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused rather than recreated, setIntent keeps getIntent() pointing
        // at the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every response's code, message, transaction and type is logged before it is routed.
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode+","+resp.errStr+","+resp.transaction+","+resp.getType());
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://分享
            finish();
			break;
		case 5://支付
            // Zero means success and makes PayUtil refresh account info; any other code only shows
            // a toast and logs the code.
            if (resp.errCode == 0) {//支付成功
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                PayUtil.INSTANCE.getUpdateInfo();//更新相关信息
            } else {//支付失败
                ToastUtils.showShortToast("支付失败");
                Log.e("java", "onResp: "+resp.errCode );
            }
			break;
		case ConstantsAPI.COMMAND_SENDAUTH://微信登录
			//登录回调
			switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://成功
            	String authCode = ((SendAuth.Resp) resp).code;
                // Starts the asynchronous token exchange. The finish() after the switch still
                // closes the activity right away, while the network chain goes on.
                getAccessToken(authCode);
            	Log.d("wxlogin", authCode.toString()+"");
            	break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                finish();
	            break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                finish();
	            break;
            // Error code 2 skips the inner finish, but the finish() after the switch still closes
            // the screen.
            case 2://此错误码只走下面的关闭
                break;
            default:
                finish();
	            break;
			}
			break;

		default:
			break;
		}

		// This runs for every response type, including unknown types and a granted login, so the
		// activity never stays open after onResp.
		finish();
	}

    /**
     * Builds the OAuth access_token URL from the stored app id, the app secret, the login code and
     * grant_type=authorization_code, then fetches it on an OkHttp background thread. The token and
     * openid parsed from the reply go to getUserInfo. A network failure is only logged, which ends
     * the login chain without any message to the user.
     */
    private void getAccessToken(String code){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        stringBuffer.append("?appid=");
        stringBuffer.append(DataSaveUtils.getInstance().getWxId());
        stringBuffer.append("&secret=");
        stringBuffer.append("YOUR_WX_APP_SECRET");
        stringBuffer.append("&code=");
        stringBuffer.append(code);
        stringBuffer.append("&grant_type=authorization_code");
        String url = stringBuffer.toString();

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("fan1n2", "onFailure: ");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole reply once, and the body cannot be read a second
                // time.
                String string = response.body().string();
                Log.d("fan12", "onResponse");
//                    解析access_token和openid
                String accessToken=null;
                String openid = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // A reply without access_token makes getString throw and leaves accessToken
                    // null, so getUserInfo returns at once.
                    accessToken = jsonObject.getString("access_token");
                    openid = jsonObject.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getUserInfo(accessToken,openid);
            }
        });

    }
    /**
     * Runs after a successful server login. On success it stores the UpdateBean as app data, shows
     * the login-success toast and posts a second UserInfoEvent. Errors and failures are ignored.
     */
    private void getUpdateInfo() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, UpdateBean o) {
                DataSaveUtils.getInstance().saveAppData(o);
                ToastUtils.showShortToast("登录成功");
                EventBus.getDefault().post(new UserInfoEvent());
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
	
    /**
     * Calls the WeChat userinfo endpoint with the token and openid, saves the raw JSON, then
     * passes openid, nickname, sex and headurl to serverLogin. A null token stops the chain here.
     */
    private void getUserInfo(String accessToken,String openid){
        if (accessToken==null){
        	return;
		}
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("fan12", "onFailure: ");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.d("fan123", "onResponse: "+string);
                // The raw profile JSON is saved under "responseInfo" in the private "userInfo"
                // preferences. commit() writes synchronously, on the OkHttp callback thread.
                SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("responseInfo",string);
                Log.i("sss","onResponse: "+string);
                edit.commit();
                String userOpenid = null;
                String nickname = null;
                String sex = null;
                String headurl = null;
                try {
                    // Keys are read in order, so one missing key leaves that field and every later
                    // field null. serverLogin is still called with whatever was read.
                    JSONObject jsonObject = new JSONObject(string);
                    userOpenid = jsonObject.getString("openid");
                    nickname = jsonObject.getString("nickname");
                    sex = jsonObject.getString("sex");
                    headurl = jsonObject.getString("headurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                serverLogin(userOpenid, nickname, sex, headurl);
            }
        });
    }

    /**
     * Sends the WeChat profile to the app backend through HttpUtils.wechatLogin. An error or
     * network failure only shows a toast.
     */
    private void serverLogin(String openid,String nickname,String sex,String headurl) {
        HttpUtils.getInstance().wechatLogin(openid, nickname, sex, headurl, new BaseCallback<LoginInfoBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("服务器连接失败");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("网络连接失败");
            }

            @Override
            public void onSuccess(Response response, LoginInfoBean loginInfoBean) {

                // Only a reply with isIssucc true logs the user in. It stores user id, key and
                // avatar through Utils, stores the full data in UserDataUtils, posts
                // UserInfoEvent, starts getUpdateInfo and posts LoginSucEvent. Any other reply is
                // only logged.
                if (loginInfoBean.isIssucc()) {
                    Utils.setLoginInfo(loginInfoBean.getData().getUser_id(), loginInfoBean.getData().getUkey(), loginInfoBean.getData().getHeadimg());
                    UserDataUtils.Companion.getInstance().putUserInfo(loginInfoBean.getData());
                    EventBus.getDefault().post(new UserInfoEvent());
                    getUpdateInfo();
                    EventBus.getDefault().post(new LoginSucEvent());
                    finish();
                }
                Log.i("sss", new StringBuilder("onSuccess: ").append(loginInfoBean.toString()).toString());

            }
        });
    }

        /**
         * Returns true only when a WeChat app id is stored, the goods list is loaded and every
         * item's payway contains "1", so an empty list gives true. contains is a substring test:
         * payways "1,2" and "12" both pass, while a single "2" makes the whole result false.
         */
        public static Boolean isShowWXPay(){
            if (TextUtils.isEmpty(DataSaveUtils.getInstance().getWxId())){
                return false;
            }
            if (DataSaveUtils.getInstance().getAllGds()==null){
                return false;
            }else {
                for (Gds gds:DataSaveUtils.getInstance().getAllGds()){
                    if (!gds.getPayway().contains("1")){
                        return false;
                    }
                }
                return true;
            }

        }

    public static void startAction(Context mContext, OdResultBean odResultBean) {
        // The SDK object is created with the order's app id, but registerApp uses the stored app
        // id.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext,odResultBean.getAppid(), false);
        api.registerApp(DataSaveUtils.getInstance().getWxId());
        // Every PayReq field is copied unchanged from the backend order result; nothing is
        // computed on the device.
        PayReq req = new PayReq();
        req.appId = odResultBean.getAppid();
        //微信支付商户号
        req.partnerId = odResultBean.getPartnerId();
        //预支付码
        req.prepayId = odResultBean.getPrepayid();
        req.packageValue = odResultBean.getPackage_str();
        //随机字符串
        req.nonceStr = odResultBean.getNonce_str();
        req.timeStamp = odResultBean.getTimestramp();
        //签名
        req.sign = odResultBean.getSign();

        // The payment outcome comes back later through onResp, in the type 5 branch that refreshes
        // data via PayUtil.
        api.sendReq(req);
    }

}
