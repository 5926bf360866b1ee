package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.activity.GTImageShowActivity;

public final class SuggestImageShowBackListener implements View.OnClickListener {
    public final GTImageShowActivity activity;

    public SuggestImageShowBackListener(GTImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed so the activity's own back handling runs.
        activity.onBackPressed();
    }
}
