// Stand-in for anko-commons (not served by any registry): runOnUiThread for any Context.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Runs f at once on the main thread, otherwise posts it to the main looper. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
