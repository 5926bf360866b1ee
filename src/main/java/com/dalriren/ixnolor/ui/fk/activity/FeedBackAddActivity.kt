/*
 * Feedback entry screen that offers five fixed categories in a three-column grid, a horizontal
 * strip of picked photos, and a submit button that hands the typed text to the view model. All
 * wiring runs once inside a lifecycle coroutine after super.onCreate and QiNiuYunUtil.init. The
 * chosen category is kept in typeAdapter.selectedType and the photo paths in photoAdapter.data,
 * and the add-photo callback reads that same list to work out how many more images fit. Storage
 * access goes through XXPermissions, while a separate onRequestPermissionsResult branch sends the
 * user to the app's settings page after a permanent denial.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.dalriren.ixnolor.databinding.ActivityFeedAddBinding
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel
import com.dalriren.ixnolor.ui.fk.adapter.FkAddPhotoAdapter
import com.dalriren.ixnolor.ui.fk.base.FkBaseActivity
import com.dalriren.ixnolor.util.GlideEngine
import com.dalriren.ixnolor.util.PermissionDialog
import com.dalriren.ixnolor.util.qiniu.QiNiuYunUtil
import kotlinx.coroutines.launch

/**
 * Binds layout activity_feed_add to a FeedBackAddViewModel, whose class comes from getVMClass.
 */
class FeedBackAddActivity : FkBaseActivity<ActivityFeedAddBinding, FeedBackAddViewModel>() {

    companion object {
        /**
         * Passes no extras, so the screen needs no input to open.
         */
        fun startAction(context: Context) {
            context.startActivity(Intent(context, FeedBackAddActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_add
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called synchronously before any listener is attached, so it has already run by the time
        // the submit button can be tapped.
        QiNiuYunUtil.init()
        // Lets the layout's data-binding expressions read the view model.
        binding.vm = viewModel
        lifecycleScope.launch {
            // Suspends until the lifecycle reaches CREATED, so the block runs once per activity
            // instance.
            whenCreated {
                //添加类型
                val list = arrayListOf<String>()
                // The insertion order sets the grid order: with three columns, the first three
                // labels fill row one and the last two fill row two.
                list.add("程序BUG")
                list.add("使用建议")
                list.add("网络问题")
                list.add("内容建议")
                list.add("其他")

                /**
                 * 初始化类型recyclerview
                 */
                viewModel.typeAdapter.setNewData(list)
                binding.rcFkAddType.apply {
                    // The span count of 3 is what gives the five labels their two rows.
                    layoutManager = GridLayoutManager(this@FeedBackAddActivity, 3)
                    isNestedScrollingEnabled = false
                    adapter = viewModel.typeAdapter
                }

                /**
                 * 设置点击事件
                 */
                viewModel.typeAdapter.setOnItemClickListener { _, _, position ->
                    if (viewModel.typeAdapter.selectedType != viewModel.typeAdapter.data[position]) {
                        //只有点击的不是已经选择的item才会触发下面的赋值和通知
                        viewModel.typeAdapter.selectedType = viewModel.typeAdapter.data[position] as String
                        // A full refresh redraws both the previously selected cell and the new
                        // one. For example, with "程序BUG" selected, tapping position 1 sets "使用建议"
                        // and refreshes, while tapping position 1 again changes nothing.
                        viewModel.typeAdapter.notifyDataSetChanged()
                    }
                }


                /**
                 * 初始化图片选择列表
                 */
                binding.rcFkAddPhoto.apply {
                    // Photos scroll sideways, in the same order as photoAdapter.data.
                    layoutManager = LinearLayoutManager(this@FeedBackAddActivity, RecyclerView.HORIZONTAL, false)
                    isNestedScrollingEnabled = false
                    adapter = viewModel.photoAdapter
                }

                /**
                 * 设置提交按钮
                 */
                binding.tvFkAddBtn.setOnClickListener {
                    // Only the fixed title and the content text are passed here, so the category
                    // and photos must already be held in the view model's adapters.
                    viewModel.submit(this@FeedBackAddActivity, "反馈", binding.etFkContent.text.toString())
                }

                /**
                 * 添加图片
                 */
                viewModel.photoAdapter.itemCallBack = object : FkAddPhotoAdapter.ItemCallBack {
                    override fun addPhoto() {
                        //判断是否可以继续添加图片
                        if (viewModel.photoAdapter.maxNum - viewModel.photoAdapter.data.size <= 0) {
                            return
                        }
                        // Without the permission, this only shows the explanation dialog and
                        // requests access, then returns. onGranted only closes the dialog, so the
                        // gallery does not open from this tap and the user must tap add again.
                        if(!XXPermissions.isGranted(this@FeedBackAddActivity, PermissionDialog.Permissions)){
                            // The explanation dialog is shown before the system request, and both
                            // callbacks below dismiss it whatever the outcome.
                            PermissionDialog.showDialog(this@FeedBackAddActivity,
                                "权限使用说明：","储存权限：获取本地图片")
                            XXPermissions.with(this@FeedBackAddActivity)
                                .permission(PermissionDialog.Permissions)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                        PermissionDialog.getDialog(this@FeedBackAddActivity).dismiss()
                                    }
                                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                        // After closing the dialog, a toast tells the user to
                                        // grant storage access manually in settings.
                                        super.onDenied(permissions, doNotAskAgain)
                                        PermissionDialog.getDialog(this@FeedBackAddActivity).dismiss()
                                        ToastUtils.showShortToast("您已拒绝储存权限，请手动前往设置页授权")
                                    }
                                })
                            return
                        }
                        // Opens an image-only gallery in multi-select mode with the camera entry
                        // hidden.
                        PictureSelector.create(this@FeedBackAddActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine())
                            .maxSelectNum(viewModel.photoAdapter.maxNum - viewModel.photoAdapter.data.size)
                            .isCamera(false)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .forResult(object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(result: MutableList<LocalMedia>?) {
                                    // A null or empty result leaves the current photos unchanged.
                                    if (result == null || result.size <= 0) {
                                        return
                                    }
                                    val filePaths = arrayListOf<String>()
                                    result.forEach { media ->
                                        //Android Q 及以上使用 realPath 获取文件地址
                                        val path: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            media.realPath
                                        } else {
                                            media.path
                                        }
                                        // Media with a null path are skipped, so filePaths can be
                                        // shorter than result.
                                        path?.run {
                                            filePaths.add(path)
                                        }
                                    }
                                    // New paths are appended after the existing ones in the order
                                    // the picker returned them, and the strip is then fully
                                    // redrawn.
                                    viewModel.photoAdapter.data.addAll(filePaths)
                                    viewModel.photoAdapter.notifyDataSetChanged()
                                }

                                // Cancelling keeps the photos already chosen.
                                override fun onCancel() {}
                            })
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1114 is handled here; any other code is passed to super and nothing
        // else.
        when (requestCode) {
            1114 -> {
                PermissionUtils.onRequestMorePermissionsResult(
                    this, PICTURE_PERMISSION_CAMERA,
                    object : PermissionUtils.PermissionCheckCallBack {
                        override fun onHasPermission() {}
                        override fun onUserHasAlreadyTurnedDown(vararg permission: String?) {}
                        // Only a denial with "don't ask again" shows the tip dialog; granting or
                        // an ordinary denial does nothing.
                        override fun onUserHasAlreadyTurnedDownAndDontAsk(vararg permission: String?) {
                            ShowTipDialog(this@FeedBackAddActivity, "温馨提示",
                                "您已拒绝授予存储和相机权限，无法上传图片，请点击确定前往设置中授权",
                                "确定", object : OnDialogClickListener {
                                    override fun OnDialogOK() {
                                        //应用设置界面申请权限
                                        val intent = Intent()
                                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        // A "package" URI for this app's own package name makes
                                        // the settings screen open on this app's details page.
                                        val uri: Uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        // The settings screen is launched with request code 100.
                                        startActivityForResult(intent, 100)
                                    }

                                    // Closing the tip dialog takes no further action.
                                    override fun OnDialogExit() {

                                    }
                                })
                        }
                    })
            }
        }
    }

    /**
     * Returns the class the generic base uses as the type of viewModel.
     */
    override fun getVMClass(): Class<FeedBackAddViewModel> {
        return FeedBackAddViewModel::class.java
    }
}
