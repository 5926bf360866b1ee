/*
 * First confirmation step for cancelling the account. On confirm, it checks that the user is
 * logged in and then reads the "iswxlogin" flag through SpUtils. If the flag is false it shows
 * LogoutTwoDialog, and if it is true it shows LoginoutwxteoDialog. It then dismisses itself.
 * Cancel only dismisses.
 */
package com.dalriren.ixnolor.widget.logout

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay

class LogoutOneDialog(context: Context) : BaseDialog(context) {
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView
    override fun a(): Int {
        return R.layout.dialog_logout_one
    }

    override fun b() {
        tvCancel = findViewById(R.id.tv_dialog_logout_cancel)
        tvConfirm = findViewById(R.id.tv_dialog_logout_confirm)

        tvCancel.clickDelay {
            dismiss()
        }

        tvConfirm.clickDelay {

            // When the user is not logged in, a toast is shown and the dialog closes without
            // opening a next step.
            if (!UserDataUtils.instance.isUserLogin()) {
                ToastUtils.showShortToast("账号未登录")
                dismiss()
                return@clickDelay
            }
            // A missing key reads as false, which leads to LogoutTwoDialog.
            val isWxLogin = SpUtils.getInstance().getBoolean("iswxlogin", false)
            if (!isWxLogin) {
                LogoutTwoDialog(context).show()
            } else {
                LoginoutwxteoDialog(context).show()
            }

            // The next dialog is shown with the same context before this one is dismissed.
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature is requested before super.onCreate, as in LoginoutwxteoDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun c(): AnimatorSet? {
        return null
    }

    override fun d(): AnimatorSet? {
        return null
    }

    override fun e(): Float {
        return 0.85f
    }
}
