package com.dalriren.ixnolor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * Short "submitted" notice after a feedback is sent. It is a toast-style panel, so it stays on
 * screen while the sending screen closes, and goes away by itself.
 */
object FkToastDialog {

    @JvmStatic
    fun show(context: Context) {
        val appContext = context.applicationContext
        val density = appContext.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val text = TextView(appContext).apply {
            text = "提交成功，感谢您的反馈"
            setTextColor(Color.WHITE)
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(pad * 2, pad, pad * 2, pad)
            background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = 10 * density
            }
        }
        val toast = Toast(appContext)
        @Suppress("DEPRECATION")
        toast.view = text
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
