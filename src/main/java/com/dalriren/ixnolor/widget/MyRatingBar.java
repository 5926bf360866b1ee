/*
 * setRating clamps the score and redraws only when it changes. onMeasure takes the star size from
 * the height, using 16dp when the height is free, and asks for enough width for five stars and
 * four 4dp gaps. onDraw then fits the stars to the smaller of the height and the width share,
 * draws each one empty, and redraws its filled part through a clip rectangle. A single Path is
 * rebuilt for each star, so drawing allocates nothing.
 */
package com.dalriren.ixnolor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only row of five stars showing a score from 0 to 5; a fraction fills part of a star
 * (3.5 shows three and a half stars).
 */
public class MyRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFE5E5E5;

    /**
     * Starts at 0, so a new bar shows five empty stars.
     */
    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Read once in the constructor and used for the gap and the default star size.
     */
    private final float density;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRating(float rating) {
        // Example: 7 gives 5 and -1 gives 0.
        float clamped = Math.max(0f, Math.min(STAR_COUNT, rating));
        // An equal value skips invalidate, so repeated calls do not trigger redraws.
        if (clamped != this.rating) {
            this.rating = clamped;
            invalidate();
        }
    }

    public float getRating() {
        return rating;
    }

    private float gap() {
        return 4 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with no padding and wrap_content: the height is 32, so starSize is
        // 32 and the wanted width is round(5 * 32 + 4 * 8) = 192.
        int defaultStar = Math.round(16 * density);
        int wantedHeight = defaultStar + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        int starSize = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int wantedWidth = Math.round(STAR_COUNT * starSize + (STAR_COUNT - 1) * gap())
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star side is the smaller of the height and the width share; with the 192 by 32
        // example, (192 - 32) / 5 = 32.
        float size = Math.min(availH, (availW - (STAR_COUNT - 1) * gap()) / STAR_COUNT);
        // A view too small for any star draws nothing.
        if (size <= 0) {
            return;
        }
        // Stars are centred vertically only; they start at the left padding, so any extra width
        // stays on the right.
        float top = getPaddingTop() + (availH - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap());
            buildStar(left, top, size);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, paint);
            // Example with rating 3.5: stars 0 to 2 get fill 1, star 3 gets 0.5, and star 4 gets
            // 0, since -0.5 is clamped.
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                // The clip keeps only the left fill fraction of the gold star; save and restore
                // stop the clip from reaching the next stars.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /** Five-pointed star inside the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        // Needed because the same Path is reused for every star.
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // The inner points sit at 40% of the outer radius, which sets how thin the points look.
        float inner = outer * 0.4f;
        // Ten vertices 36 degrees apart alternate outer and inner; -90 degrees puts the first
        // point straight up, because screen y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
