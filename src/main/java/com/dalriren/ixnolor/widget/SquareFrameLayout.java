/*
 * A FrameLayout that measures itself as a square and gives its children that square as an exact
 * size.
 */
package com.dalriren.ixnolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);


        //如果控件的长宽都是wrap_content , 就控制高宽为同一个设定值.
        if (width == 0 && height == 0) {
            // When both sizes are zero, it measures normally and then shrinks to the smaller
            // measured side, so a 120x80 result becomes 80x80.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int measureWidth = getMeasuredWidth();
            int measureHeight = getMeasuredHeight();
            int minMeasure = Math.min(measureWidth, measureHeight);

            setMeasuredDimension(minMeasure, minMeasure);
        } else {

            // Sizes 300 and 500 give 300; with one size zero, 0 and 400, max picks the nonzero
            // 400.
            int sideLength;

            // width或者height有一个是确定值的时候 ,　以确定值为准, 如果都是确定值的话就找最小的作为边长.
            if (width != 0 && height != 0) {
                sideLength = Math.min(width, height);
            } else {
                sideLength = Math.max(width, height);
            }

            // Passing the same EXACTLY spec on both axes makes the frame and its match_parent
            // children square.
            int sideSpec = MeasureSpec.makeMeasureSpec(sideLength, MeasureSpec.EXACTLY);
            super.onMeasure(sideSpec, sideSpec);
        }


    }
}
