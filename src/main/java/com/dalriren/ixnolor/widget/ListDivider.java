/*
 * Each row's line comes from two decoration hooks that must agree: getItemOffsets reserves a gap
 * below the row and onDraw paints a rectangle into that gap, and both ask hasLine, so a row never
 * gets a gap without a line or a line without a gap. Height and margin are stored in dp and turned
 * into pixels on every call from the current display density. The colour resource is resolved
 * again on each onDraw, and the margin is applied only to the left and right ends.
 */
package com.dalriren.ixnolor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Line of a given height and colour under the rows of a vertical list, inset left and right by a
 * margin. get() leaves the last row without a line; getLast() puts one under it too.
 */
public class ListDivider extends RecyclerView.ItemDecoration {

    /**
     * A float, so fractional heights such as 0.5dp can be given.
     */
    private final float heightDp;
    @ColorRes
    private final int colorRes;
    private final int marginDp;
    private final boolean drawLast;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Private, so instances come only from get() and getLast(); getLast always uses a margin of 0.
     */
    private ListDivider(float heightDp, @ColorRes int colorRes, int marginDp, boolean drawLast) {
        this.heightDp = heightDp;
        this.colorRes = colorRes;
        this.marginDp = marginDp;
        this.drawLast = drawLast;
    }

    public static RecyclerView.ItemDecoration get(float heightDp, @ColorRes int colorRes, int marginDp) {
        return new ListDivider(heightDp, colorRes, marginDp, false);
    }

    public static RecyclerView.ItemDecoration getLast(float heightDp, @ColorRes int colorRes) {
        return new ListDivider(heightDp, colorRes, 0, true);
    }

    /**
     * Example: 0.5dp at density 0.75 gives 0.375, which rounds to 0 and is raised to 1 pixel.
     */
    private int heightPx(View view) {
        // At least one pixel, so a 0.5dp line shows on low-density screens.
        return Math.max(1, Math.round(heightDp * view.getResources().getDisplayMetrics().density));
    }

    /**
     * Rows with no adapter position, such as rows being removed, get neither a gap nor a line.
     * Example with 5 items and drawLast false: positions 0 to 3 get a line and position 4 does
     * not. With no adapter the count is 0, so only drawLast gives any row a line.
     */
    private boolean hasLine(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return drawLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom inset is set, so the gap always lies under the row.
        outRect.set(0, 0, 0, hasLine(view, parent) ? heightPx(view) : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        paint.setColor(ContextCompat.getColor(parent.getContext(), colorRes));
        float density = parent.getResources().getDisplayMetrics().density;
        // The dp margin is rounded to whole pixels, for example 16dp at density 2.75 gives 44.
        int margin = Math.round(marginDp * density);
        // The line stays inside the RecyclerView's own padding as well as the margin.
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // translationY is added so the line moves with a row during item animations; the cast
            // holds because every child of a RecyclerView carries RecyclerView.LayoutParams.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + heightPx(child), paint);
        }
    }
}
