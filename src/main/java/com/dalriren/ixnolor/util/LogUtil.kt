package com.dalriren.ixnolor.util

import android.util.Log

/**
 * Error-level logging used across the app. An object, so Java reaches it as LogUtil.INSTANCE.
 */
object LogUtil {
    fun e(tag: String?, msg: Any?) {
        Log.e(tag, msg.toString())
    }
}
