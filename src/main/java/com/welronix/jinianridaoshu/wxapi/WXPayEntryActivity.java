/*
 * Starts a WeChat Pay request and receives its result. startAction copies the order fields from an
 * OdResultBean into a PayReq and hands it to WeChat. WeChat then opens this activity, and onCreate
 * or onNewIntent passes the intent to handleIntent, which calls onResp. onResp shows a toast for
 * the result, refreshes data through PayUtil on success and then finishes. isShowWXPay decides
 * from stored data whether WeChat Pay can be offered.
 */
package com.welronix.jinianridaoshu.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;

	public static void startAction(Context context, final OdResultBean dataBean) {
		// The API object is built with the order's appid, while registerApp below uses the stored
		// WeChat id.
		IWXAPI api = WXAPIFactory.createWXAPI(context, dataBean.getAppid(), false);
		//注册APPID
		api.registerApp(DataSaveUtils.getInstance().getWxId());
		//向微信发送支付请求
		PayReq req = new PayReq();
		req.appId = dataBean.getAppid();
		req.partnerId = dataBean.getPartnerId();
		req.prepayId = dataBean.getPrepayid();
		req.packageValue = dataBean.getPackage_str();
		req.nonceStr = dataBean.getNonce_str();
		req.timeStamp = dataBean.getTimestramp();
		req.sign = dataBean.getSign();
		// sendReq only hands the request to WeChat; the result arrives later in onResp of a new
		// instance of this activity.
		api.sendReq(req);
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
		// setIntent makes later getIntent calls return the newest result when WeChat reuses an
		// existing instance.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("java", "onResp1: " + resp.errCode);
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode+","+resp.errStr+","+resp.transaction+","+resp.getType());


		// Other codes, such as ERR_AUTH_DENIED, show no toast, but the activity still finishes
		// below.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

				PayUtil.INSTANCE.getUpdateInfo();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_SHORT).show();

				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(WXPayEntryActivity.this, "支付错误", Toast.LENGTH_SHORT).show();
				break;
		}
		finish();
	}

	public static   Boolean isShowWXPay(){
		// Returns true only when a WeChat id is stored, the goods list is not null and every Gds
		// payway contains "1". An empty list also returns true; payways "1,2" and "2" give false
		// at the second item.
		if (TextUtils.isEmpty(DataSaveUtils.getInstance().getWxId())){
			return false;
		}
		 if(DataSaveUtils.getInstance().getAllGds()==null){
			return false;
		}
		 for (Gds gds:DataSaveUtils.getInstance().getAllGds()){
			 if (!gds.getPayway().contains("1")){
				 return false;
			 }
		 }
		return true;
	}

}
