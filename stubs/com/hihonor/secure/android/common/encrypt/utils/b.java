// Stand-in for a Honor security SDK internal (not served by any registry): a report call; the stand-in drops
// it. Names kept as the app uses them.
package com.hihonor.secure.android.common.encrypt.utils;

public final class b {
    private b() {
    }

    public static void f(String tag, String msg) {
    }
}
