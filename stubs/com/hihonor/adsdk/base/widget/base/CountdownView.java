// Stand-in for a Honor ad SDK internal (not served by any registry): ad countdown view, a plain FrameLayout.
// Names kept as the app uses them.
package com.hihonor.adsdk.base.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CountdownView extends FrameLayout {

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Touch hook; the stand-in ignores the touch. */
    public void b(View view, MotionEvent event) {
    }
}
