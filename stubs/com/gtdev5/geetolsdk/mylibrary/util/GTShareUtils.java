// Replacement of the GeetolSDK library (not served by any registry): sharing through the system share sheet.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class GTShareUtils {

    private GTShareUtils() {
    }

    public static void shareText(Context context, String title, String text) {
        if (context == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!Utils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        start(context, Intent.createChooser(send, Utils.isEmpty(title) ? null : title));
    }

    /** Shares an image file through the app's FileProvider (authority as declared in the manifest). */
    public static void shareImage(Context context, File file, String authority) {
        if (context == null || file == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, chooser);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
