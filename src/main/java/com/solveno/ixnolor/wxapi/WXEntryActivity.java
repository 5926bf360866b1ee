/*
 * Receives callbacks from the WeChat SDK. onCreate builds an IWXAPI with the stored app id and
 * passes it the launching intent, and the SDK then calls onReq or onResp. onResp branches on the
 * response type. Payment results show a toast and, on success, refresh through PayUtil. Share
 * results close the screen. Login results post the auth code as a Wxlogin event on the default
 * EventBus and close the screen.
 */
package com.solveno.ixnolor.wxapi;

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
    private WXEntryActivity mContext;
    private IWXAPI iwxapi;
    private ProgressBar progressBar;
    private String unionid;
    private String openid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument to createWXAPI turns off the SDK's app signature check.
        iwxapi = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId(), false);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not processed; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // Code 0 is ERR_OK. This payment branch never calls finish, so the activity stays
                // open after the toast.
                if (resp.errCode == 0) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    PayUtil.INSTANCE.getUpdateInfo();
                } else {
                    ToastUtils.showShortToast("支付失败");
                    Log.e("java", "onResp: " + resp.errCode);
                }

                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                finish();
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                switch (resp.errCode) {
                    // A denied or cancelled login closes the screen without posting, so Wxlogin
                    // listeners get no event for it.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL://取消
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK://正常
                    {
                        // The cast holds because this branch only runs for COMMAND_SENDAUTH
                        // responses. The code is posted before finish, so subscribers receive it
                        // even though the activity is closing.
                        String code = ((SendAuth.Resp)resp).code;
                        EventBus.getDefault().post(new Wxlogin(code));
                        finish();
                    }
                    break;
                    case 2:
                        // error code 2 leaves the activity open
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                break;

        }
    }


}
