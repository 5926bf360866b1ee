/*
 * Sends a click on the feedback list screen's back view through the activity's onBackPressed, so
 * it acts like the system back key.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.fk.activity.FeedbackListActivity;

public final class SuggestListBackListener implements View.OnClickListener {
    public final FeedbackListActivity activity;

    public SuggestListBackListener(FeedbackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
