/*
 * ItemTouchHelper asks getMovementFlags which holder may move, so only position 0 is swipeable.
 * While that card moves, onChildDraw hands each frame to onCardMoved, which tilts it and grows the
 * cards below. When it is let go past the threshold, onSwiped removes the item from dataList and
 * refreshes the whole adapter, so the layout manager rebuilds the stack with the next card on top.
 * The removal only shows on screen if the adapter reads from this same list. clearView then resets
 * the rotation left on the reused view.
 */
package com.dalriren.ixnolor.widget.cardlib;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Swipe handling of the card stack: only the top card (list position 0) can be swiped; while it
 * moves it tilts and the cards below grow towards their next place; once out it is removed from
 * the list and the listener is told.
 */
public class CardTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView recyclerView;
    private final List<T> dataList;
    private final CardSetting setting;

    public CardTouchHelperCallback(@NonNull RecyclerView recyclerView, @NonNull List<T> dataList,
                                   @NonNull CardSetting setting) {
        this.recyclerView = recyclerView;
        this.dataList = dataList;
        this.setting = setting;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * CardSetting keeps the listener as a wildcard; if it was set with a different item type, the
     * mistake shows only as a ClassCastException once the listener uses the item.
     */
    @SuppressWarnings("unchecked")
    private OnSwipeCardListener<T> listener() {
        return (OnSwipeCardListener<T>) setting.getSwipeListener();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Layout position 0 is the top card; any other card, or an empty list, gets no flags and
        // cannot move.
        if (viewHolder.getLayoutPosition() != 0 || dataList.isEmpty()) {
            return 0;
        }
        // No drag directions are given; swipe directions come from the setting.
        return makeMovementFlags(0, setting.getSwipeDirection());
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper reads this as a fraction of the view's size; for example, 0.3 on a
        // 1000px-wide card means 300px.
        return setting.getSwipeThreshold();
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be NO_POSITION or beyond the list if the data changed while the swipe
        // was animating; such swipes are ignored.
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= dataList.size()) {
            return;
        }
        // The item is removed before the refresh so the adapter already sees the shorter list.
        T item = dataList.remove(position);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            // Every remaining item moves up one position, so the full refresh lets the layout
            // manager reassign every card's level.
            adapter.notifyDataSetChanged();
        }
        OnSwipeCardListener<T> l = listener();
        if (l != null) {
            // The listener gets the removed item and the position it had.
            l.onSwipedOut(viewHolder, item, position);
            // onSwipedClear follows only the swipe that empties the list, and only when a listener
            // is set.
            if (dataList.isEmpty()) {
                l.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // super applies its own translation; onCardMoved then sets translation again and adds
        // rotation.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only swipes move the stack; drags are never enabled.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            onCardMoved(viewHolder, dX, dY);
        }
    }

    /**
     * Tilts the moving top card and moves the cards below towards their next place, in step with
     * how far the top card has gone. Also used by manual swipes.
     */
    public void onCardMoved(@NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY) {
        View top = viewHolder.itemView;
        top.setTranslationX(dX);
        top.setTranslationY(dY);
        // A minimum of 1 keeps the divisions below finite before the RecyclerView has been laid
        // out.
        float width = Math.max(1, recyclerView.getWidth());
        float height = Math.max(1, recyclerView.getHeight());
        // Example: width 1000, dX 500 and maxRotation 15 give 7.5 degrees.
        top.setRotation(dX / width * setting.getMaxRotation());

        // Example with threshold 0.3 and width 1000: dX 150 gives progress 0.5, and dX 300 or more
        // gives 1.
        float progress = Math.max(Math.abs(dX) / (width * setting.getSwipeThreshold()),
                Math.abs(dY) / (height * setting.getSwipeThreshold()));
        progress = Math.min(1f, progress);
        float offsetPx = setting.getCardOffsetDp() * recyclerView.getResources().getDisplayMetrics().density;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == top) {
                continue;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            // The layout position is the card's level in the stack, because CardLayoutManager
            // places positions 0 to n-1 as levels.
            int level = holder.getLayoutPosition();
            if (level <= 0) {
                continue;
            }
            // Each card below moves up one place as the top card leaves.
            float moved = level - progress;
            // Example: level 1 at progress 0.5 with cardScale 0.08 gives scale 0.96; at progress 1
            // the card reaches full size and no offset, where the top card sits.
            child.setScaleX(1f - moved * setting.getCardScale());
            child.setScaleY(1f - moved * setting.getCardScale());
            child.setTranslationY(moved * offsetPx);
        }
        OnSwipeCardListener<T> l = listener();
        if (l != null) {
            // The position passed is the moving card's own, which is 0 for the top card.
            l.onSwiping(viewHolder, dX, dY, viewHolder.getLayoutPosition());
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // super.clearView resets the translation, but not the rotation set in onCardMoved, so a
        // recycled view would otherwise stay tilted.
        viewHolder.itemView.setRotation(0f);
    }
}
