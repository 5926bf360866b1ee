// Stand-in for a Honor analytics SDK internal (not served by any registry): a report call; the stand-in drops
// it. Names kept as the app uses them.
package com.hihonor.hianalytics.hnha;

public final class j2 {
    private j2() {
    }

    public static void g(String tag, String msg) {
    }
}
