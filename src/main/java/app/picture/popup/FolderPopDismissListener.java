/*
 * Closes the given folder popup window on any click of the view this listener is set on.
 */
package app.picture.popup;

import android.view.View;

import com.luck.picture.lib.widget.FolderPopWindow;

public final class FolderPopDismissListener implements View.OnClickListener {
    public final FolderPopWindow popWindow;

    public FolderPopDismissListener(FolderPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }
}
