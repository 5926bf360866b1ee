// Stand-in for EasyRefreshLayout (com.ajguan.library, not served by any registry): a FrameLayout around one
// scrolling child. Pulling down while the child is at its top (or pulling up while it is at its
// bottom) moves the child; released past 64dp it stays open, shows a status text and calls
// onRefreshing() (or onLoadMore()) until refreshComplete() (or loadMoreComplete()/loadMoreFail())
// closes it.
package com.ajguan.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class EasyRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private EasyEvent refreshListener;
    private int state = IDLE;
    private float downY;
    private final int touchSlop;
    private final float threshold;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF999999);
    }

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    public void addEasyEvent(EasyEvent event) {
        this.refreshListener = event;
    }

    public void refreshComplete() {
        if (state == REFRESHING) close();
    }

    public void loadMoreComplete() {
        if (state == LOADING) close();
    }

    /** Ends a load-more that failed; the list stays as it was. */
    public void loadMoreFail() {
        if (state == LOADING) close();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Picks the pull direction once the finger moved past the slop, or returns false. */
    private boolean startPull(float y) {
        View content = content();
        if (content == null || state != IDLE) return false;
        float dy = y - downY;
        if (dy > touchSlop && !content.canScrollVertically(-1)) state = PULL_DOWN;
        else if (dy < -touchSlop && !content.canScrollVertically(1)) state = PULL_UP;
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && !startPull(ev.getY())) return true;
                float offset = (ev.getY() - downY) / 2f;
                if (state == PULL_DOWN) content.setTranslationY(Math.max(0f, offset));
                else if (state == PULL_UP) content.setTranslationY(Math.min(0f, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(content.getTranslationY());
                return true;
        }
        return true;
    }

    private void release(float offset) {
        if (state == PULL_DOWN && offset >= threshold) {
            state = REFRESHING;
            animateTo(threshold);
            if (refreshListener != null) refreshListener.onRefreshing();
        } else if (state == PULL_UP && -offset >= threshold) {
            state = LOADING;
            animateTo(-threshold);
            if (refreshListener != null) refreshListener.onLoadMore();
        } else if (state == PULL_DOWN || state == PULL_UP) {
            close();
        }
    }

    private void close() {
        state = IDLE;
        animateTo(0f);
    }

    private void animateTo(float target) {
        final View content = content();
        if (content == null) return;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(content.getTranslationY(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                content.setTranslationY((Float) a.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View content = content();
        if (content == null) return;
        float offset = content.getTranslationY();
        if (offset > 1f) {
            String text = state == REFRESHING ? "正在刷新..." : offset >= threshold ? "释放立即刷新" : "下拉刷新";
            canvas.drawText(text, getWidth() / 2f, offset / 2f + textPaint.getTextSize() / 3f, textPaint);
        } else if (offset < -1f) {
            String text = state == LOADING ? "正在加载..." : -offset >= threshold ? "释放立即加载" : "上拉加载更多";
            canvas.drawText(text, getWidth() / 2f, getHeight() + offset / 2f + textPaint.getTextSize() / 3f, textPaint);
        }
    }
}
