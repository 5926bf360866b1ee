/*
 * Sends a click on the feedback detail screen's back view through the activity's onBackPressed, so
 * it acts like the system back key.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.fk.activity.FeedDetailActivity;

public final class SuggestDetailBackListener implements View.OnClickListener {
    public final FeedDetailActivity activity;

    public SuggestDetailBackListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
