// Stand-in for the Pangle ad SDK (not served by any registry): init succeeds, every ad request answers
// with an error, so no ad is ever delivered.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    /** Init result callback (the app passes null). */
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    static final int NO_AD = -1;

    private static final TTAdNative AD_NATIVE = new TTAdNative() {
        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "no ad");
                }
            });
        }
    };
    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return AD_NATIVE;
        }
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
