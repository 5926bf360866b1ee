/*
 * Lets the user write a reply to one item, identified by the "id" extra, and attach photos before
 * passing the text to the view model. startAction puts the id in the intent, and onCreate copies
 * it into viewModel.mServiceId. The photo list and the send button are wired inside a whenCreated
 * block. The view model owns photoAdapter, so photos picked here are kept in the adapter's data.
 * Each add-photo tap checks the remaining slots against maxNum. If storage permission is missing
 * it asks for it; otherwise it opens a multi-select gallery and appends the chosen paths.
 */
package com.dalriren.ixnolor.ui.fk.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.LinearLayoutManager
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.databinding.ActivityFeedReplyBinding
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel
import com.dalriren.ixnolor.ui.fk.adapter.FkAddPhotoAdapter
import com.dalriren.ixnolor.ui.fk.base.FkBaseActivity
import com.dalriren.ixnolor.util.GlideEngine
import com.dalriren.ixnolor.util.PermissionDialog
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.qiniu.QiNiuYunUtil
import kotlinx.coroutines.launch

class FeedReplyActivity : FkBaseActivity<ActivityFeedReplyBinding, FeedReplyViewModel>() {


    companion object {
        /**
         * The "id" key must match the key read in onCreate; without it, onCreate falls back to 0.
         */
        fun startAction(context: Context, id: Int) {
            val intent = Intent(context, FeedReplyActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_feed_reply
    }

    override fun getVMClass() = FeedReplyViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the send button is wired, so it has already been called by the time
        // addReplyPhoto can be triggered.
        QiNiuYunUtil.init()
        binding.vm = viewModel
        // Defaults to 0 when the activity was started without the "id" extra.
        viewModel.mServiceId = intent.getIntExtra("id", 0)
        //通过lifecycleScope 的whenCreated来保证生命周期安全
        lifecycleScope.launch {
            whenCreated {
                // The attached photos are shown as a single horizontal row.
                binding.rcFkAddPhoto.layoutManager = LinearLayoutManager(
                        this@FeedReplyActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
                // Nested scrolling is off, so the row does not pass its scroll gestures on to a
                // scrolling parent.
                binding.rcFkAddPhoto.setNestedScrollingEnabled(false)
                binding.rcFkAddPhoto.adapter = viewModel.photoAdapter

                // The text is read at click time, so the view model gets whatever is in the field
                // when the button is pressed.
                binding.tvFeedReplyBtn.clickDelay {
                    viewModel.addReplyPhoto(this@FeedReplyActivity, binding.etFkContent.text.toString())
                }

                // The adapter calls back here when the user asks to add a photo, and everything
                // below runs again on each tap.
                viewModel.photoAdapter.itemCallBack = object : FkAddPhotoAdapter.ItemCallBack {
                    override fun addPhoto() {
                        // This counts the remaining slots. For example, maxNum 9 with 3 photos
                        // gives 6; at 0 or below the tap is ignored.
                        var maxNum: Int = viewModel.photoAdapter.maxNum - viewModel.photoAdapter.data.size
                        if (maxNum <= 0) return
                        // When permission is missing, the explanation dialog is shown and the
                        // request is started. A grant only dismisses the dialog, so the gallery
                        // opens on the next tap.
                        if (!XXPermissions.isGranted(this@FeedReplyActivity, PermissionDialog.Permissions)) {
                            PermissionDialog.showDialog(this@FeedReplyActivity, "权限使用说明：", "储存权限：获取本地图片")
                            XXPermissions.with(this@FeedReplyActivity)
                                    .permission(PermissionDialog.Permissions)
                                    .request(object : OnPermissionCallback {
                                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                            PermissionDialog.getDialog(this@FeedReplyActivity).dismiss()
                                        }

                                        override fun onDenied(
                                                permissions: MutableList<String>,
                                                never: Boolean
                                        ) {
                                            super.onDenied(permissions, never)
                                            // Both outcomes dismiss the same explanatory dialog,
                                            // fetched through PermissionDialog.getDialog.
                                            PermissionDialog.getDialog(this@FeedReplyActivity).dismiss()
                                            ToastUtils.showShortToast("您已拒绝储存权限，请手动前往设置页授权")
                                        }
                                    })
                        } else {
                            // The selection limit repeats the remaining-slot count from the guard
                            // above, so the chosen photos fit into the free slots.
                            PictureSelector.create(this@FeedReplyActivity)
                                    .openGallery(PictureMimeType.ofImage()).loadImageEngine(GlideEngine())
                                    .maxSelectNum(viewModel.photoAdapter.maxNum - viewModel.photoAdapter.data.size)
                                    .isCamera(true)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                                        override fun onResult(result: MutableList<LocalMedia?>?) {
                                            if (result != null && result.size > 0) {
                                                // Android 10 及以上使用真实路径
                                                val paths = ArrayList<String>()
                                                for (media in result) {
                                                    // Null media or null paths are skipped, so paths can
                                                    // hold fewer entries than result.
                                                    val realPath = if (Build.VERSION.SDK_INT >= 29) media?.realPath else media?.path
                                                    if (realPath != null) {
                                                        paths.add(realPath)
                                                    }
                                                }
                                                // Paths are appended to the adapter's data in place,
                                                // and notifyDataSetChanged then redraws the whole
                                                // row.
                                                viewModel.photoAdapter.data.addAll(paths)
                                                viewModel.photoAdapter.notifyDataSetChanged()
                                            }
                                        }

                                        // Cancelling the picker leaves the photo list unchanged.
                                        override fun onCancel() {

                                        }


                                    })
                        }

                    }

                }


            }
        }


    }


    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1114 is handled here; results with other codes reach the superclass
        // only.
        if (requestCode == 1114) {
            PermissionUtils.onRequestMorePermissionsResult(
                    this,
                    PICTURE_PERMISSION_CAMERA, object :
                    PermissionUtils.PermissionCheckCallBack {
                // After a denial with "don't ask again", a tip dialog offers to open this app's
                // system settings page.
                override fun onUserHasAlreadyTurnedDownAndDontAsk(vararg permission: String) {
                    ShowTipDialog(
                            this@FeedReplyActivity, "温馨提示", "您已拒绝授予存储和相机权限，无法上传图片，请点击确定前往设置中授权",
                            "确定",
                            object : OnDialogClickListener {
                                override fun OnDialogExit() {
                                }

                                override fun OnDialogOK() {
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    // The "package" URI built from packageName makes the details
                                    // screen open for this app rather than a generic settings
                                    // list.
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivityForResult(intent, 100)
                                }

                            })
                }

                // A plain denial and an already granted permission both leave the screen as it is.
                override fun onUserHasAlreadyTurnedDown(vararg permission: String) {
                }

                override fun onHasPermission() {

                }
            })

        }
    }

}
