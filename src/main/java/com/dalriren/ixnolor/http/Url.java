/*
 * Builds two help-page URLs under a fixed host, appending the app's display name from string
 * resources as an appname query parameter when a Context is given.
 */
package com.dalriren.ixnolor.http;

import android.content.Context;

import com.dalriren.ixnolor.R;

public class Url {

    public static final String ip = "http://api.app-host.example/app/";


    //应用程序名字
    private static String name;

    //隐私策略
    private static String conceal = "http://api.app-host.example/h5/help/detail-163-1039.html";

    //用户协议
    private static String useragreement = "http://api.app-host.example/h5/help/detail-163-1040.html";


    public static String getConceal(Context context) {
        // A null context returns the bare URL with no query parameter, so callers without a
        // Context still get a usable link.
        if (context != null)
            return conceal + "?appname=" + context.getResources().getString(R.string.app_name);
        return conceal;
    }

    public static String getUseragreement(Context context) {
        if (context != null)
            return useragreement + "?appname=" + context.getResources().getString(R.string.app_name);
        return useragreement;
    }
}
