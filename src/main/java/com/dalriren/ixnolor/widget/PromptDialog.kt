package com.dalriren.ixnolor.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Confirm/cancel question. confirm() runs only when the user taps OK; cancel just closes.
 */
class PromptDialog(context: Context, message: String, callBack: CallBack) : AlertDialog(context) {

    interface CallBack {
        fun confirm()
    }

    init {
        setMessage(message)
        setButton(DialogInterface.BUTTON_POSITIVE, "确定") { dialog, _ ->
            dialog.dismiss()
            callBack.confirm()
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { dialog, _ -> dialog.dismiss() }
    }
}
