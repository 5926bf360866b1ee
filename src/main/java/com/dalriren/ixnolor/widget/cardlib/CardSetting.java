package com.dalriren.ixnolor.widget.cardlib;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Look and behaviour of the swipe-card stack, plus its listener.
 */
public class CardSetting {

    /** Cards drawn at once, the top one included. */
    private int showCount = 3;
    /** Each card below is this much smaller than the one above it. */
    private float cardScale = 0.08f;
    /** Each card below is pushed down by this many dp. */
    private float cardOffsetDp = 14f;
    /** Part of the card's width (or height) it must travel to leave the stack when let go. */
    private float swipeThreshold = 0.3f;
    /** Greatest tilt, in degrees, of a card moved sideways by its own width. */
    private float maxRotation = 15f;
    /** Directions in which a card may be swiped out. */
    private int swipeDirection = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
            | ItemTouchHelper.UP | ItemTouchHelper.DOWN;

    private OnSwipeCardListener<?> swipeListener;

    public <T> void setSwipeListener(OnSwipeCardListener<T> swipeListener) {
        this.swipeListener = swipeListener;
    }

    public OnSwipeCardListener<?> getSwipeListener() {
        return swipeListener;
    }

    public int getShowCount() {
        return showCount;
    }

    public float getCardScale() {
        return cardScale;
    }

    public float getCardOffsetDp() {
        return cardOffsetDp;
    }

    public float getSwipeThreshold() {
        return swipeThreshold;
    }

    public float getMaxRotation() {
        return maxRotation;
    }

    public int getSwipeDirection() {
        return swipeDirection;
    }
}
