// Stand-in for the Baidu map SDK (not served by any registry): setup calls, accepted; there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
