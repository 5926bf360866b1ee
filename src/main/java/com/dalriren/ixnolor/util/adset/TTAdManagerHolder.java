/*
 * Builds the TTAdSdk configuration, starts the SDK once and hands out its TTAdManager. init must
 * run before get, which throws while sInit is false. The app id comes from the remote ad list
 * through GtSwitchAdUtils.getAppId(1), with AdCode's default used when that result is empty. The
 * personal-ads flag comes from the isGx preference.
 */
package com.dalriren.ixnolor.util.adset;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.dalriren.ixnolor.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可以用一个单例来保存manager
 *
 */
public class TTAdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns in doInit; get refuses to return a manager until it is
     * true.
     */
    private static boolean sInit;

    private static TTAdConfig buildConfig(Context context) {
        String isgx;
        // 检查是否存在广告ID，没有的话使用 AdCode.getAdAppId()
        String adId;
        // The isGx preference defaults to true, so a value that was never saved yields "1". The
        // result goes to getData as the personal_ads_type value.
        if (SpUtils.getInstance().getBoolean("isGx",true)) {
            isgx = "1";
        } else {
            isgx = "0";
        }
        adId = AdCode.getAdAppId();
        // Replaces the default only when the remote lookup returns a non-empty id; otherwise
        // AdCode.getAdAppId() is kept.
        if (!TextUtils.isEmpty(GtSwitchAdUtils.getAppId(1))) {
            adId = GtSwitchAdUtils.getAppId(1);
        }

        return new TTAdConfig.Builder()
                .appId(adId)
                .useTextureView(true)
                .appName(context.getString(R.string.app_name))
                    .data(getData(isgx))
                    .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .customController(new TTCustomController() {
                    // The controller answers false to each capability question and returns an
                    // empty string or null for each identifier and for location, so none of these
                    // device values is supplied through it.
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return "";
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return "";
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                })

                .supportMultiProcess(false)
                .build();
    }
    /**
     * Builds a one-element JSON array; for example, "1" gives
     * [{"name":"personal_ads_type","value":"1"}]. On a JSON error it returns null.
     */
    public static String getData(String isGX) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            JSONObject jsonObjectIsGx = new JSONObject();
            jsonObjectIsGx.put("name", "personal_ads_type");
            jsonObjectIsGx.put("value", isGX);
            jsonArray.put(jsonObjectIsGx);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void init(Context context) {
        doInit(context);
    }

    // 初始化穿山甲广告 SDK，只执行一次
    private static void doInit(Context context) {
        // After the first call, later calls do nothing, so the config and its app id lookup are
        // built only once. Any id change after that has no effect on the running SDK.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context),null);
            sInit = true;
        }

    }

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();

    }

}
