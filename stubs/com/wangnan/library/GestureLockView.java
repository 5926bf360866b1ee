// Stand-in for GestureLockView (com.wangnan.library, not served by any registry): a 3x3 dot grid.
// Dragging a finger over dots records them in order and reports the pattern as a string of dot
// indexes (0..8, row by row), e.g. "0125".
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.model.Point;
import com.wangnan.library.painter.Painter;

import java.util.ArrayList;
import java.util.List;

public class GestureLockView extends View {
    private final Point[] points = new Point[9];
    private final List<Point> selected = new ArrayList<>();
    private final Paint normalPaint = newPaint(0xFFCCCCCC);
    private final Paint pressPaint = newPaint(0xFF3F8CF6);
    private final Paint errorPaint = newPaint(0xFFF04B4B);
    private Painter painter;
    private OnGestureLockListener listener;
    private boolean error;
    private boolean tracking;
    private float touchX, touchY;
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearView();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs only reaches View, so colours and stroke widths stay fixed, where the library reads
     * them from XML attributes.
     */
    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        pressPaint.setStrokeWidth(3 * density);
        errorPaint.setStrokeWidth(3 * density);
        normalPaint.setStrokeWidth(2 * density);
    }

    private static Paint newPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    public void setPainter(Painter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /** Removes the drawn pattern and any error state. */
    public void clearView() {
        removeCallbacks(clearTask);
        selected.clear();
        error = false;
        tracking = false;
        invalidate();
    }

    /** Shows the current pattern in the error state, then clears it after millis. */
    public void showErrorStatus(long millis) {
        removeCallbacks(clearTask);
        error = true;
        tracking = false;
        invalidate();
        postDelayed(clearTask, millis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(w, h);
            return;
        }
        // Otherwise a square as wide as allowed (300dp when unbounded).
        int side = wMode == MeasureSpec.UNSPECIFIED ? (int) (300 * getResources().getDisplayMetrics().density) : w;
        if (hMode != MeasureSpec.UNSPECIFIED && h > 0) side = Math.min(side, h);
        setMeasuredDimension(wMode == MeasureSpec.EXACTLY ? w : side, hMode == MeasureSpec.EXACTLY ? h : side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cell = side / 3f;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2f;
        for (int i = 0; i < 9; i++) {
            points[i] = new Point(i, left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell * 0.3f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points[0] == null) return;
        Paint linePaint = error ? errorPaint : pressPaint;
        for (int i = 1; i < selected.size(); i++) {
            Point to = selected.get(i);
            drawLine(selected.get(i - 1), to.x, to.y, canvas, linePaint);
        }
        if (tracking && !selected.isEmpty()) {
            drawLine(selected.get(selected.size() - 1), touchX, touchY, canvas, linePaint);
        }
        for (Point p : points) {
            boolean on = selected.contains(p);
            if (painter == null) {
                canvas.drawCircle(p.x, p.y, p.radius, !on ? normalPaint : linePaint);
            } else if (!on) {
                painter.drawNormalPoint(p, canvas, normalPaint);
            } else if (error) {
                painter.drawErrorPoint(p, canvas, errorPaint);
            } else {
                painter.drawPressPoint(p, canvas, pressPaint);
            }
        }
    }

    private void drawLine(Point from, float x, float y, Canvas canvas, Paint paint) {
        if (painter != null) painter.drawLine(from, x, y, canvas, paint);
        else canvas.drawLine(from.x, from.y, x, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || points[0] == null) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearView();
                tracking = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStarted();
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) break;
                tracking = false;
                invalidate();
                if (listener != null) listener.onComplete(pattern());
                break;
        }
        invalidate();
        return true;
    }

    private void hit() {
        for (Point p : points) {
            if (selected.contains(p)) continue;
            float dx = touchX - p.x, dy = touchY - p.y;
            float reach = p.radius * 1.2f;
            if (dx * dx + dy * dy <= reach * reach) {
                selected.add(p);
                if (listener != null) listener.onProgress(pattern());
                break;
            }
        }
    }

    private String pattern() {
        StringBuilder sb = new StringBuilder();
        for (Point p : selected) sb.append(p.index);
        return sb.toString();
    }
}
