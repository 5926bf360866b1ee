// Stand-in for a Honor ad SDK internal (not served by any registry): the SDK's log calls, names kept as the app uses them.
package com.hihonor.adsdk.common.b;

import android.util.Log;

public final class b {
    private b() {
    }

    public static void hnadsc(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void hnadsa(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
