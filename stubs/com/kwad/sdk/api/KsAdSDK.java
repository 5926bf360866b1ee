// Stand-in for the Kuaishou ad SDK (not served by any registry): init and start succeed, every ad load reports an error.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    static final int NO_AD = -1;

    private static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "no ad");
                }
            });
        }
    };

    private KsAdSDK() {
    }

    /** Keeps the config; start() reports to its start callback. */
    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    /** Reports success to the start callback of the config given to init, if any. */
    public static void start() {
        SdkConfig current = config;
        if (current != null && current.startCallback != null) {
            current.startCallback.onSuccess();
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
