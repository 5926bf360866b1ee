// Replacement of the GeetolSDK library (not served by any registry): a centred dialog showing a layout; clicks on the listened
// views go to one listener, which decides whether the dialog closes.
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CenterDialog extends Dialog implements View.OnClickListener {

    private final int layoutResID;
    private final int[] listenedItems;
    private final boolean isEdit;
    private OnCenterItemClickListener listener;

    /** isEdit lets the window take focus and shows the keyboard for text fields. */
    public CenterDialog(Context context, int layoutResID, int[] listenedItems, boolean isEdit) {
        super(context);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.isEdit = isEdit;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    public interface OnDialogItemClickListener {
        void onItemClick(int position, long id);
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.CENTER);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (dm.widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setAttributes(lp);
            if (isEdit) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        if (listenedItems != null) {
            for (int id : listenedItems) {
                View v = findViewById(id);
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }

    /** Sets the text of a TextView of the layout; call after show(). Unknown ids are ignored. */
    public void setText(int id, String text) {
        View v = findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
}
