package com.dalriren.ixnolor.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.ui.SplashActivity

/**
 * Withdrawing privacy consent: after confirmation the stored consent flag is cleared and the app
 * starts again at the splash screen in a fresh task, where the consent dialog is shown again.
 */
object VirusCentQuashPrivacyPolicyPermissionsDialog {

    @JvmStatic
    fun showConfirmationDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("撤销隐私授权")
            .setMessage("撤销后需要重新阅读并同意隐私政策才能继续使用本应用，确定撤销吗？")
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                SpUtils.getInstance().remove(ContentUtil.IS_ALLOW_PERMISSION)
                val intent = Intent(activity, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                activity.finish()
            }
            .show()
    }
}
