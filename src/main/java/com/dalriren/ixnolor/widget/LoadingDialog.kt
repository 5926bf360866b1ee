package com.dalriren.ixnolor.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Modal spinner shown while a request runs. Outside taps do not close it; Back does.
 */
class LoadingDialog(private val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val size = (88 * density).toInt()
        val box = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                setColor(0x99000000.toInt())
                cornerRadius = 12 * density
            }
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                (48 * density).toInt(), (48 * density).toInt(), Gravity.CENTER))
        }
        setContentView(box, ViewGroup.LayoutParams(size, size))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        // A window cannot be added for a finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return
        super.show()
    }

    override fun dismiss() {
        if (!isShowing) return
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            // The window was already detached with its activity.
        }
    }
}
