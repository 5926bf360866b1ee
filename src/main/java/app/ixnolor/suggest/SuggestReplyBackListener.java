/*
 * Sends a click on the feedback reply screen's back view through the activity's onBackPressed, so
 * it acts like the system back key.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.fk.activity.FeedReplyActivity;

public final class SuggestReplyBackListener implements View.OnClickListener {
    public final FeedReplyActivity activity;

    public SuggestReplyBackListener(FeedReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
