/*
 * Builds and immediately shows two-button AlertDialogs with the app logo. Each button dismisses
 * the dialog and then calls one callback of the supplied OnDialogClickListener. The two methods
 * differ only in which button slot carries which label and colour.
 */
package com.dalriren.ixnolor.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R

object DialogUtil {
    /**
     * The positive button shows btnText parsed as HTML and fires OnDialogOK, while the grey
     * negative button fires OnDialogExit.
     */
    fun ShowTipDialog(
        context: Context,
        name: String?,
        content: String?,
        btnText: String?,
        listener: OnDialogClickListener
    ) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(name).setMessage(content)
            .setIcon(R.mipmap.logo)
            .setNegativeButton(
                Html.fromHtml("<font color='#909090'>取消</font>"),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    listener.OnDialogExit()
                }
            )
            .setPositiveButton(
                Html.fromHtml(btnText),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    listener.OnDialogOK()
                }
            )
        builder.create().show()
    }

    /**
     * Mirror layout of ShowTipDialog: the fixed label sits in the positive slot and still fires
     * OnDialogExit, while btnText, wrapped in grey font markup, sits in the negative slot and
     * fires OnDialogOK. The callbacks follow the labels, not the slots.
     */
    fun ShowTipDialogs(
        context: Context,
        name: String?,
        content: String?,
        btnText: String?,
        listener: OnDialogClickListener
    ) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(name).setMessage(content)
            .setIcon(R.mipmap.logo)
            .setPositiveButton(
                Html.fromHtml("取消"),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    listener.OnDialogExit()
                }
            )
            .setNegativeButton(
                Html.fromHtml("<font color='#909090'>$btnText</font>"),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    listener.OnDialogOK()
                }
            )
        builder.create().show()
    }
}
