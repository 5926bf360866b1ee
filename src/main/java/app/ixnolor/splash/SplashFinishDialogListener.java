/*
 * Closes a centered dialog and then finishes the splash activity when the dialog's OK button is
 * tapped.
 */
package app.ixnolor.splash;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.welronix.jnrdsr.R;
import com.dalriren.ixnolor.base.BaseSplashActivity;

public final class SplashFinishDialogListener implements CenterDialog.OnCenterItemClickListener {
    public final BaseSplashActivity activity;
    public final CenterDialog dialog;

    public SplashFinishDialogListener(BaseSplashActivity activity, CenterDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OnCenterItemClick(CenterDialog dialog, View view) {
        switch (view.getId()) {
            // Only the OK button is handled, and taps on any other view in the dialog are ignored.
            case R.id.dialog_bt_ok:
                // The dismiss is skipped once the activity is finishing, but finish() still runs
                // in either case.
                if (!activity.isFinishing()) {
                    this.dialog.dismiss();
                }
                activity.finish();
                break;
        }
    }
}
