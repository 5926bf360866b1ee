/*
 * Forwards each touch on the view to the flag-close view's c method and returns false, so the
 * event is not consumed and normal handling continues.
 */
package app.ad.touch;

import android.view.MotionEvent;
import android.view.View;

import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;

public final class FlagCloseTouchListener implements View.OnTouchListener {
    public final AdFlagCloseView flagCloseView;

    public FlagCloseTouchListener(AdFlagCloseView flagCloseView) {
        this.flagCloseView = flagCloseView;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
        flagCloseView.c(touchedView, motionEvent); return false;
    }
}
