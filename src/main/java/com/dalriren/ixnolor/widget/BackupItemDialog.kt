/*
 * Centered action dialog for one backup file, offering share, rename, delete and restore. Each
 * button dismisses this dialog. Share and rename act at once, while delete and restore first ask
 * for confirmation in a tip dialog. The delete outcome and the restore request are handed to
 * DialogClickListener, so the caller updates its list or performs the import. activityContext is
 * kept for those tip dialogs.
 */
package com.dalriren.ixnolor.widget

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.FileUtil
import com.dalriren.ixnolor.util.clickDelay
import kotlinx.android.synthetic.main.dg_backup_item.*

class BackupItemDialog : BaseDialog {
    val fileName : String
    val clickListener : DialogClickListener
    // The context passed in at construction, used to show the confirmation dialogs after this one
    // has been dismissed.
    var activityContext:Context

    constructor(activityContext: Context, fileName: String, clickListener: DialogClickListener) : super(activityContext) {
        this.activityContext = activityContext
        this.fileName = fileName
        this.clickListener = clickListener
    }

    override fun b() {
        val window = window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.DialogCentreAnim)

        dg_backup_item_name.setText(fileName)
        dg_backup_item_share.clickDelay {
            dismiss()
            FileUtil.shareSqliteData(context, fileName)
        }
        dg_backup_item_rename.clickDelay {
            // The rename dialog is shown before this one is dismissed, and the listener is not
            // notified of a rename.
            RenameFileDialog(context, fileName).show()
            dismiss()

        }
        dg_backup_item_delete.clickDelay {
            dismiss()
            DialogUtil.ShowTipDialog(activityContext,"备份管理","是否删除当前备份？","删除",object : OnDialogClickListener{
                override fun OnDialogOK() {
                    // The listener gets the success flag together with the name, so it can report
                    // the result or drop the entry from its list.
                    val result = FileUtil.deleteSqliteData(context, fileName)
                    clickListener.delete(result, fileName)
                }
                override fun OnDialogExit() {
                }
            })

        }
        dg_backup_item_restore.clickDelay {
            dismiss()
            // The title shows the text before the first dot, so "backup.db" is shown as "backup".
            DialogUtil.ShowTipDialog(activityContext,"是否导入${fileName.split(".")[0]}备份的数据？","","确认",object : OnDialogClickListener{
                override fun OnDialogOK() {
                    clickListener.restore(fileName)
                }
                override fun OnDialogExit() {
                }
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    override fun a(): Int {
        return R.layout.dg_backup_item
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

    interface DialogClickListener {
        fun delete(isSuccess: Boolean, fileName: String)
        fun restore(fileName: String)
    }

}
