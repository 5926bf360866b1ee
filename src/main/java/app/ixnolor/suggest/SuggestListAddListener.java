/*
 * Opens the feedback-add screen from the feedback list so that its result is returned to the list.
 */
package app.ixnolor.suggest;

import android.content.Intent;
import android.view.View;

import com.dalriren.ixnolor.ui.fk.activity.FeedBackAddActivity;
import com.dalriren.ixnolor.ui.fk.activity.FeedbackListActivity;

public final class SuggestListAddListener implements View.OnClickListener {
    public final FeedbackListActivity activity;

    public SuggestListAddListener(FeedbackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedBackAddActivity.class);
        // Request code 121 is the code the list activity sees in its result callback when the add
        // screen returns.
        activity.startActivityForResult(intent, 121);
    }
}
