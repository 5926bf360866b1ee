// Stand-in for the Honor ad SDK (not served by any registry): splash load result, called on the main thread.
package com.hihonor.adsdk.base.api.splash;

public interface SplashAdLoadListener {
    void onFailed(String code, String errorMsg);

    void onLoadSuccess(SplashExpressAd splashExpressAd);
}
