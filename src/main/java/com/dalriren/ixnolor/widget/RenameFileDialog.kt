/*
 * The dialog fills its text field with the current name minus the suffix. The positive button
 * closes the dialog and passes the trimmed text to rename. rename checks the input, adds the
 * suffix if it is missing, checks for a clash in filesDir, and then calls FileUtil.renameFile,
 * reporting each outcome with a toast.
 */
package com.dalriren.ixnolor.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.bean.BackChangeEventBean
import com.dalriren.ixnolor.util.FileUtil
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Renames a backup file in internal storage. The ".class" suffix is kept so the file stays in the
 * backup list; on success BackChangeEventBean is posted so the list reloads.
 */
class RenameFileDialog(context: Context, private val fileName: String) : AlertDialog(context) {

    private val nameEdit = EditText(context)

    init {
        setTitle("重命名备份")
        nameEdit.setSingleLine()
        // removeSuffix strips ".class" only when the name ends with it.
        nameEdit.setText(fileName.removeSuffix(SUFFIX))
        nameEdit.setSelection(nameEdit.text.length)
        setView(nameEdit)
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { dialog, _ -> dialog.dismiss() }
        setButton(DialogInterface.BUTTON_POSITIVE, "确定") { dialog, _ ->
            dialog.dismiss()
            rename(nameEdit.text.toString().trim())
        }
    }

    private fun rename(input: String) {
        // A slash is refused so the new name stays a single file name and cannot point into a
        // subdirectory.
        if (input.isEmpty() || input.contains("/")) {
            ToastUtils.showShortToast("名称无效")
            return
        }
        // Example: "work" becomes "work.class"; "work.class" is kept as it is.
        val newName = if (input.endsWith(SUFFIX)) input else input + SUFFIX
        // An unchanged name returns quietly, with no toast and no event.
        if (newName == fileName) return
        // The clash check looks in context.filesDir, so a rename never replaces an existing
        // backup.
        if (File(context.filesDir, newName).exists()) {
            ToastUtils.showShortToast("已存在同名备份")
            return
        }
        if (FileUtil.renameFile(context, fileName, newName)) {
            ToastUtils.showShortToast("重命名成功")
            EventBus.getDefault().post(BackChangeEventBean())
        } else {
            ToastUtils.showShortToast("重命名失败")
        }
    }

    companion object {
        private const val SUFFIX = ".class"
    }
}
