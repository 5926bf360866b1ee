// Stand-in for a Honor ad SDK internal (not served by any registry): root ad view, a plain BaseAdView.
package com.hihonor.adsdk.base.widget.base;

import android.content.Context;
import android.util.AttributeSet;

public class AdRootView extends BaseAdView {

    public AdRootView(Context context) {
        super(context);
    }

    public AdRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
