package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.activity.GTSuggestDetailActivity;

public final class SuggestDetailBackListener implements View.OnClickListener {
    public final GTSuggestDetailActivity activity;

    public SuggestDetailBackListener(GTSuggestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed so the activity's own back handling runs.
        activity.onBackPressed();
    }
}
