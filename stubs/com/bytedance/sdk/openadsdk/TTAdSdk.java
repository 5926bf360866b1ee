// Stand-in for the Pangle ad SDK (not served by any registry): init succeeds, no ad is ever delivered.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    /** Init result callback (the app passes null). */
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager() {
    };
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    /** Keeps the config and reports success. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Replaces the data string of the current config (null is kept as given). */
    public static void updateAdConfig(TTAdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        if (config == null) {
            config = adConfig;
        } else {
            config.setData(adConfig.getData());
        }
    }
}
