package com.dalriren.ixnolor.util.adset;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalriren.ixnolor.util.VIVOUtils;

/**
 * Splash ad helper: requests a Pangle splash ad (TTAdManagerHolder must be initialised) with the
 * splash code from the server's ad config, shows a delivered ad in the container, and tells the
 * caller to go on when the request fails or times out, the ad is skipped or it ends.
 */
public class TTBannerAdUtil {
    private static final int AD_TIME_OUT = 3000;

    public interface OnJumpToNext {
        void jumpToNext();
    }

    private final Activity activity;
    private OnJumpToNext onJumpToNext;
    private boolean jumped;

    public TTBannerAdUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * The global ad switch from the saved server switches.
     */
    public static boolean isAdSwtOpen() {
        return VIVOUtils.isAdShow();
    }

    public void setOnJumpToNext(OnJumpToNext onJumpToNext) {
        this.onJumpToNext = onJumpToNext;
    }

    /**
     * Requests a splash ad into the container. The Pangle splash code (ips 1, type 1) of the
     * server's ad config replaces the built-in AdCode id when it is set.
     */
    public void loadSplashAd(final ViewGroup container) {
        String codeId = GtSwitchAdUtils.getADcode(1, 1);
        if (TextUtils.isEmpty(codeId)) {
            codeId = AdCode.getSplashId();
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("TTBannerAdUtil", "splash ad error " + code + ": " + message);
                jumpToNext();
            }

            @Override
            public void onTimeout() {
                jumpToNext();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null || container == null || activity.isFinishing()) {
                    jumpToNext();
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        jumpToNext();
                    }

                    @Override
                    public void onAdTimeOver() {
                        jumpToNext();
                    }
                });
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, AD_TIME_OUT);
    }

    /** Tells the caller once to go on, unless the activity is already finishing. */
    private void jumpToNext() {
        if (jumped || activity == null || activity.isFinishing()) {
            return;
        }
        jumped = true;
        if (onJumpToNext != null) {
            onJumpToNext.jumpToNext();
        }
    }

    public void destroy() {
        onJumpToNext = null;
    }
}
