package com.dalriren.ixnolor.util

import android.content.Context
import android.content.res.Resources

object MyDensityUtils {
    /**
     * dp to px, rounded. A null context (fragment not attached) uses the system display metrics.
     */
    fun dip2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }
}
