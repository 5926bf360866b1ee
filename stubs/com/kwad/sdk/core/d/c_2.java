// Stand-in for a Kuaishou ad SDK internal (not served by any registry): a log call, name kept as the app uses it.
package com.kwad.sdk.core.d;

import android.util.Log;

public final class c_2 {
    private c_2() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
