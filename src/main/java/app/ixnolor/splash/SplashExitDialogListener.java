/*
 * Handles the two buttons of the splash activity's centered dialog by forwarding each one to the
 * given OnDialogClickListener and closing the stored dialog.
 */
package app.ixnolor.splash;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener;
import com.welronix.jnrdsr.R;
import com.dalriren.ixnolor.base.BaseSplashActivity;

public final class SplashExitDialogListener implements CenterDialog.OnCenterItemClickListener {
    public final BaseSplashActivity activity;
    public final OnDialogClickListener callback;
    public final CenterDialog dialog;

    public SplashExitDialogListener(BaseSplashActivity activity, OnDialogClickListener callback,
        CenterDialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void OnCenterItemClick(CenterDialog dialog, View view) {
        switch (view.getId()) {
            // The OK path calls the callback before dismissing, while the other button dismisses
            // first and then reports exit; clicks on any other view id do nothing.
            case R.id.dialog_bt_ok:
                callback.OnDialogOK();
                // Dismissing is skipped once the activity is finishing, and it is the dialog held
                // in the field that gets dismissed, not the one passed in.
                if (!activity.isFinishing()) {
                    this.dialog.dismiss();
                }
                break;
            case R.id.dialog_bt_dis:
                if (!activity.isFinishing()) {
                    this.dialog.dismiss();
                }
                callback.OnDialogExit();
        }
    }
}
