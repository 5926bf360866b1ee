/*
 * Picks and routes ads from the remote ad list held by DataSaveUtils, which is a list of groups of
 * Nads entries filtered by the label that getAppChannel returns for this build. Every lookup scans
 * all groups in order. An entry matches when its channel string contains that label and its source
 * (ips), type or slot code equals the one asked for. checkAndShowAd stores the caller's AdHandler
 * in a static field and checks the switch and the slot; handleCodeAd then rotates through the
 * slot's entries with a counter kept in SpUtils and calls the handler method for the entry's
 * source. The remaining methods read manifest meta-data and switch values for channel and flag
 * checks.
 */
package com.dalriren.ixnolor.util.adset;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.gtdev5.geetolsdk.mylibrary.beans.Nads;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.dalriren.ixnolor.base.MyApp;
import com.dalriren.ixnolor.util.VIVOUtils;

import java.util.ArrayList;
import java.util.List;

public class GtSwitchAdUtils {
    private static final String APP_CHANNEL = "";
    private static final String APP_CHANNEL_NAME = "APP_CHANNEL";
    /**
     * Set by checkAndShowAd and read by handleCodeAd and handleDefaultAd, so only the handler from
     * the most recent checkAndShowAd call receives results. While it is null, every dispatch does
     * nothing.
     */
    private static AdHandler adHandler;

    // 接口用于处理不同类型的广告
    public interface AdHandler {
        /**
         * handleCodeAd picks among the first four by the chosen entry's ips: 1 to handleToutiaoAd,
         * 2 to handleYoulianghuiAd, 3 to handleZiyingAd and 4 to handleKsAd. handleDefaultAd
         * covers a closed switch, no matching entry, another ips value or a failed lookup.
         */
        void handleToutiaoAd(Nads adInfo);
        void handleKsAd(Nads adInfo);
        void handleYoulianghuiAd(Nads adInfo);
        void handleZiyingAd(Nads adInfo);
        void handleDefaultAd();
    }
    // 按广告来源查找当前渠道的广告应用id
    public static String getAppId(int ips) {
        // Returns the desc field of the first entry whose ips equals the argument and whose
        // channel contains the current label. For example, with label "abc", an entry with ips 4
        // and channel "abc,xyz" matches. When nothing matches, or the lookup throws (for example
        // when there is no saved update), ips 1 and 4 fall back to the AdCode defaults and any
        // other ips gives "".
        String appId = null;
        try {
            List<List<Nads>> nadsList = DataSaveUtils.getInstance().getUpdate().getNads();
            for (List<Nads> nads : nadsList) {
                for (Nads nad : nads) {
                    int nadIps = nad.getIps();
                    Log.e("TagAd", "getAppId: "+ nadIps);
                    String channel = nad.getChannel();
                    if (nadIps == ips && channel.contains(getAppChannel())) {
                        appId = nad.getDesc(); // 获取 desc 字段
                        // The break leaves only the inner loop; the check after it then stops the
                        // outer scan, so the first match across all groups wins.
                        break;
                    }
                }
                if (appId != null) break;
            }

            if (appId != null) {
                Log.e("TagAd", "成功找到 " + getADDescription(ips,1) + " 匹配的广告信息，广告应用id为: " + appId);
                return appId;
            } else {
                Log.e("TagAd", "未找到 匹配的广告应用id");
                //如果使用了默认配置
                if (ips == 1) {
                    return AdCode.getAdAppId();
                } else if (ips == 4) {
                    return AdCode.getKSAppId();
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            //如果使用了默认配置
            if (ips == 1) {
                return AdCode.getAdAppId();
            } else if (ips == 4) {
                return AdCode.getKSAppId();
            }
            return "";
        }
    }

    // 检查广告展示逻辑
    public static void checkAndShowAd(String code, AdHandler handler) {
        // The handler must be stored before any branch, because both the default path and
        // handleCodeAd reach it only through the static field. Any type other than 6 means the
        // switch is off and goes straight to the default handler.
        adHandler = handler;
        int type = isAdType();
        if (type != 6) {
            handleDefaultAd();
            return;
        }
        if (isAdShow(code)) {
            handleCodeAd(code);
        } else {
            handleDefaultAd();
        }
    }

    /**
     * The five checks run in the order shown, so a build for which several of them pass gets the
     * first label. When none passes, the general label is returned. Every lookup in this class
     * uses the result as a substring to find in each entry's channel.
     */
    public static String getAppChannel() {
        if (VIVOUtils.isVIVOChannel(MyApp.Companion.getAppContext())){
            return "vivo";
        }else if(VIVOUtils.isOPPOChannel(MyApp.Companion.getAppContext())){
            return "oppo";
        }else if(VIVOUtils.isHUAWEIChannel(MyApp.Companion.getAppContext())){
            return "华为";
        }else if(VIVOUtils.isXIAOMIChannel(MyApp.Companion.getAppContext())){
            return "小米";
        }else if(VIVOUtils.isRYChannel(MyApp.Companion.getAppContext())){
            return "荣耀";
        }else {
            return "通用";
        }
    }

    // 获取广告类型
    public static int isAdType() {
        // Returns 6 when the switch read by TTBannerAdUtil is open and 0 otherwise; checkAndShowAd
        // and isAdShow go on only with 6.
        return TTBannerAdUtil.isAdSwtOpen() ? 6 : 0;
    }

    // 判断广告是否要展示
    public static boolean isAdShow(String code) {
        // True only when the saved list has at least one group, the switch is open and getADcode
        // finds at least one entry for the code. A missing update or any other exception gives
        // false.
        try {
            if (DataSaveUtils.getInstance().getUpdate().getNads().size() > 0) {
                if (isAdType() == 0) {
                    return false;
                } else {
                    List<Nads> adcode = getADcode(code);
                    return adcode != null && adcode.size() != 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 查找当前渠道下与广告位 code 匹配的所有广告
    public static List<Nads> getADcode(String code) {
        // Collects every match across all groups in list order, and that order is the rotation
        // order used by handleCodeAd. If reading an entry throws, for instance on a null channel
        // or code, the matches gathered up to that point are still returned.
        List<Nads> matched = new ArrayList<>();
        try {
            List<List<Nads>> nadsList = DataSaveUtils.getInstance().getUpdate().getNads();
            for (List<Nads> nads : nadsList) {
                for (Nads nad : nads) {
                    String channel = nad.getChannel();
                    String nadCode = nad.getCode();
                    if (channel.contains(getAppChannel()) && nadCode.equals(code)) {
                        matched.add(nad);
                    }
                }
            }
            Log.e("TagAd", "成功找到 " + code + " 匹配的广告信息，数据长度为: " + matched.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matched;
    }

    // 将 ips 和 type 映射为广告描述
    public static String getADDescription(int ips, int type) {
        // An unsupported ips returns "" before type is even checked, and an unsupported type also
        // returns ""; both cases print to standard error. Example: ips 4 with type 2 gives the
        // channel label, the source name for 4 and the type name for 2, joined by " 的 ".
        String adSource;
        String adType;

        // 根据 ips 值返回广告来源
        switch (ips) {
            case 1:
                adSource = "穿山甲";
                break;
            case 2:
                adSource = "优量汇";
                break;
            case 3:
                adSource = "自营";
                break;
            case 4:
                adSource = "快手";
                break;
            default:
                System.err.println("不支持的 ips 值: " + ips);
                return "";
        }

        // 根据 type 值返回广告描述
        switch (type) {
            case 1:
                adType = "开屏";
                break;
            case 2:
                adType = "横幅";
                break;
            case 3:
                adType = "插屏";
                break;
            case 4:
                adType = "激励视频";
                break;
            case 5:
                adType = "全屏视频广告";
                break;
            case 6:
                adType = "draw 信息流";
                break;
            case 7:
                adType = "新插屏广告";
                break;
            default:
                System.err.println("不支持的 type 值: " + type);
                return "";
        }

        // 获取渠道码
        String channel = getAppChannel();

        // 返回最终描述
        return channel + " 的 " + adSource + " 的 " + adType;
    }

    // 按广告来源和广告类型查找当前渠道的广告id
    public static String getADcode(int ips, int type) {
        // Works like getAppId but also requires the type to match, and returns the entry's number
        // field. The first match across groups wins. No match or an exception gives "", with no
        // default id.
        try {
            List<List<Nads>> nadsList = DataSaveUtils.getInstance().getUpdate().getNads();
            String result = null; // 存储找到的结果数据

            for (List<Nads> nads : nadsList) {
                for (Nads nad : nads) {
                    int nadIps = nad.getIps();
                    int nadType = nad.getType();
                    String channel = nad.getChannel();
                    if (nadIps == ips && nadType == type && channel.contains(getAppChannel())) {
                        result = nad.getNumber(); // 获取 number 字段
                        break;
                    }
                }
                if (result != null) break;
            }

            if (result != null) {
                Log.e("TagAd", "成功找到 " + getADDescription(ips,type) + " 匹配的广告信息，广告id为: " + result);
                return result;
            } else {
                Log.e("TagAd", "未找到 " + getADDescription(ips,type) + " 匹配的广告信息");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 按广告位轮换选取广告并交给对应来源处理
    private static void handleCodeAd(String code) {
        try {
            List<Nads> nadsList = getADcode(code);
            if (nadsList.size() > 0) {
                // Per-slot counter stored under the slot code. It defaults to the list size so the
                // first pick is index 0. For example, with 3 entries a stored 3 gives position 0
                // and saves 4; the next calls give 1, 2, then 0.
                int counter = SpUtils.getInstance().getInt(code, nadsList.size());
                // The modulo keeps position in range even if the list length changed since the
                // counter was saved.
                int position = counter % nadsList.size();
                SpUtils.getInstance().putInt(code, counter + 1);
                Nads adInfo = nadsList.get(position);

                //打印广告类型
                Log.e("Tagad",getADDescription(adInfo.getIps(), adInfo.getType()) + "显示");

                // Dispatches on the chosen entry's ips. A missing handler or an ips outside 1 to 4
                // goes to handleDefaultAd, which itself does nothing without a handler.
                if (adInfo.getIps() == 1 && adHandler != null) {
                    adHandler.handleToutiaoAd(adInfo);
                } else if (adInfo.getIps() == 2 && adHandler != null) {
                    adHandler.handleYoulianghuiAd(adInfo);
                } else if (adInfo.getIps() == 3 && adHandler != null) {
                    adHandler.handleZiyingAd(adInfo);
                } else if (adInfo.getIps() == 4 && adHandler != null) {
                    adHandler.handleKsAd(adInfo);
                } else {// 默认处理
                    handleDefaultAd();
                }
            } else {
                handleDefaultAd();
            }
        } catch (Exception e) {
            // Any failure resets the slot's counter to 0, so the next rotation starts at position
            // 0 of whatever list is found then.
            SpUtils.getInstance().putInt(code, 0);
            handleDefaultAd();
        }
    }

    /**
     * Forwards to the stored handler's default method, and does nothing when no handler has been
     * stored.
     */
    private static void handleDefaultAd() {
        if (adHandler != null) {
            adHandler.handleDefaultAd();
        }
    }



    // 按 val2 查找开关，返回其 val1，找不到时返回 0
    public static int isSwtVal2Open(String val2) {
        // Returns val1 of the first switch whose val2 equals the argument. A null or empty
        // argument, a missing update or switch list, or no match gives 0.
        if (TextUtils.isEmpty(val2))
            return 0;
        Log.e("=======", "isSwtOpen: "+val2);
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        if (update != null && update.getSwt() != null) {
            for (Swt swt : update.getSwt()) {
                if (swt.getVal2().equals(val2)) {
                    return swt.getVal1();
                }
            }
        }
        return 0;
    }

    /**
     * Reads a string from the application's manifest meta-data under the given key. If the lookup
     * throws, for example when the package is not found or there is no meta-data bundle, the
     * initial empty value is returned.
     */
    private static String getChannelValue(@NonNull Application context, String key) {
        String resultData = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                resultData = appInfo.metaData.getString(key);
            }
        } catch (Exception ignored) {
        }
        return resultData;
    }

    /**
     * 判断是否是vivo渠道
     */
    public static boolean isVIVOChannel(@NonNull Application context) {
        // Lower-cases the manifest channel value before the substring test, so the match ignores
        // case, e.g. "ABC_store" would match a literal "abc". An exception anywhere inside gives
        // false.
        String resultData;
        try {
            if (context != null) {
                resultData = getChannelValue(context, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(resultData)) {
                    resultData = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(resultData)) {
                    Log.i("VIVOUtils", "channel is：" + resultData);
                    return resultData.toLowerCase().contains("vivo");
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 判断是否是oppo渠道
     */
    public static boolean isOPPOChannel(@NonNull Application context) {
        // Same steps as the check above, searching for its own literal.
        String resultData;
        try {
            if (context != null) {
                resultData = getChannelValue(context, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(resultData)) {
                    resultData = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(resultData)) {
                    Log.i("VIVOUtils", "channel is：" + resultData);
                    return resultData.toLowerCase().contains("oppo");
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 判断是否是华为渠道
     */
    public static boolean isHWChannel(@NonNull Application context) {
        // Same steps, but the literal is only the two letters "hw", so any channel value that
        // contains them passes, e.g. "hw_store".
        String resultData;
        try {
            if (context != null) {
                resultData = getChannelValue(context, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(resultData)) {
                    resultData = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(resultData)) {
                    Log.i("VIVOUtils", "channel is：" + resultData);
                    return resultData.toLowerCase().contains("hw");
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
    /**
     * 判断是否是荣耀渠道
     */
    public static boolean isRONGYAOChannel(@NonNull Application context) {
        // Same steps with its own literal.
        String resultData;
        try {
            if (context != null) {
                resultData = getChannelValue(context, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(resultData)) {
                    resultData = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(resultData)) {
                    Log.i("VIVOUtils", "channel is：" + resultData);
                    return resultData.toLowerCase().contains("rongyao");
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
    /**
     * 判断是否是小米渠道
     */
    public static boolean isXiaoMiChannel(@NonNull Application context) {
        // Same steps with its own literal.
        String resultData;
        try {
            if (context != null) {
                resultData = getChannelValue(context, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(resultData)) {
                    resultData = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(resultData)) {
                    Log.i("VIVOUtils", "channel is：" + resultData);
                    return resultData.toLowerCase().contains("xiaomi");
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
    

}
