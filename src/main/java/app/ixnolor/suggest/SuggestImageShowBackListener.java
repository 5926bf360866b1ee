/*
 * Sends a click on the image viewer's back view through the activity's onBackPressed, so it acts
 * like the system back key.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.fk.activity.FeedImageShowActivity;

public final class SuggestImageShowBackListener implements View.OnClickListener {
    public final FeedImageShowActivity activity;

    public SuggestImageShowBackListener(FeedImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
