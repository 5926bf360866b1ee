// Stand-in for the Kuaishou ad SDK (not served by any registry): ad loader; every load reports an error.
package com.kwad.sdk.api;

public interface KsLoadManager {

    /** Called on the main thread. */
    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);
}
