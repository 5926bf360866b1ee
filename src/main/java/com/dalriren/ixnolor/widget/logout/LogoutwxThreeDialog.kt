/*
 * Shows a logout confirmation on top of BaseDialog: the overrides supply the layout, a size factor
 * and animations, and b wires the two buttons. Cancel only dismisses the dialog, while confirm
 * dismisses it and then starts the logout flow through Intentuntils.intentloginout.
 */
package com.dalriren.ixnolor.widget.logout

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.luck.picture.lib.dialog.PictureLoadingDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.clickDelay

/**
 * 弹窗
 */
class LogoutwxThreeDialog(context: Context) :
    BaseDialog(context) {
    var loadingDialog: PictureLoadingDialog? = null
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView

    /**
     * Views are looked up here, so touching tvCancel or tvConfirm before this runs throws an
     * uninitialized lateinit error.
     */
    override fun b() {
        tvCancel = findViewById(R.id.tv_dialog_logout_cancel)
        tvConfirm = findViewById(R.id.tv_dialog_logout_confirm)
        tvCancel.clickDelay {
            dismiss()

        }

        tvConfirm.clickDelay {
            dismiss()
           Intentuntils.intentloginout(context)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before super.onCreate, because window features
        // cannot be requested once content has been added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun a(): Int {
        return R.layout.dialog_logout_one

    }


    override fun e(): Float {
        return 0.85f

    }

    override fun c(): AnimatorSet? {
        return  null
    }

    override fun d(): AnimatorSet? {

        return  null
    }


}
