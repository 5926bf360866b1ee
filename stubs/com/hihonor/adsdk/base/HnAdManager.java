// Stand-in for the Honor ad SDK (not served by any registry): what HnAds.get().getAdManager() returns.
// Settings are only held; no download or install ever happens, so the listener is never called.
package com.hihonor.adsdk.base;

import com.hihonor.adsdk.base.callback.AppDownloadListener;
import com.hihonor.adsdk.base.init.ActivateStyle;

public final class HnAdManager {
    private ActivateStyle activateStyle;
    private int activateTime;
    private AppDownloadListener notifyListener;

    HnAdManager() {
    }

    public void setAppActivateStrategy(ActivateStyle style, int time) {
        this.activateStyle = style;
        this.activateTime = time;
    }

    public void registerNotifyListener(AppDownloadListener listener) {
        this.notifyListener = listener;
    }
}
