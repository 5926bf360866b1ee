/*
 * Handles a click on an ad view: the ad view's triggerClick runs first, then the optional extra
 * listener, and nothing runs while the ad view's isClickable flag is false.
 */
package app.ad.touch;

import android.view.View;

import com.hihonor.adsdk.base.widget.base.BaseAdView;
import com.hihonor.adsdk.common.b.b;

public final class BaseAdClickListener implements View.OnClickListener {
    public final BaseAdView            adView;
    public final View.OnClickListener  clickListener;

    public BaseAdClickListener(BaseAdView adView, View.OnClickListener clickListener) {
        this.adView = adView;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View clickedView) {
        if (!adView.isClickable) { b.hnadsc("BaseAdView", "isClickable is false"); return; }
        adView.triggerClick(clickedView);
        // A null extra listener is skipped.
        if (clickListener != null) clickListener.onClick(clickedView);
    }
}
