// Replacement of the GeetolSDK library (not served by any registry): the device id: a UUID made once, kept in the settings and in a file of the app.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceUtils {

    private static final String KEY = "geetol_device_id";
    private static final String FILE = "geetol_device_id";

    private DeviceUtils() {
    }

    public static String getSpDeviceId() {
        return SpUtils.getInstance().getString(KEY, "");
    }

    public static void putSpDeviceId(String id) {
        SpUtils.getInstance().putString(KEY, id);
    }

    /** The kept id if there is one, otherwise a new random UUID (kept by the caller). */
    public static String getUUID() {
        String id = getSpDeviceId();
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    /** The id saved in the app's files, "" when none was saved. */
    public static String readDeviceID(Context context) {
        File f = new File(context.getFilesDir(), FILE);
        if (!f.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[(int) f.length()];
            int n = in.read(buf);
            return n <= 0 ? "" : new String(buf, 0, n, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    public static void saveDeviceID(String id, Context context) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE))) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the id stays in the settings
        }
    }
}
