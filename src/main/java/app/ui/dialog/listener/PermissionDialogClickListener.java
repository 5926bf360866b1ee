package app.ui.dialog.listener;

import android.view.View;

import com.dalriren.ixnolor.util.PermissionDialog;

/**
 * Click handler that closes the given permission dialog, whatever view was clicked.
 */
public final class PermissionDialogClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public PermissionDialogClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
