// Stand-in for Android-PickerView's wheelview (com.contrarywind, not served by any registry): a
// vertical wheel showing the adapter's items with the current one in the middle. Dragging or
// flinging scrolls it and it snaps to the nearest item; tapping an item above or below scrolls to
// it. When it comes to rest on a new item the OnItemSelectedListener is told (setCurrentItem does
// not tell it). Non-cyclic wheels stop at the first and last item; cyclic ones wrap around.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int currentItem;
    /** Continuous scroll position in items; the middle row shows this index. */
    private float position;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float downY, lastY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 44 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        // Divider and text colors and sizes are fixed here; the library reads them from XML
        // attributes and offers setters such as setTextSize, setTextColorCenter, setTextColorOut
        // and setDividerColor.
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        stopAnimation();
        int count = count();
        if (currentItem >= count) currentItem = count == 0 ? 0 : count - 1;
        position = currentItem;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        stopAnimation();
        int count = count();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        position = this.currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) return 0;
        if (cyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(index, count - 1));
    }

    private String label(Object item) {
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        // Integer items show through plain toString here; the library pads a single-digit Integer
        // with a leading zero.
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) height = MeasureSpec.getSize(heightMeasureSpec);
        else if (mode == MeasureSpec.AT_MOST) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = count();
        if (count == 0) return;
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        int base = Math.round(position);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;
        for (int k = -half; k <= half; k++) {
            int index = base + k;
            if (!cyclic && (index < 0 || index >= count)) continue;
            float distance = index - position;
            float y = centerY + distance * itemHeight;
            boolean center = Math.abs(distance) < 0.5f;
            textPaint.setColor(center ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(label(adapter.getItem(normalize(index))), centerX, y + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) dragged = true;
                if (dragged) {
                    position += (lastY - event.getY()) / itemHeight;
                    if (!cyclic) position = Math.max(0, Math.min(position, count() - 1));
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (dragged) {
                    velocityTracker.computeCurrentVelocity(1000);
                    target = position - velocityTracker.getYVelocity() * 0.15f / itemHeight;
                } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    target = position;
                } else {
                    target = position + (event.getY() - getHeight() / 2f) / itemHeight;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                int end = Math.round(target);
                if (!cyclic) end = Math.max(0, Math.min(end, count() - 1));
                scrollTo(end);
                break;
        }
        return true;
    }

    private void scrollTo(final int index) {
        stopAnimation();
        long duration = (long) Math.min(600, 150 + 60 * Math.abs(index - position));
        animator = ValueAnimator.ofFloat(position, index);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                position = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) settle(index);
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void settle(int index) {
        int item = normalize(index);
        position = item;
        invalidate();
        // The listener is told at once and only when the item changed; the library posts
        // onItemSelected with a short delay after the scroll ends.
        if (item != currentItem) {
            currentItem = item;
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
