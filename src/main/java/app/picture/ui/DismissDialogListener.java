/*
 * Dismisses the given picture dialog on any click of the view this listener is set on.
 */
package app.picture.ui;

import android.view.View;

import com.luck.picture.lib.dialog.PictureCustomDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final PictureCustomDialog dialog;

    public DismissDialogListener(PictureCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
