/*
 * Sends a click on the feedback-add screen's back view through the activity's onBackPressed, so it
 * acts like the system back key.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.fk.activity.FeedBackAddActivity;

public final class SuggestAddBackListener implements View.OnClickListener {
    public final FeedBackAddActivity activity;

    public SuggestAddBackListener(FeedBackAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
