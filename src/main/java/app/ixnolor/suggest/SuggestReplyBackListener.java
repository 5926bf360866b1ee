package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.activity.GTSuggestReplyActivity;

public final class SuggestReplyBackListener implements View.OnClickListener {
    public final GTSuggestReplyActivity activity;

    public SuggestReplyBackListener(GTSuggestReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed so the activity's own back handling runs.
        activity.onBackPressed();
    }
}
