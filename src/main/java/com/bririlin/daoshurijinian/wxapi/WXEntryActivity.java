/*
 * Turns the result WeChat hands back after a login, share or payment into app-side action.
 * onCreate builds an SDK object from the stored app id and passes it the launch intent, and the
 * SDK then calls onReq or onResp on this activity. A granted login only forwards the authorization
 * code as a Wxlogin EventBus event, so turning it into a token is up to a subscriber.
 */
package com.bririlin.daoshurijinian.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalriren.ixnolor.bean.Wxlogin;
import com.dalriren.ixnolor.util.pay.PayUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;
    private WXEntryActivity mContext;
    private String openid;
    private String unionid;
    private ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from DataSaveUtils each time the activity is created, so it must
        // already be saved there when WeChat launches this screen.
        iwxapi = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId(), false);
        // The SDK decodes the intent WeChat launched this activity with and calls back onReq or
        // onResp.
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not served here; the screen just closes.
        finish();
    }

    //判断当前是否为登录授权状态还是支付回调接口
    //SendAuth.Resp为登录回调
    //PayResp为微信支付回调
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH://微信登录回调
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK://成功
                        //把微信返回的code通过事件发出去
                        String code1 = ((SendAuth.Resp) baseResp).code;
                        // Subscribers get the raw login code; nothing in this class exchanges it
                        // for a token.
                        EventBus.getDefault().post(new Wxlogin(code1));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                        finish();
                        break;
                    // Error code 2 is the only login outcome that leaves the activity open.
                    case 2://此错误码不关闭页面
                        break;
                    default:
                        finish();
                        break;
                }

                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://发送分享回调
                finish();
                break;
            // Unlike the login and share branches, this branch never calls finish(). A zero code
            // refreshes account data through PayUtil, and any other code shows a toast and logs
            // the code.
            case 5://支付回调
                if (baseResp.errCode == 0) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    PayUtil.INSTANCE.getUpdateInfo();//更新相关信息
                } else {
                    ToastUtils.showShortToast("支付失败");
                    Log.e("java", "onResp: " + baseResp.errCode);
                }
                break;
        }
    }
}
