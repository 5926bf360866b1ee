// Stand-in for GestureLockView (com.wangnan.library, not served by any registry): draws the dots
// of the gesture grid. The view calls one draw method per dot for its state, with the paint of
// that state (normal grey, pressed blue, error red; a subclass may change the paint's colour or
// style), then drawLine for each joining line with the pressed or error paint.
package com.wangnan.library.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wangnan.library.model.Point;

public abstract class Painter {
    public abstract void drawNormalPoint(Point point, Canvas canvas, Paint normalPaint);

    public abstract void drawPressPoint(Point point, Canvas canvas, Paint pressPaint);

    public abstract void drawErrorPoint(Point point, Canvas canvas, Paint errorPaint);

    /** A straight line from one dot's centre to (toX, toY). */
    public void drawLine(Point from, float toX, float toY, Canvas canvas, Paint paint) {
        canvas.drawLine(from.x, from.y, toX, toY, paint);
    }
}
