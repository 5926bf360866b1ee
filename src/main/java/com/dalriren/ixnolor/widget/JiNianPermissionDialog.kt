/*
 * Shows a consent dialog with cancel and confirm buttons and a body text whose two fixed character
 * ranges act as links that open WebActivity. Each button dismisses the dialog and then calls the
 * matching PDCallBack method if a callback is set. setButtonText later replaces all three texts;
 * because it sets the body to a plain String, it also drops both links.
 */
package com.dalriren.ixnolor.widget

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.ui.activity.WebActivity
import com.dalriren.ixnolor.util.clickDelay

class JiNianPermissionDialog(context: Context) : BaseDialog(context) {


    var pdCallBack: PDCallBack? = null
    /**
     * The JVM name setCallBack avoids clashing with the setPdCallBack setter generated for the
     * property; Kotlin callers still call it as setPdCallBack.
     */
    @JvmName("setCallBack") fun setPdCallBack(callBack: PDCallBack?) { pdCallBack = callBack }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is set, so this has to come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun a(): Int {
        return R.layout.dialog_permission
    }

    override fun b() {
        window?.setWindowAnimations(R.style.DialogCentreAnim)
        val thisCancel = findViewById<TextView>(R.id.dg_permission_cancel)
        // Dismisses first and then notifies; with no callback set, the press only closes the
        // dialog.
        thisCancel.clickDelay {
            dismiss()
            pdCallBack?.cancel()
        }
        val thisConfirm = findViewById<TextView>(R.id.dg_permission_confirm)
        // Same order for confirm: dismiss, then confirm() on the callback if one is set.
        thisConfirm.clickDelay {
            dismiss()
            pdCallBack?.confirm()
        }
        //显示字符串资源中的内容
        val thisContent = findViewById<TextView>(R.id.dg_permission_content)
        val string = context.resources.getString(R.string.dg_permission_content)
        val ss = SpannableString(string)

        //这里定义可以定义多个ClickableSpan对象，可以设置点击响应事件处理逻辑
        val userAgreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", 0)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the link text in a fixed opaque color without an underline, overriding the
                // default link look.
                ds.color = Color.parseColor("#FF2F96FF")//设置文字颜色
                ds.isUnderlineText = false
            }
        }

        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", 1)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF2F96FF")//设置文字颜色
                ds.isUnderlineText = false
            }
        }

        // The offsets are fixed character indexes into the string resource, with the end
        // exclusive. They must track its wording in every locale, and setSpan throws
        // IndexOutOfBoundsException if the text is shorter than 63 characters.
        ss.setSpan(userAgreementSpan, 50, 56, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(privacyPolicySpan, 57, 63, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        thisContent.text = ss
        thisContent.movementMethod = LinkMovementMethod.getInstance() //不加ClickableSpan 不生效
        thisContent.highlightColor = context.resources.getColor(android.R.color.transparent) //点击时不显示高亮背景

    }


    override fun c(): AnimatorSet? {
        return null
    }

    override fun d(): AnimatorSet? {
        return null
    }

    override fun e(): Float {
        return 0.8f
    }


    /**
     * 设置按钮和内容的文字
     */
    fun setButtonText(confirmTxt: String, cancelTxt: String, contentTxt: String) {
        // This works only after the layout has been set, since findViewById cannot find these
        // views before then; the body becomes plain text without links.
        val thisCancel = findViewById<TextView>(R.id.dg_permission_cancel)
        thisCancel.text = cancelTxt
        val thisConfirm = findViewById<TextView>(R.id.dg_permission_confirm)
        thisConfirm.text = confirmTxt
        val thisContent = findViewById<TextView>(R.id.dg_permission_content)
        thisContent.text = contentTxt
    }


    /**
     * 监听器
     */
    interface PDCallBack {
        /**
         * cancel() and confirm() are each invoked only after the dialog has been dismissed by the
         * matching button.
         */
        fun cancel()
        fun confirm()
    }
}
