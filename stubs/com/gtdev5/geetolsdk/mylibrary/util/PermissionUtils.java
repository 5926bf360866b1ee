// Replacement of the GeetolSDK library (not served by any registry): runtime permission checks and requests through the framework.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /** Refused, but the system may still ask again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Refused with "don't ask again" (or not askable). */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /** Storage read and write, which the SDK's image and file features need. */
    public static boolean checkPermission(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Runs the callback at once when all are granted, otherwise asks for the missing ones. */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        List<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            if (callBack != null) {
                callBack.onHasPermission();
            }
        } else {
            requestMorePermissions(context, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /** Sorts the outcome of a request into granted, refused, or refused for good. */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions,
                                                      PermissionCheckCallBack callBack) {
        List<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        List<String> askable = new ArrayList<>();
        if (context instanceof Activity) {
            for (String p : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                    askable.add(p);
                }
            }
        }
        if (!askable.isEmpty()) {
            callBack.onUserHasAlreadyTurnedDown(askable.toArray(new String[0]));
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(missing.toArray(new String[0]));
        }
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> out = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (!checkPermission(context, p)) {
                    out.add(p);
                }
            }
        }
        return out;
    }
}
