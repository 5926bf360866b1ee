// Replacement of the GeetolSDK library (not served by any registry): entry point that keeps the
// application context and the base URL the SDK's own requests are sent to.
package com.gtdev5.geetolsdk.mylibrary.initialization;

import android.content.Context;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

public final class GeetolSDK {

    private static Context context;
    private static String baseUrl = "";

    private GeetolSDK() {
    }

    /** Also stores the base URL under "common_url", where the app reads it back. */
    public static void init(Context ctx, String url) {
        setContext(ctx);
        baseUrl = url == null ? "" : url;
        SpUtils.getInstance().putString("common_url", baseUrl);
    }

    /** Also called by BaseGTApplication, so the SDK has a context before init runs. */
    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("GeetolSDK.init(Context, String) has not been called");
        }
        return context;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
