/*
 * Copies text to the system clipboard as a plain-text clip and then shows a short confirmation
 * toast.
 */
package com.dalriren.ixnolor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class TxtCopyUtil {
    public static void setClipboardChild(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only the text changes between calls.
        ClipData clip = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(clip);

        Toast toast = Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT);

        toast.setText("复制成功");
        toast.show();
    }
}
