// Stand-in for the Kuaishou ad SDK (not served by any registry): a loaded splash ad (the stand-in never makes one).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsSplashScreenAd {

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }

    View getView(Context context, SplashScreenAdInteractionListener listener);
}
