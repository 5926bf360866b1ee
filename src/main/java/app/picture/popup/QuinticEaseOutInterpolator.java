/*
 * A quintic ease-out curve for animations, shared through one static instance.
 */
package app.picture.popup;

import android.view.animation.Interpolator;

import com.luck.picture.lib.widget.MScroller;

public final class QuinticEaseOutInterpolator implements Interpolator {

    public static final QuinticEaseOutInterpolator instance = new QuinticEaseOutInterpolator();

    @Override
    public float getInterpolation(float t) {
        // Shifting t by one gives (t-1)^5+1, so 0 maps to 0, 0.5 to 0.96875 and 1 to 1, and the
        // motion slows near the end.
        t -= 1.0f;
        return t * t * t * t * t + 1;
    }
}
