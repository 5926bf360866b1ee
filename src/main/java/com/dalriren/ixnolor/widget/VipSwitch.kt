package com.dalriren.ixnolor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Switch
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils

/**
 * Switch for a members-only option. It takes no taps itself (the row around it handles them and
 * checks login, membership and phone first), and it refuses to turn on for a user who is not a
 * current VIP, whoever asks. Turning off is always allowed.
 */
class VipSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.switchStyle
) : Switch(context, attrs, defStyleAttr) {

    init {
        isClickable = false
        isFocusable = false
    }

    override fun setChecked(checked: Boolean) {
        if (checked && !isChecked && !DataSaveUtils.getInstance().isVip) return
        super.setChecked(checked)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean = false
}
