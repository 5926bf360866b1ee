/*
 * Starts WeChat payments and receives their results. startAction copies an order's fields into a
 * PayReq and sends it through an IWXAPI. WeChat then launches this activity, and onCreate or
 * onNewIntent hands the intent to the api, which calls onResp. onResp shows a toast for success,
 * cancel or a general error, refreshes through PayUtil on success, and always finishes.
 * isShowWXPay decides from stored data whether WeChat pay should be offered.
 */
package com.solveno.ixnolor.wxapi;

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

import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;



	/**
	 * Returns true only when a WeChat app id is stored, the goods list is non-null, and every Gds
	 * payway contains "1". An empty list yields true, and a single item without "1" yields false.
	 */
	public static Boolean isShowWXPay() {
		if (TextUtils.isEmpty(DataSaveUtils.getInstance().getWxId())) {
			return false;
		} else {
			if(null == DataSaveUtils.getInstance().getAllGds()) {
				return false;
			} else {
				List<Gds> gds = DataSaveUtils.getInstance().getAllGds();
				for(Gds g : gds) {
					if(!g.getPayway().contains("1")) {
						return false;
					}
				}
				return true;
			}
		}
	}

	public static void startAction(Context context,OdResultBean object) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context,object.getAppid(), false);
        iwxapi .registerApp(DataSaveUtils.getInstance().getWxId());
        // Every PayReq field comes straight from the order bean. sendReq hands the request to
        // WeChat, and the result comes back through onResp.
        PayReq request = new PayReq();
        request.appId = object.getAppid();
        request.partnerId = object.getPartnerId();
        request.prepayId =  object.getPrepayid() ;
        request.packageValue = object.getPackage_str();
        request.nonceStr = object.getNonce_str();
        request.timeStamp = object.getTimestramp();
        request.sign = object.getSign();
        iwxapi.sendReq(request);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,DataSaveUtils.getInstance().getWxId());
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent when this activity is reused.
		// handleIntent then dispatches that intent's result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode+","+resp.errStr+","+resp.transaction+","+resp.getType());
		// Any other error code gets no toast but still reaches finish.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				PayUtil.INSTANCE.getUpdateInfo();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
				break;
		}
		// finish runs after every result, so this screen never stays open.
		finish();
	}

}
