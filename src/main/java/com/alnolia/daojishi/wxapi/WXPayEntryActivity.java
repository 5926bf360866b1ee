/*
 * Starts WeChat payments and receives their results. isShowWXPay decides whether the payment
 * option applies. startAction builds a PayReq from the server's order result and sends it through
 * the SDK. The client later opens this activity, and onCreate or onNewIntent hands the intent to
 * the SDK so it calls onResp. onResp shows a toast for the outcome, refreshes through PayUtil on
 * success, and always finishes.
 */
package com.alnolia.daojishi.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalriren.ixnolor.util.pay.PayUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";
    /**
     * Returns true only when an app id is saved, the goods list is not null and every item's
     * payway string contains "1", so an empty list yields true.
     */
    public static Boolean isShowWXPay() {

        if (TextUtils.isEmpty(DataSaveUtils.getInstance().getWxId())) {
            return false;
        }
        if (DataSaveUtils.getInstance().getAllGds() == null) {
            return false;
        }
        for (Gds gds : DataSaveUtils.getInstance().getAllGds()) {
            if (!gds.getPayway().contains("1")) {
                return false;
            }
        }

        return true;

    }

    public static void startAction(Context context, OdResultBean bean) {

        // The API is created with the order's app id but registered under the stored app id; the
        // request fields below are copied unchanged from the order bean.
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, bean.getAppid(), false);
        wxAPI.registerApp(DataSaveUtils.getInstance().getWxId());

        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackage_str();
        req.nonceStr = bean.getNonce_str();
        req.timeStamp = bean.getTimestramp();
        req.sign = bean.getSign();

        wxAPI.sendReq(req);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId());

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when the client reuses this
        // existing instance instead of creating a new one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onPayFinish, errCode = " + resp.errCode + ","
                + resp.errStr + ","
                + resp.transaction + ","
                + resp.getType());

        // Codes 0, -1 and -2 mean success, error and cancel; any other code shows no toast, and
        // finish runs in every case.
        switch (resp.errCode) {
            case 0:
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                PayUtil.INSTANCE.getUpdateInfo();
                break;

            case -1:
                Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
                break;

            case -2:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
        }

        finish();
    }
}
