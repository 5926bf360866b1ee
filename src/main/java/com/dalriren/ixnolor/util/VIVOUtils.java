/*
 * Decides, from the manifest channel name and from switches cached from the server, whether ads
 * are shown and whether paying needs a login. Each is*Channel call reads the APP_CHANNEL
 * meta-data, falls back to a fixed default name when it is empty, and tests the lowercased name
 * for one brand substring. isAdShow tries the brands in a fixed order and passes the first match's
 * switch code to isSwtOpen. isSwtOpen looks that code up in the update data held by DataSaveUtils.
 */
package com.dalriren.ixnolor.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.dalriren.ixnolor.base.MyApp;
import com.dalriren.ixnolor.util.adset.AdCode;

public class VIVOUtils {
    /**
     * Switch codes compared against Swt.getCode in isSwtOpen. Each pairs with one brand test in
     * isAdShow, and VIVO_PAY_SWT is used by isPayNeedLogin.
     */
    public static final String XIAOMI_AD_SWT = "S1632148";
    public static final String HUAWEI_AD_SWT = "S1632149";
    public static final String OPPO_AD_SWT = "S1632150";
    private static final String VIVO_AD_SWT = "S1632151";
    private static final String RONGYAO_AD_SWT = "S1632135";
    private static final String VIVO_PAY_SWT = "S1632152";

    private static final String APP_CHANNEL_NAME="APP_CHANNEL";
    private static final String APP_CHANNEL="";
    /**
     * Reads one string from the app's manifest meta-data. Any exception, such as a null meta-data
     * bundle, is swallowed and the APP_CHANNEL fallback is returned; a missing key yields null.
     */
    private static String getChannelValue(@NonNull Application application, String cName) {
        ApplicationInfo appInfo;
        String channelCode = APP_CHANNEL;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                channelCode = appInfo.metaData.getString(cName);
            }
        } catch (Exception e) {
        }
        return channelCode;
    }

    /**
     * 是否vivo
     */

    public static boolean isVIVOChannel(@NonNull Application application) {
        // A null application returns false despite @NonNull. A null or empty channel is replaced
        // by the default name, which contains none of the five brand substrings, so every brand
        // check is false for it.
        String channel ;
        if(application!=null) {
            channel = getChannelValue(application,APP_CHANNEL_NAME);
            Log.e("VIVOUtils","进入"+channel) ;
            if(TextUtils.isEmpty(channel)){
                channel="jinianridaoshu_welronix";
            }
            boolean isSame =
                    !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("vivo");
            Log.e("VIVOUtils", "channel is：" + channel);
            Log.e("VIVOUtils", "isVIVOChannel is：" + isSame);
            return isSame;
        }else {
            Log.e("VIVOUtils", "isVIVOChannel is：" + false);
            return false;
        }
    }
    /**
     * 是否小米
     */
    public static boolean isXIAOMIChannel(@NonNull Application application) {
        // Same steps as the vivo check, but it looks for "xiaomi".
        String channel ;
        if(application!=null){
            channel = getChannelValue(application,APP_CHANNEL_NAME);
            Log.e("VIVOUtils","进入"+channel) ;
            if(TextUtils.isEmpty(channel)){
                channel="jinianridaoshu_welronix";
            }
            boolean isSame =
                    !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("xiaomi");
            Log.e("VIVOUtils", "channel is：" + channel);
            Log.e("VIVOUtils", "isVIVOChannel is：" + isSame);
            return isSame;
        }else {
            Log.e("VIVOUtils", "isVIVOChannel is：" + false);
            return false;
        }
    }
    /**
     * 是否oppo
     */
    public static boolean isOPPOChannel(@NonNull Application application) {
        // Same steps as the vivo check, but it looks for "oppo".
        String channel ;
        if(application!=null){
            channel = getChannelValue(application,APP_CHANNEL_NAME);
            Log.e("VIVOUtils","进入"+channel) ;
            if(TextUtils.isEmpty(channel)){
                channel="jinianridaoshu_welronix";
            }
            boolean isSame =
                    !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("oppo");
            Log.e("VIVOUtils", "channel is：" + channel);
            Log.e("VIVOUtils", "isVIVOChannel is：" + isSame);
            return isSame;
        }else {
            Log.e("VIVOUtils", "isVIVOChannel is：" + false);
            return false;
        }
    }
    /**
     * 是否华为
     */
    public static boolean isHUAWEIChannel(@NonNull Application application) {
        // Same steps as the vivo check, but it looks for "huawei".
        String channel ;
        if(application!=null){
            channel = getChannelValue(application,APP_CHANNEL_NAME);
            Log.e("VIVOUtils","进入"+channel) ;
            if(TextUtils.isEmpty(channel)){
                channel="jinianridaoshu_welronix";
            }
            boolean isSame =
                    !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("huawei");
            Log.e("VIVOUtils", "channel is：" + channel);
            Log.e("VIVOUtils", "isVIVOChannel is：" + isSame);
            return isSame;
        }else {
            Log.e("VIVOUtils", "isVIVOChannel is：" + false);
            return false;
        }
    }

    /**
     * 是否荣耀
     */
    public static boolean isRYChannel(@NonNull Application application) {
        // Same steps as the vivo check, but it looks for "rongyao".
        String channel ;
        if(application!=null){
            channel = getChannelValue(application,APP_CHANNEL_NAME);
            Log.e("VIVOUtils","进入"+channel) ;
            if(TextUtils.isEmpty(channel)){
                channel="jinianridaoshu_welronix";
            }
            boolean isSame =
                    !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("rongyao");
            Log.e("VIVOUtils", "channel is：" + channel);
            Log.e("VIVOUtils", "isVIVOChannel is：" + isSame);
            return isSame;
        }else {
            Log.e("VIVOUtils", "isVIVOChannel is：" + false);
            return false;
        }
    }


    /**
     * The order settles overlaps: a channel such as "xiaomi_oppo" uses the xiaomi switch. Each
     * branch reads the package meta-data again, so five lookups run before the fallback code from
     * AdCode.getAdSwtCode is used.
     */
    public static boolean isAdShow() {
        if (isXIAOMIChannel(MyApp.Companion.getAppContext())) {
            //小米根据开关
            return isSwtOpen(XIAOMI_AD_SWT);
        } else if (isHUAWEIChannel(MyApp.Companion.getAppContext())) {
            //华为根据开关
            return isSwtOpen(HUAWEI_AD_SWT);
        } else if (isOPPOChannel(MyApp.Companion.getAppContext())) {
            //oppo根据开关
            return isSwtOpen(OPPO_AD_SWT);
        } else if (isVIVOChannel(MyApp.Companion.getAppContext())) {
            //vivo根据开关
            return isSwtOpen(VIVO_AD_SWT);
        } else if (isRYChannel(MyApp.Companion.getAppContext())) {
            //荣耀广告
            return isSwtOpen(RONGYAO_AD_SWT);
        }
        return isSwtOpen(AdCode.getAdSwtCode());

    }
    /**
     * 支付也需要登录
     */
    public static boolean isPayNeedLogin() {
        // Checks one fixed switch, whatever the channel is.
        return isSwtOpen(VIVO_PAY_SWT);
    }

    /**
     * 获取开关
     */
    public static boolean isSwtOpen(String code) {
        // Only the first entry with an equal code decides the result: a val1 of 1 gives true and
        // any other value gives false. With no cached bean, no switch list or no matching entry,
        // the result is false. Example: entries A with val1 0, then A with val1 1, give false for
        // A.
        UpdateBean updateBean = DataSaveUtils.getInstance().getUpdate();
        if (updateBean != null && updateBean.getSwt() != null) {
            for (Swt swt : updateBean.getSwt()) {
                if (swt.getCode().equals(code)){
                    if (swt.getVal1()==1){
                        return true;
                    }else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
