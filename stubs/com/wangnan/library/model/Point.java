// Stand-in for GestureLockView (com.wangnan.library, not served by any registry): one dot of the
// 3x3 grid, in view pixels.
package com.wangnan.library.model;

public class Point {
    /** 0..8, row by row from the top left. */
    public final int index;
    public float x;
    public float y;
    public float radius;

    public Point(int index, float x, float y, float radius) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
