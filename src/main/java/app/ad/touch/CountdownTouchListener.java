/*
 * Forwards each touch on the view to the countdown view's b method and returns false, so the event
 * is not consumed and normal handling continues.
 */
package app.ad.touch;

import android.view.MotionEvent;
import android.view.View;

import com.hihonor.adsdk.base.widget.base.CountdownView;

public final class CountdownTouchListener implements View.OnTouchListener {
    public final CountdownView countdownView;

    public CountdownTouchListener(CountdownView countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
        countdownView.b(touchedView, motionEvent); return false;
    }
}
