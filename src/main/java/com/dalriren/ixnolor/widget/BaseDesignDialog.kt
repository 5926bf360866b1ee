/*
 * Shows a centred dialog with three buttons: one reports a picked image path, one reports a delete
 * request, and one only closes. The buttons set up in b() call CallBack and then dismiss the
 * dialog. useDialog wraps the caller's CallBack in its own. On the image button, that wrapper
 * first checks storage permission with XXPermissions and PermissionDialog, then opens
 * PictureSelector for a single image and passes its path to the caller's cameraClick. cancelBg
 * goes straight through to the caller.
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

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.GlideEngine
import com.dalriren.ixnolor.util.PermissionDialog
import com.dalriren.ixnolor.util.clickDelay

class BaseDesignDialog(context: Context,bgTitle :String,private val mCallBack: CallBack) :
    BaseDialog(context) {
    /**
     * Outcomes of the dialog: cameraClick carries a file path, and cancelBg carries no data and is
     * sent by the delete button.
     */
    interface CallBack {
        fun cameraClick(path:String)
        fun cancelBg()
    }

    /**
     * Centres the window with the DialogCentreAnim style and wires each button through clickDelay;
     * every handler calls back before dismissing, so the callback runs while the dialog is still
     * showing.
     */
    override fun b() {
            window!!.apply {
                setGravity(Gravity.CENTER)
                setWindowAnimations(R.style.DialogCentreAnim)
            }

        clickDelay(findViewById<TextView>(R.id.dg_bg_add_camera)){
            mCallBack.cameraClick("")
            dismiss()
        }
        clickDelay(findViewById<TextView>(R.id.dg_bg_add_delete)){
            mCallBack.cancelBg()
            dismiss()
        }
        clickDelay(findViewById<TextView>(R.id.dg_bg_add_cancel)){
            dismiss()
        }

    }

    /**
     * requestWindowFeature is called before super.onCreate because Android rejects it once content
     * is on the window; after that, tapping outside or pressing back closes the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    override fun a(): Int {
        return R.layout.dialog_bg_add
    }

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

       /**
        * Builds the dialog but does not show it, so the caller must call show() on the result; the
        * image button goes through the permission and gallery steps before it reaches callBack.
        */
       fun useDialog(context: Activity,bgTitle :String,callBack: CallBack) : BaseDesignDialog {
           return BaseDesignDialog(context, bgTitle,object: CallBack {
               override fun cameraClick(path:String) {
                   // Without permission, the explanation dialog is shown and the request is made,
                   // then this tap ends. onGranted only closes the explanation, so the gallery
                   // opens only on a later tap.
                   if (!XXPermissions.isGranted(context, PermissionDialog.Permissions)){
                       // The explanation dialog stays up while the system request runs; both
                       // result branches below close it through
                       // PermissionDialog.getDialog(context).
                       PermissionDialog.showDialog(context,"权限使用说明：","储存权限：获取本地图片")
                       //申请权限
                       XXPermissions.with(context).permission(PermissionDialog.Permissions).request(object : OnPermissionCallback{
                           override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                               PermissionDialog.getDialog(context).dismiss()
                           }

                           override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                               super.onDenied(permissions,never)
                               // The explanation dialog shown above is closed on a denial too.
                               PermissionDialog.getDialog(context).dismiss()
                               ToastUtils.showShortToast("您已拒绝储存权限，请手动前往设置页授权")
                           }

                       })
                       return
                   }
                   //获取本地图片
                   PictureSelector.create(context)
                       .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                       .loadImageEngine(GlideEngine())
                       .maxSelectNum(1)// 最大图片选择数量
                       .isCamera(false)// 是否显示拍照按钮
                       .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.Multiple or PictureConfig.SINGLE
                       .forResult(object : OnResultCallbackListener<LocalMedia?> {
                           // Only the first entry is read, since maxSelectNum(1) with SINGLE mode
                           // allows one pick; on API 29 and up it takes realPath, below that it
                           // takes path. The caller hears back only when the list is non-empty and
                           // a path was found, so a pick with no path is dropped.
                           override fun onResult(result: MutableList<LocalMedia?>?) {
                               // 结果回调
                               var imgUrl: String? = null
                               if (Build.VERSION.SDK_INT >= 29) {
                                   imgUrl =
                                       result?.get(0)?.realPath
                               } else {
                                   imgUrl = result?.get(0)?.path
                               }
                               //取到了封面图片Path
                               if (result!=null&&result.size>0&&imgUrl!=null){
                                   callBack.cameraClick(imgUrl)
                               }
                       }

                           // Leaving the gallery without a pick sends nothing to the caller.
                           override fun onCancel() {
                           }
                       })
               }
                   

               // The delete result needs no permission or picker, so it is forwarded unchanged.
               override fun cancelBg() {
                   callBack.cancelBg()
               }

           })
       }

    }

}
