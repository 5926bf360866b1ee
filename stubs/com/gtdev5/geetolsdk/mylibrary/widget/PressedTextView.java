// Replacement of the GeetolSDK library (not served by any registry): a TextView that dims while pressed.
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PressedTextView extends AppCompatTextView {

    private static final float PRESSED_ALPHA = 0.6f;

    public PressedTextView(Context context) {
        super(context);
    }

    public PressedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
