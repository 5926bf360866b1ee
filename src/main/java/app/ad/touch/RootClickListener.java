/*
 * Runs the root view's triggerClick and then the wrapped listener for each click, with no
 * clickable check; the wrapped listener must be non-null or the click throws.
 */
package app.ad.touch;

import android.view.View;

import com.hihonor.adsdk.base.widget.base.AdRootView;

public final class RootClickListener implements View.OnClickListener {
    public final AdRootView            rootView;
    public final View.OnClickListener  clickListener;

    @Override
    public final void onClick(View clickedView) {
        rootView.triggerClick(clickedView); clickListener.onClick(clickedView);
    }

    public RootClickListener(AdRootView rootView, View.OnClickListener clickListener) {
        this.rootView = rootView;
        this.clickListener = clickListener;
    }
}
