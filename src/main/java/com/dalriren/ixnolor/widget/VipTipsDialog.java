/*
 * A centred, full-width dialog that asks the user to accept the membership terms before buying.
 * Its hint text embeds the agreement title as a blue, non-underlined link that opens WebActivity
 * with type 3. Cancel only dismisses; agree calls the OnCenterItemClickListener and then
 * dismisses. The button and hintView fields are set in onCreate, so they stay null until the
 * dialog is first shown.
 */
package com.dalriren.ixnolor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.ui.activity.WebActivity;

public class VipTipsDialog extends AlertDialog {
    private OnCenterItemClickListener listener;
    private Context context;
    public PressedTextView agreeButton;
    public PressedTextView cancelButton;
    public TextView hintView;

    /**
     * Needs hintView already found, which is why onCreate calls it after the findViewById calls.
     */
    private void initTextView() {
        String string = "会员服务的具体内容由" + context.getResources().getString(R.string.app_name)
                + "提供，在您购买会员服务前请您仔细阅读《会员服务协议》，" +
                        "同意服务条款后才能购买";
        // The title is part of the literal built just above, so indexOf cannot return -1 here.
        int startIndex = string.indexOf("《会员服务协议》");
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(string);
        // Clicking the title starts WebActivity through the dialog's context without dismissing
        // the dialog.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context, WebActivity.class).putExtra("type", 3));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Skipping super leaves the paint's colour and underline untouched, so the link
                // shows no underline and gets its colour from the ForegroundColorSpan.
                ds.setUnderlineText(false);  // 去除超链接的下划线
            }
        }, startIndex, startIndex + "《会员服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(spannableString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008FF7")), startIndex, startIndex + "《会员服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not route touches to the ClickableSpan.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
        hintView.setText(spannableString);
        // A fully transparent highlight hides the selection flash when the link is tapped.
        hintView.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * The agree handler calls listener without a null check, so it must be set here or through
     * setOnCenterClickListener before agree is tapped. context must be an Activity for the display
     * lookup in onCreate.
     */
    public VipTipsDialog(Context context, OnCenterItemClickListener listener) {
        super(context, R.style.dialog_center);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_vip_tips);

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
        cancelButton = findViewById(R.id.tv_cancel);
        agreeButton = findViewById(R.id.tv_agree);
        hintView = findViewById(R.id.tv_hint);
        initTextView();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                listener.OnCenterItemClick();
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the id does not resolve to a TextView in the layout.
     */
    public void setText(int item, String text) {
        TextView textView = this.findViewById(item);
        if (textView != null) {
            textView.setText(text);
        }
    }


    public interface OnCenterItemClickListener {
        void OnCenterItemClick();
    }

}
