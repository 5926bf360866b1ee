/*
 * Handles results that the WeChat SDK delivers to this activity, and holds a chain of requests
 * that turns an auth code into an app-server login. onCreate passes the launching intent to
 * handleIntent, which calls onResp. A successful auth result posts its code on EventBus as a
 * Wxlogin event, share and other auth results just close the activity, and payment results show a
 * toast. The login chain runs getAccessToken, getUserInfo, serverLogin and getUpdateInfo in turn.
 * Each step is started from the asynchronous callback of the step before it.
 */
package com.welronix.jinianridaoshu.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalriren.ixnolor.bean.LoginSucEvent;
import com.dalriren.ixnolor.bean.UserInfoEvent;
import com.dalriren.ixnolor.bean.Wxlogin;
import com.dalriren.ixnolor.util.GT.http.HttpHelper;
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

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

  /**
   * Sent as the secret parameter of the token request and replaced with asterisks before that URL
   * is logged.
   */
  private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

  private IWXAPI iwxapi; //微信api接口
  private WXEntryActivity mContext;
  private String unionid;
  private String openid;

  private ProgressBar progressBar;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The app id is read from DataSaveUtils, the same value getAccessToken puts in its appid
    // parameter.
    iwxapi =
        WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId(), false); //初始化微信api
    // Parses the intent WeChat sent and calls back onReq or onResp on this handler.
    iwxapi.handleIntent(getIntent(), this); //处理意图
  }

  /**
   * Requests coming from WeChat are not processed; the activity just closes.
   */
  @Override public void onReq(BaseReq baseReq) {
    finish();
  }

  @Override public void onResp(BaseResp baseResp) {
    //7 . 登录和分享返回值：//分享：0:用户同意, -4:用户拒绝授权, -2:用户取消//登录：0:用户同意, -4:用户拒绝授权, -2:用户取消
    Log.e("java", "onResp: " + baseResp.errCode);
    Log.e("java", "onResp: " + baseResp.getType());
    switch (baseResp.getType()) {
      case ConstantsAPI.COMMAND_SENDAUTH:
        switch (baseResp.errCode) {
          case BaseResp.ErrCode.ERR_AUTH_DENIED:
          // Handled exactly like ERR_AUTH_DENIED: the activity closes without posting anything.
          case 2:
            finish();
            break;
          case BaseResp.ErrCode.ERR_USER_CANCEL:
            finish();
            break;
          case BaseResp.ErrCode.ERR_OK:
            // The cast holds because a COMMAND_SENDAUTH response is a SendAuth.Resp; the code is
            // not exchanged here, only handed to Wxlogin subscribers.
            String code = ((SendAuth.Resp) baseResp).code;
            EventBus.getDefault().post(new Wxlogin(code));
            finish();
            break;
          default:
            finish();
            break;
        }
        break;

      case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
        finish();
        break;
      //支付返回
      case 5:
        // Neither payment branch calls finish, so the activity stays open after a payment result.
        if (baseResp.errCode == 0) {
          Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
          PayUtil.INSTANCE.getUpdateInfo();
        } else {
          //显示错误
          ToastUtils.showShortToast("支付失败");
          Log.e("java", "onResp: " + baseResp.errCode);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Builds the authorization_code exchange URL and sends it with enqueue, so both callbacks run on
   * OkHttp's worker threads, not the main thread.
   */
  private void getAccessToken(String code) {
    StringBuffer urlSbuf = new StringBuffer();
    urlSbuf.append("https://api.weixin.qq.com/sns/oauth2/access_token");
    urlSbuf.append("?appid=");
    urlSbuf.append(DataSaveUtils.getInstance().getWxId());
    urlSbuf.append("&secret=");
    urlSbuf.append(WX_APP_SECRET);
    urlSbuf.append("&code=");
    urlSbuf.append(code);
    urlSbuf.append("&grant_type=authorization_code");
    // the app secret is masked before logging
    Log.d("urlurl", urlSbuf.toString().replace(WX_APP_SECRET, "***"));
    //2，拿到access_token
    OkHttpClient okHttpClient = new OkHttpClient();
    Request request = new Request.Builder().url(urlSbuf.toString()).get().build();
    Call call = okHttpClient.newCall(request);
    call.enqueue(new Callback() {
      // A network failure shows a toast and closes the activity, ending the chain.
      @Override public void onFailure(Call call, IOException e) {
        Log.d("fan1n2", "onFailure: " );
        ToastUtils.showShortToast("网络连接失败");
        finish();
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and can be called only once per response.
        String result = response.body().string();
        Log.d("fan12", "onResponse: " + result);
        String access_token = null;
        String unionID = null;
        try {
          JSONObject json = new JSONObject(result);
          // getString throws when a key is absent, so an error reply without access_token, such as
          // one carrying only errcode, leaves access_token null and getUserInfo returns at once.
          access_token = json.getString("access_token");
          // The openid field is held in unionID and later sent as the openid query parameter.
          unionID = json.getString("openid");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        getUserInfo( access_token, unionID);
      }
    });
  }

  private void getUserInfo( String access_token, String unionID) {
    // A null token means the exchange failed; the chain stops here and the activity stays open.
    if(access_token == null) return;
    //3，拿到用户信息
    String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
        + access_token + "&openid=" + unionID;
    OkHttpClient okHttpClient = new OkHttpClient();
    Request request = new Request.Builder().url(url).get().build();
    Call call = okHttpClient.newCall(request);
    call.enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        // A failure is only logged; there is no toast and serverLogin is not reached.
        Log.d("fan12", "onFailure: " );
      }

      @Override public void onResponse(Call call, Response response) throws IOException {

        String result = response.body().string();
        Log.d("fan123", "onResponse: " + result);
        SharedPreferences spref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spref.edit();//获取编辑器
        // The raw reply is saved before parsing, so it is kept even when the JSON below fails to
        // parse; commit writes it synchronously on this worker thread.
        edit.putString("responseInfo", result);
        Log.i("sss", "onResponse: "+result);
        edit.commit();//提交修改

        //这里是取昵称
        String openid = null;
        String nickname = null;
        String headimgurl = null;
        String wx_sex = null;
        // Keys are read in order and the first missing one ends the try. For example, a missing
        // "sex" leaves wx_sex and headimgurl null while openid and nickname keep their values.
        try {
          JSONObject json = new JSONObject(result);
          openid = json.getString("openid");
          nickname = json.getString("nickname");
          wx_sex = json.getString("sex");
          headimgurl = json.getString("headimgurl");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Called whether or not parsing succeeded, so some or all of the arguments may be null.
        serverLogin(openid, nickname, wx_sex, headimgurl);
      }
    });
  }

  private void serverLogin(String openid, String nickname, String wx_sex, String headimgurl) {

    HttpHelper.wxlogin(openid, nickname, wx_sex, headimgurl, new BaseCallback<LoginInfoBean>() {
      @Override public void onRequestBefore() {
      }

      @Override public void onFailure(Request request, Exception e) {
        ToastUtils.showShortToast("网络连接失败");
      }

      @Override public void onSuccess(Response response, LoginInfoBean loginInfoBean) {
        // The login is stored only when isIssucc is true: Utils keeps the id, ukey and head image
        // and UserDataUtils caches the whole data object. A false result is only logged and the
        // activity stays open.
        if (loginInfoBean.isIssucc()){
          Utils.setLoginInfo(loginInfoBean.getData().getUser_id(), loginInfoBean.getData().getUkey(),
              loginInfoBean.getData().getHeadimg());
          UserDataUtils.Companion.getInstance().putUserInfo(loginInfoBean.getData());
          //登录之后刷新更新信息
          getUpdateInfo();
          EventBus.getDefault().post(new LoginSucEvent());
          finish();
        }
        Log.i("sss", "onSuccess: " + loginInfoBean.toString());
      }

      @Override public void onError(Response response, int errorCode, Exception e) {

        ToastUtils.showShortToast("服务器连接失败");
      }
    });
  }

  //更新用户信息数据
  private void getUpdateInfo() {
    // On success the UpdateBean is saved, a toast is shown, UserInfoEvent is posted and the
    // activity is finished; failures and errors are ignored.
    HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
      @Override public void onRequestBefore() {
      }

      @Override public void onFailure(Request request, Exception e) {

      }

      @Override public void onSuccess(Response response, UpdateBean updateBean) {
        DataSaveUtils.getInstance().saveAppData(updateBean);
        ToastUtils.showShortToast("登录成功");
        EventBus.getDefault().post(new UserInfoEvent());
        finish();
      }

      @Override public void onError(Response response, int errorCode, Exception e) {

      }
    });
  }
}
