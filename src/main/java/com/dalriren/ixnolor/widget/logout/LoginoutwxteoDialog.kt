/*
 * Confirmation dialog that shows the current user's nickname and, on confirm, passes on to
 * Intentuntils.intentloginout if the user is logged in. It binds its views in b(), so the lateinit
 * fields can be used only after that. It shares its layout with LogoutOneDialog and also reads a
 * name view.
 */
package com.dalriren.ixnolor.widget.logout

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay

class LoginoutwxteoDialog(context: Context) : BaseDialog(context) {
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView
    lateinit var name: TextView
    override fun a(): Int {
        return R.layout.dialog_logout_one
    }

    override fun b() {
        tvCancel = findViewById(R.id.tv_dialog_logout_cancel)
        tvConfirm = findViewById(R.id.tv_dialog_logout_confirm)
        name = findViewById(R.id.name)

        val userInfo = UserDataUtils.instance.userInfo
        // If userInfo is null, the Kotlin template inserts the text "null".
        name.text = "是否注销${userInfo?.nickname}该账号"
        tvCancel.clickDelay {
            dismiss()
        }

        tvConfirm.clickDelay {

            // When the user is not logged in, a toast is shown and the dialog stays open.
            if (!UserDataUtils.instance.isUserLogin()) {
                ToastUtils.showShortToast("账号未登录")
                return@clickDelay
            }

            // The dialog is dismissed before the logout intent is started.
            dismiss()
            Intentuntils.intentloginout(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    /**
     * c() and d() return null, and e() returns 0.85f.
     */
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
