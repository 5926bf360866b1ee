package com.dalriren.ixnolor.util.adset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalriren.ixnolor.util.VIVOUtils;

/**
 * Splash ad helper. No ad network is reachable, so a splash request delivers no ad: the container
 * stays empty and the caller is told to go on, as after a failed or skipped ad.
 */
public class TTBannerAdUtil {

    public interface OnJumpToNext {
        void jumpToNext();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnJumpToNext onJumpToNext;
    private boolean jumped;

    private final Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToNext();
        }
    };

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
     * Requests a splash ad into the container. None is delivered, so the caller moves on.
     */
    public void loadSplashAd(ViewGroup container) {
        handler.post(jumpRunnable);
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
        handler.removeCallbacks(jumpRunnable);
        onJumpToNext = null;
    }
}
