/*
 * Receives the WeChat OpenSDK's callback intents, hands them to the SDK in onCreate, and routes
 * each response by type. A login result posts its authorization code through EventBus. A share
 * result just closes the screen. A payment result shows a toast and, on success, asks PayUtil to
 * refresh. The activity sets no layout and finishes after most outcomes, so it lives only for one
 * callback.
 */
package com.alnolia.daojishi.wxapi;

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


    private String unionid;
    private String openid;
    private ProgressBar progressBar;
    private IWXAPI iwxapi;
    private WXEntryActivity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API uses the app id saved in DataSaveUtils with signature checking off; handleIntent
        // parses the launching intent and calls back onReq or onResp on this activity.
        iwxapi = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId(), false);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH://登录回调
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // The cast holds because the type is COMMAND_SENDAUTH; the one-time code
                        // reaches any EventBus subscriber for Wxlogin before this screen closes.
                        String code = ((SendAuth.Resp) resp).code;
                        EventBus.getDefault().post(new Wxlogin(code));
                        finish();
                        break;
                    // With error code 2 the activity is left open instead of finished.
                    case 2:
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://分享回调
                finish();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // Zero equals BaseResp.ErrCode.ERR_OK; a failure only logs its code, and this
                // branch never calls finish.
                if (resp.errCode == 0) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    PayUtil.INSTANCE.getUpdateInfo();
                } else {
                    ToastUtils.showShortToast("支付失败");
                    Log.e("java", "onResp: "+ resp.errCode);
                }
                break;
        }

    }
}
