// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): the app uses this
// class only as a plain BaseQuickAdapter (no drag or swipe calls), so it adds nothing.
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, @Nullable List<? extends T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(@Nullable List<? extends T> data) {
        super(data);
    }
}
