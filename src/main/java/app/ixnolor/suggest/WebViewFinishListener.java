/*
 * Closes the web view feedback screen outright with finish(), instead of going through back
 * handling as the other back listeners do.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.dalriren.ixnolor.ui.activity.WebViewActivityFanKui;

public final class WebViewFinishListener implements View.OnClickListener {
    public final WebViewActivityFanKui activity;

    public WebViewFinishListener(WebViewActivityFanKui activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
