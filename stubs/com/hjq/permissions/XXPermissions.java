// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): checks go through
// ContextCompat.checkSelfPermission. When all are granted, onGranted is called at once; otherwise
// the missing ones are requested from the Activity (ActivityCompat.requestPermissions) and
// reported to onDenied right after the request, from the check result at that moment.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private static final int REQUEST_CODE = 1025;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    public static boolean isGranted(Context context, String[]... permissions) {
        List<String> all = new ArrayList<>();
        for (String[] group : permissions) Collections.addAll(all, group);
        return denied(context, all).isEmpty();
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) if (!this.permissions.contains(p)) this.permissions.add(p);
        return this;
    }

    public XXPermissions permission(String[]... permissions) {
        for (String[] group : permissions) permission(group);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = denied(context, permissions);
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        if (callback == null) return;
        // In this stub, this check runs as soon as requestPermissions returns, before the user can
        // answer the system dialog, so newly requested permissions are usually still reported to
        // onDenied. The real library waits for the user's answer before calling back.
        List<String> stillMissing = denied(context, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(stillMissing);
        if (!granted.isEmpty()) callback.onGranted(granted, stillMissing.isEmpty());
        if (stillMissing.isEmpty()) return;
        // Whether the user chose "don't ask again" is not known here.
        callback.onDenied(stillMissing, false);
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
