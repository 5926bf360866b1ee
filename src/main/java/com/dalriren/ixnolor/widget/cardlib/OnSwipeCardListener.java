package com.dalriren.ixnolor.widget.cardlib;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Events of the swipe-card stack.
 */
public interface OnSwipeCardListener<T> {

    /** The top card is being moved by dX, dY; position is its place in the list. */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float dX, float dY, int position);

    /** The top card left the stack; item was at position in the list and has been removed. */
    void onSwipedOut(RecyclerView.ViewHolder viewHolder, T item, int position);

    /** The last card left the stack. */
    void onSwipedClear();
}
