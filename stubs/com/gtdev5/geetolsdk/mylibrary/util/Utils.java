// Replacement of the GeetolSDK library (not served by any registry): signed-in user data, object storage parameters, text and network checks.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;

public final class Utils {

    static final String KEY_USER_ID = "user_id";
    static final String KEY_USER_KEY = "user_key";
    static final String KEY_USER_HEAD = "user_head";
    static final String KEY_ALI_OSS = "ali_oss_param";

    private Utils() {
    }

    /** Stores what a successful login answered; later requests send the id and key. */
    public static void setLoginInfo(String userId, String userKey, String headImg) {
        SpUtils sp = SpUtils.getInstance();
        sp.putString(KEY_USER_ID, userId);
        sp.putString(KEY_USER_KEY, userKey);
        sp.putString(KEY_USER_HEAD, headImg);
    }

    /** The signed-in user id, "" when nobody is signed in. */
    public static String getUserId() {
        return SpUtils.getInstance().getString(KEY_USER_ID, "");
    }

    static String getUserKey() {
        return SpUtils.getInstance().getString(KEY_USER_KEY, "");
    }

    /** Object storage parameters from the last get_ali_oss answer, or null. */
    public static AliOssBean getAliOssParam() {
        String json = SpUtils.getInstance().getString(KEY_ALI_OSS, "");
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AliOssBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
