// Stand-in for the Honor ad SDK (not served by any registry): init succeeds, no ad is ever delivered.
package com.hihonor.adsdk.base;

import android.app.Application;
import android.content.Context;

import com.hihonor.adsdk.base.init.HnAdConfig;

public final class HnAds {
    private static final HnAds INSTANCE = new HnAds();

    private final HnAdManager adManager = new HnAdManager();
    private HnAdConfig config;

    private HnAds() {
    }

    public static HnAds get() {
        return INSTANCE;
    }

    /** Nothing to track: the stand-in shows no ad. */
    public void initActivityLifecycle(Application application) {
    }

    /** Keeps the config; always succeeds. */
    public void init(Context context, HnAdConfig adConfig) {
        this.config = adConfig;
    }

    public HnAdManager getAdManager() {
        return adManager;
    }
}
