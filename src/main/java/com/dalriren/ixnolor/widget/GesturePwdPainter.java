package com.dalriren.ixnolor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wangnan.library.model.Point;
import com.wangnan.library.painter.Painter;

/**
 * Gesture-lock dots as plain filled circles: grey when untouched, the app's teal when in the
 * pattern, red when the pattern was wrong. Joining lines take the pressed or error colour.
 */
public class GesturePwdPainter extends Painter {

    private static final int NORMAL_COLOR = 0xFFE3E3E3;
    private static final int PRESS_COLOR = 0xFF00CAC8;
    private static final int ERROR_COLOR = 0xFFF04B4B;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The view's paint for pressed dots; lines drawn with any other paint are error lines. */
    private Paint viewPressPaint;

    public GesturePwdPainter() {
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void drawNormalPoint(Point point, Canvas canvas, Paint normalPaint) {
        drawDot(point, canvas, NORMAL_COLOR);
    }

    @Override
    public void drawPressPoint(Point point, Canvas canvas, Paint pressPaint) {
        viewPressPaint = pressPaint;
        drawDot(point, canvas, PRESS_COLOR);
    }

    @Override
    public void drawErrorPoint(Point point, Canvas canvas, Paint errorPaint) {
        drawDot(point, canvas, ERROR_COLOR);
    }

    @Override
    public void drawLine(Point from, float toX, float toY, Canvas canvas, Paint paint) {
        boolean error = viewPressPaint != null && paint != viewPressPaint;
        linePaint.setColor(error ? ERROR_COLOR : PRESS_COLOR);
        linePaint.setStrokeWidth(paint.getStrokeWidth());
        canvas.drawLine(from.x, from.y, toX, toY, linePaint);
    }

    private void drawDot(Point point, Canvas canvas, int color) {
        dotPaint.setColor(color);
        canvas.drawCircle(point.x, point.y, point.radius, dotPaint);
    }
}
