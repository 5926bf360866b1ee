/*
 * Implements BaseSplashAdView.a by passing each clicked view and its click type unchanged to the
 * held splash ad view's triggerClick.
 */
package app.splash;

import android.view.View;

import com.hihonor.adsdk.splash.view.BaseSplashAdView;
import com.hihonor.adsdk.splash.view.SplashAdView;

public final class SplashClickListener implements BaseSplashAdView.a {
    public final SplashAdView splashAdView;

    public SplashClickListener(SplashAdView splashAdView) {
        this.splashAdView = splashAdView;
    }

    @Override
    public final void a(View clickedView, int clickType) {
        splashAdView.triggerClick(clickedView, clickType);
    }
}
