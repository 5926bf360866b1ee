// Stand-in for a Honor ad SDK internal (not served by any registry): splash ad view, a plain BaseSplashAdView.
package com.hihonor.adsdk.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SplashAdView extends BaseSplashAdView {

    public SplashAdView(Context context) {
        super(context);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad behind the view, so a click leads nowhere. */
    public void triggerClick(View view, int type) {
    }
}
