// Stand-in for the Pangle ad SDK (not served by any registry): a delivered splash ad (the stand-in delivers none).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
