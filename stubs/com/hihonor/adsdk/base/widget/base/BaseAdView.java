// Stand-in for a Honor ad SDK internal (not served by any registry): base ad view, a plain FrameLayout.
// Names kept as the app uses them.
package com.hihonor.adsdk.base.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    /** Read by the app's click listener before it calls triggerClick. */
    public boolean isClickable;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad behind the view, so a click leads nowhere. */
    public void triggerClick(View view) {
    }
}
