// Stand-in for the Honor ad SDK (not served by any registry): splash loader; every load reports onFailed.
package com.hihonor.adsdk.splash;

import android.os.Handler;
import android.os.Looper;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;

public final class SplashAdLoad {
    static final String NO_AD = "-1";

    private final SplashAdLoadListener listener;
    private final AdSlot adSlot;

    private SplashAdLoad(SplashAdLoadListener listener, AdSlot adSlot) {
        this.listener = listener;
        this.adSlot = adSlot;
    }

    /** Reports "no ad" through onFailed on the main thread. */
    public void loadAd() {
        final SplashAdLoadListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub always fails with code "-1" and ignores the AdSlot. The real SDK
                // requests a splash ad for the slot and calls onLoadSuccess when one is delivered.
                l.onFailed(NO_AD, "no ad");
            }
        });
    }

    public static final class Builder {
        private SplashAdLoadListener listener;
        private AdSlot adSlot;

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public SplashAdLoad build() {
            return new SplashAdLoad(listener, adSlot);
        }
    }
}
