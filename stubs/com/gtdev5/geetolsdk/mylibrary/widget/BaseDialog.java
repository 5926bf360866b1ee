// Replacement of the GeetolSDK library (not served by any registry): base of the app's dialogs. A subclass gives its layout and
// sets up its views through either naming set: a() layout, b() views, c()/d() show/dismiss
// animators, e() dim amount; or getLayoutId(), setupViews()/initViews(), getShowAnimator(),
// getDismissAnimator(), getDimAmount(). Each short name defaults to its long counterpart.
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    /** The context the dialog was made with. */
    protected Context c;
    /** Same as c. */
    protected Context mContext;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        c = context;
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected int a() {
        return getLayoutId();
    }

    protected void b() {
        setupViews();
    }

    protected AnimatorSet c() {
        return getShowAnimator();
    }

    protected AnimatorSet d() {
        return getDismissAnimator();
    }

    protected float e() {
        return getDimAmount();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void setupViews() {
        initViews();
    }

    protected void initViews() {
    }

    protected AnimatorSet getShowAnimator() {
        return null;
    }

    protected AnimatorSet getDismissAnimator() {
        return null;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = a();
        if (layout != 0) {
            setContentView(layout);
        }
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = e();
            w.setAttributes(lp);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        b();
    }

    @Override
    public void show() {
        super.show();
        AnimatorSet set = c();
        View content = content();
        if (set != null && content != null) {
            set.setTarget(content);
            set.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet set = isShowing() ? d() : null;
        View content = content();
        if (set == null || content == null) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        set.setTarget(content);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                BaseDialog.super.dismiss();
            }
        });
        set.start();
    }

    private View content() {
        Window w = getWindow();
        return w == null ? null : w.findViewById(android.R.id.content);
    }
}
