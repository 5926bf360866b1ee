// Stand-in for the Honor ad SDK (not served by any registry): a loaded splash ad (the stand-in never makes one).
package com.hihonor.adsdk.base.api.splash;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.callback.AdListener;

public interface SplashExpressAd extends BaseAd {
    boolean isCachedData();

    View getExpressAdView();

    void setAdListener(AdListener listener);
}
