// Stand-in for the Honor ad SDK (not served by any registry): events of a shown ad (none is ever shown).
package com.hihonor.adsdk.base.callback;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int errCode, String msg) {
    }

    public void onAdSkip(int type) {
    }

    public void onMiniAppStarted() {
    }
}
