/*
 * A full-width dialog pinned to the top of the screen, whose layout comes from a resource id, with
 * helpers to fill text, hints, icons and a list inside it. Call setListenedItems and
 * setOnCenterClickListener before the first show(), because onCreate runs on that first show and
 * is where the listed views get this dialog as their click listener. Clicks then pass through
 * onClick to the OnCenterItemClickListener. The view helpers look up ids in the layout that
 * onCreate sets, so they are meant for use after show().
 */
package com.dalriren.ixnolor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gtdev5.geetolsdk.mylibrary.util.DensityUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.dalriren.ixnolor.R;

public class TopDialog extends AlertDialog implements View.OnClickListener {

    public static final int defaultValue = 0;
    private Context context;
    private int layoutResID;
    /**
     * View ids whose clicks are forwarded to onClick; onCreate is the only place that reads them.
     */
    private int[] listenedItems;
    private OnCenterItemClickListener listener;
    /**
     * When true, onCreate lets the window take focus and opens the soft keyboard.
     */
    private boolean mIsEdit = false;

    /**
     * context must be an Activity, because onCreate casts it to read the display width.
     */
    public TopDialog(Context context, int layoutResID, boolean isEdit) {
        super(context, R.style.dialog_center);
        new Handler();
        this.context = context;
        this.layoutResID = layoutResID;
        this.mIsEdit = isEdit;
    }

    /**
     * Returns null for empty input rather than an empty string; the id must resolve to an EditText
     * in the layout.
     */
    public String getEditText(int item) {
        EditText et = this.findViewById(item);
        if (TextUtils.isEmpty(et.getText().toString())) {
            return null;
        } else {
            return et.getText().toString();
        }
    }

    /**
     * Passes only the position and row id to the listener, not the parent or the clicked view.
     */
    public <T extends BaseAdapter> void initListView(int listViewItem, T adapter, OnDialogItemClickListener listener) {
        ListView listView = findViewById(listViewItem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> listener.onItemClick(position, id));
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is ignored and nothing is stored; otherwise the listener
        // runs first and then the "DISCLAIMER" flag is saved as true.
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
            SpUtils.getInstance().putBoolean("DISCLAIMER", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.TOP);
        setContentView(layoutResID);

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
        // Taps outside leave the dialog open, so it closes only by back press or when the caller
        // dismisses it.
        setCanceledOnTouchOutside(false);

        if (mIsEdit) {
            // Clearing these flags lets an EditText in the layout take focus and receive keyboard
            // input.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        if (listenedItems != null) {
            for (int x : listenedItems) {
                View view = findViewById(x);
                view.setOnClickListener(this);
            }
        }

    }

    /**
     * A null or empty hint falls back to the default prompt.
     */
    public void setEditHint(int item, String str) {
        EditText et = this.findViewById(item);
        if (TextUtils.isEmpty(str)) {
            et.setHint("请输入");
        } else {
            et.setHint(str);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * mutate() gives this view its own drawable state, so later changes don't spread to other
     * users of the same resource; the icon sits 8 dp above the text.
     */
    public void setTextDrawableTop(int item, int resId) {
        TextView textView = this.findViewById(item);
        if (textView != null) {
            Drawable drawable = context.getResources().getDrawable(resId).mutate();
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.Dp2Px(context, 8));
        }
    }

    public void setEditText(int item, String str) {
        EditText et = this.findViewById(item);
        // Empty or null text leaves the field unchanged; otherwise the cursor moves to the end of
        // the new text.
        if (!TextUtils.isEmpty(str)) {
            et.setText(str);
            et.setSelection(str.length());
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(TopDialog dialog, View view);
    }

    public interface OnDialogItemClickListener {
        void onItemClick(int position, long id);
    }

    public void setListenedItems(int[] listenedItems) {
        this.listenedItems = listenedItems;
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public void setText(int item, String text) {
        TextView textView = this.findViewById(item);
        if (textView != null) {
            textView.setText(text);
        }
    }


    public TopDialog(@NonNull Context context) {
        super(context);
        new Handler();
    }

    public TopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        new Handler();
    }

    public TopDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        new Handler();
    }

}
