// Replacement of the GeetolSDK library (not served by any registry): dp to pixel conversion.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
