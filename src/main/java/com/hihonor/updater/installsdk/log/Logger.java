package com.hihonor.updater.installsdk.log;

import android.util.Log;

/**
 * sdk提供的轻量日志工具
 *
 */
public class Logger {
    private static final String TAG = "updater-install-sdk";

    /**
     * sdk内debug日志
     *
     * @param tag 模块标签
     * @param msg 日志信息
     */
    public static void debug(String tag, String msg) {
        // A null tag logs the message alone, and any other tag becomes a prefix, all under the one
        // shared TAG. For example, tag "net" with msg "ok" logs "net:ok". A null msg prints as
        // "null".
        Log.d(TAG, (tag == null ? "" : tag + ":") + msg);
    }

    /**
     * sdk内info日志
     *
     * @param tag 模块标签
     * @param msg 日志信息
     */
    public static void info(String tag, String msg) {
        Log.i(TAG, (tag == null ? "" : tag + ":") + msg);
    }

    /**
     * sdk内warning日志
     *
     * @param tag 模块标签
     * @param msg 日志信息
     */
    public static void warning(String tag, String msg) {
        Log.w(TAG, (tag == null ? "" : tag + ":") + msg);
    }

    /**
     * sdk内error日志
     *
     * @param tag 模块标签
     * @param msg 日志信息
     */
    public static void error(String tag, String msg) {
        Log.e(TAG, (tag == null ? "" : tag + ":") + msg);
    }
}
