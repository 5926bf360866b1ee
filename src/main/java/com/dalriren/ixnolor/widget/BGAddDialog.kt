/*
 * Shows a centered dialog with three background actions: pick an image, remove the background, or
 * just close. The pick and remove buttons call their CallBack method and then dismiss, and the
 * cancel button only dismisses. useDialog wraps the caller's CallBack so that picking first checks
 * storage permission and then opens a single-image gallery picker, forwarding the chosen file
 * path. Removal passes through the wrapper unchanged. ShowTopDialog is a separate helper that
 * shows a TopDialog with a text line unless the activity is finishing.
 */
package com.dalriren.ixnolor.widget

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView

import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.util.GlideEngine
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.PermissionDialog
import com.dalriren.ixnolor.util.clickDelay

class BGAddDialog(
    context: Context,
    bgTitle: String,
    private val mCallBack: CallBack,
) : BaseDialog(context) {
    interface CallBack {
        fun cameraClick(localPath: String)
        fun cancelBg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The feature is requested before super.onCreate because Android accepts window features
        // only before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }


    override fun a(): Int {
        return R.layout.dialog_bg_add
    }

    override fun b() {
        val window = window
        // The !! throws if the dialog has no window.
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.DialogCentreAnim)

        // Pick a background image
        val view = findViewById<TextView>(R.id.dg_bg_add_camera)
        clickDelay(view) {
            // Sends an empty path, which the useDialog wrapper ignores in favour of the path from
            // the picker.
            mCallBack.cameraClick("")
            dismiss()
        }


        // Remove background
        val cancelBg = findViewById<TextView>(R.id.dg_bg_add_delete)
        clickDelay(cancelBg) {
            mCallBack.cancelBg()
            dismiss()
        }

        // Cancel operation
        val cancel = findViewById<TextView>(R.id.dg_bg_add_cancel)
        clickDelay(cancel) { dismiss() }
    }

    /**
     * c and d both return no animator set.
     */
    override fun c(): AnimatorSet? {
        return null
    }

    override fun d(): AnimatorSet? {

        return null
    }

    override fun e(): Float {
        return 0.9f
    }

    companion object {

        fun ShowTopDialog(
            context: Activity,
            content: String?,
            listener: OnDialogClickListener,
        ) {
            val dialog =
                TopDialog(context, R.layout.dialog_show_top, false)
            // Both listener methods are called at once, before the dialog is shown and whether or
            // not it is shown, so neither depends on a click.
            listener.OnDialogExit()
            listener.OnDialogOK()
            // A finishing activity gets no dialog and no text, because showing a dialog on it can
            // fail with a bad window token.
            if (!context.isFinishing) {
                dialog.show()
                dialog.setText(R.id.dialog_tv_text, content)
            }
        }

        fun useDialog(
            context: BaseActivity, bgTitle: String, callBack: CallBack,
        ): BGAddDialog {

            return BGAddDialog(
                context,
                bgTitle, object : CallBack {
                    override fun cameraClick(path: String) {
                        // 检查权限
                        if (!XXPermissions.isGranted(context, PermissionDialog.Permissions)) {
                            // Without permission, an explanation is shown, permission is
                            // requested, and the method returns. A later grant only closes the
                            // explanation, it does not open the gallery, so the user taps again.
                            PermissionDialog.showDialog(context, "权限使用说明：", "储存权限：获取本地图片")
                            XXPermissions.with(context).permission(PermissionDialog.Permissions)
                                .request(object : OnPermissionCallback {
                                    // onGranted and onDenied both close the explanation that
                                    // showDialog opened, so it never outlives the request.
                                    override fun onGranted(
                                        permissions: MutableList<String>, allGranted: Boolean,
                                    ) {
                                        PermissionDialog.getDialog(context).dismiss()
                                    }

                                    override fun onDenied(
                                        permissions: MutableList<String>,
                                        doNotAskAgain: Boolean,
                                    ) {
                                        super.onDenied(permissions, doNotAskAgain)
                                        PermissionDialog.getDialog(context).dismiss()
                                        ToastUtils.showShortToast("您已拒绝储存权限，请手动前往设置页授权")
                                    }
                                })
                            return
                        }
                        // The picker is limited to one image in single mode with the camera entry
                        // off, and it uses GlideEngine as its image engine.
                        PictureSelector.create(context).openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine())
                            .maxSelectNum(1).isCamera(false).selectionMode(PictureConfig.SINGLE)
                            .forResult(object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(result: List<LocalMedia>?) {
                                    var path: String? = null
                                    // On API 29 and above realPath is read, and below that path is
                                    // read. Only the first item is used.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        path = result?.get(0)?.realPath
                                    } else if (result != null) {
                                        path = result[0]?.path
                                    }
                                    LogUtil.e("测试相册选择", "图片路径：$path")
                                    // The caller's callBack runs only with a non-empty result and
                                    // a non-null path. Otherwise the selection is dropped without
                                    // a message.
                                    if (!result.isNullOrEmpty() && path != null) {
                                        callBack.cameraClick(path)
                                    }
                                }

                                // Closing the picker does nothing, and the caller is not told.
                                override fun onCancel() {}
                            })
                    }

                    override fun cancelBg() {
                        // Removal goes straight to the caller, with no permission check.
                        callBack.cancelBg()
                    }
                })
        }
    }
}
