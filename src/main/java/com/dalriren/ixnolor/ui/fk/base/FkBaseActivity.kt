/*
 * Base activity that sets up a data-binding layout and a view model of a type each subclass
 * supplies, and offers helpers for tip and top dialogs. In onCreate the binding and viewModel are
 * set only when getLayoutId is nonzero, so a subclass that returns 0 must not touch either
 * lateinit field. A MainScope lives as long as the activity and is cancelled in onDestroy before
 * the superclass teardown.
 */
package com.dalriren.ixnolor.ui.fk.base

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.gtdev5.geetolsdk.mylibrary.base.BaseGTActivity
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.widget.TopDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * @param V 分清视图、视图模型，初始化视图和视图模型
 * 并建立视图与模型的数据关联
 */
abstract class FkBaseActivity<T : ViewDataBinding, V : ObservableViewModel> : BaseGTActivity() {
    lateinit var binding: T

    lateinit var viewModel: V

    abstract fun getLayoutId(): Int
    var PICTURE_PERMISSION_CAMERA = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * The class handed to ViewModelProvider; the instance is scoped to this activity, so it
     * survives configuration changes.
     */
    abstract fun getVMClass(): Class<V>
    /**
     * Coroutines launched here run on the main thread and are cancelled when the activity is
     * destroyed.
     */
    val mainscope = MainScope()

    /**
     * OK calls the listener before dismissing, while cancel dismisses first and then notifies.
     * Dismiss and show are skipped once this activity is finishing, even when a different context
     * is passed in.
     */
    public open fun ShowTipDialog(context: Activity, name: String?, content: String?, btnText: String?, listener: OnDialogClickListener) {
        var ids = intArrayOf(R.id.dialog_bt_dis, R.id.dialog_bt_ok)
        var centerDialog = CenterDialog(context, R.layout.dialog_show_tips, ids, false)
        centerDialog.setOnCenterClickListener(object : CenterDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(dialog: CenterDialog?, view: View) {
                if (view.id == R.id.dialog_bt_ok) {
                    listener.OnDialogOK()
                    if (!isFinishing) centerDialog.dismiss()
                }
                if (view.id == R.id.dialog_bt_dis) {
                    if (!isFinishing) centerDialog.dismiss()
                    listener.OnDialogExit()
                }
            }
        })
        // Title, body and OK button text are set only when the dialog was shown.
        if (!isFinishing) {
            centerDialog.show()
            centerDialog.setText(R.id.dialog_tv_title, name)
            centerDialog.setText(R.id.dialog_tv_text, content)
            centerDialog.setText(R.id.dialog_bt_ok, btnText)
        }
    }

    /**
     * 顶部弹窗
     */
    public open fun ShowTopDialog(context: Activity,  content: String?, listener: OnDialogClickListener) {
        var dialog = TopDialog(context, R.layout.dialog_show_top, false)
        listener.OnDialogExit()
        listener.OnDialogOK()
        if (!context.isFinishing) {
            dialog.show()
            dialog.setText(R.id.dialog_tv_text, content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() != 0) {
            binding = DataBindingUtil.setContentView(this, getLayoutId())
            viewModel = ViewModelProvider(this).get(getVMClass())
            // Lets LiveData bound in the layout update in step with this activity's lifecycle.
            binding.setLifecycleOwner(this)
        }
    }

    override fun onDestroy() {
        mainscope.cancel()
        super.onDestroy()
    }
}
