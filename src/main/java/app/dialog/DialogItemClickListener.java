/*
 * Adapts an AdapterView's item clicks to the center dialog's item listener, forwarding only the
 * position and row id and dropping the parent and item views; the listener must be non-null.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final CenterDialog.OnDialogItemClickListener itemClickListener;

    public DialogItemClickListener(CenterDialog.OnDialogItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        itemClickListener.onItemClick(position, id);
    }
}
