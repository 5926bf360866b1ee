// Replacement of the GeetolSDK library (not served by any registry): a horizontal progress bar with the percentage drawn
// between the done and the remaining part.
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        barHeight = 2 * density;
        textGap = 3 * density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(10 * sp);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            this.progress = Math.min(progress, max);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int want = (int) (Math.max(barHeight, textPaint.descent() - textPaint.ascent())
                + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(want, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float usable = right - left - textWidth - 2 * textGap;
        float reachedEnd = left + usable * progress / max;
        if (reachedEnd > left) {
            canvas.drawRect(left, cy - barHeight / 2, reachedEnd, cy + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textGap;
        canvas.drawText(text, textStart, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, cy - barHeight / 2, right, cy + barHeight / 2, unreachedPaint);
        }
    }
}
