// Replacement of the GeetolSDK library (not served by any registry): toasts, shown on the main thread whatever thread asks.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int length) {
        if (msg == null) {
            return;
        }
        Runnable r = () -> Toast.makeText(GeetolSDK.getContext(), msg, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
