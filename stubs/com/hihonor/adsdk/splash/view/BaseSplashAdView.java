// Stand-in for a Honor ad SDK internal (not served by any registry): base splash ad view, a plain FrameLayout.
// Names kept as the app uses them.
package com.hihonor.adsdk.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseSplashAdView extends FrameLayout {

    /** Click callback (view, click type). */
    public interface a {
        void a(View view, int type);
    }

    public BaseSplashAdView(Context context) {
        super(context);
    }

    public BaseSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
