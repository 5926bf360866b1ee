// Stand-in for the Pangle ad SDK (not served by any registry): ad loader; every request answers with an error.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    /** Called on the main thread. */
    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);
}
