package com.dalriren.ixnolor.widget.cardlib;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the first items out as a stack of cards: list position 0 on top, each further card a bit
 * smaller and lower, at most CardSetting.getShowCount() cards. It does not scroll; cards leave by
 * swiping, through the ItemTouchHelper it attaches to its RecyclerView.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    private final ItemTouchHelper touchHelper;
    private final CardSetting setting;

    public CardLayoutManager(@NonNull ItemTouchHelper touchHelper, @NonNull CardSetting setting) {
        this.touchHelper = touchHelper;
        this.setting = setting;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        touchHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        touchHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int shown = Math.min(count, Math.max(1, setting.getShowCount()));
        float offsetPx = 0f;
        int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Bottom card first, so the top card is added last and lies above the others.
        for (int level = shown - 1; level >= 0; level--) {
            View view = recycler.getViewForPosition(level);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            int left = getPaddingLeft() + (availWidth - w) / 2;
            int top = getPaddingTop() + (availHeight - h) / 2;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);

            if (offsetPx == 0f) {
                offsetPx = setting.getCardOffsetDp() * view.getResources().getDisplayMetrics().density;
            }
            float scale = 1f - level * setting.getCardScale();
            view.setTranslationX(0f);
            view.setTranslationY(level * offsetPx);
            view.setRotation(0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
