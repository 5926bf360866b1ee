// Replacement of the GeetolSDK library (not served by any registry): parameter maps of backend requests.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;

import java.util.HashMap;
import java.util.Map;

public final class MapUtils {

    private MapUtils() {
    }

    /** Parameters every request carries: app, app version, device, signed-in user and time. */
    @SuppressWarnings("deprecation")
    public static Map<String, String> getCurrencyMap() {
        Context ctx = GeetolSDK.getContext();
        Map<String, String> map = new HashMap<>();
        map.put("appid", ctx.getPackageName());
        String ver = "0";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            ver = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
            // keeps "0"
        }
        map.put("ver", ver);
        map.put("device", DeviceUtils.getSpDeviceId());
        map.put("user_id", Utils.getUserId());
        map.put("ukey", Utils.getUserKey());
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /** Order parameters: order type, goods id, amount (0 = goods price) and payment way (1 WeChat, 2 Alipay). */
    public static Map<String, String> getOrder(int type, int gid, float amount, int pway) {
        Map<String, String> map = getCurrencyMap();
        map.put("type", String.valueOf(type));
        map.put("gid", String.valueOf(gid));
        map.put("amount", String.valueOf(amount));
        map.put("pway", String.valueOf(pway));
        return map;
    }
}
