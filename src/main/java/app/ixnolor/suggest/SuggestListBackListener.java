package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.activity.GTSuggestListActivity;

public final class SuggestListBackListener implements View.OnClickListener {
    public final GTSuggestListActivity activity;

    public SuggestListBackListener(GTSuggestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed so the activity's own back handling runs.
        activity.onBackPressed();
    }

}
