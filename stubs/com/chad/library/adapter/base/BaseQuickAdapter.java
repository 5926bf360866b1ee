// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a RecyclerView
// adapter over a data list with one layout, an optional header block and empty view, item clicks
// and child clicks. Positions given to listeners are data indexes (header excluded).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int EMPTY_VIEW = 0x00000555;

    /** Public: app.ixnolor.reply.ReplyItemClickListener reads it from outside the adapter. */
    public Context mContext;
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * The list is kept as given (not copied), so later changes to it show after a notify. It may
     * be a list of a subtype of T (the app passes e.g. ArrayList<HomeBean> to an adapter of Any).
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<? extends T> data) {
        this.mData = keep(data);
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<? extends T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<? extends T> data) {
        this.mData = keep(data);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> keep(List<? extends T> data) {
        return data == null ? new ArrayList<T>() : (List<T>) data;
    }

    public void addData(@NonNull T data) {
        boolean wasEmpty = mData.isEmpty();
        mData.add(data);
        if (wasEmpty && mEmptyLayout != null) notifyDataSetChanged();
        else notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        if (newData.isEmpty()) return;
        boolean wasEmpty = mData.isEmpty();
        int start = mData.size();
        mData.addAll(newData);
        if (wasEmpty && mEmptyLayout != null) notifyDataSetChanged();
        else notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty() && mEmptyLayout != null) {
            notifyDataSetChanged();
            return;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    // ---- recycler view, header and empty view ----

    /** Sets this adapter on the RecyclerView and keeps it as parent for setEmptyView(int). */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just rebinds here; the library throws a RuntimeException when a
        // RecyclerView is already bound.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        ensureHeaderLayout(header);
        // Detaching first lets a view that already has a parent be added here; the library adds it
        // as is, so ViewGroup.addView throws IllegalStateException for such a view.
        detach(header);
        boolean had = getHeaderLayoutCount() == 1;
        mHeaderLayout.addView(header);
        if (!had) notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Replaces the first header view, or adds it when there is none. */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) return addHeaderView(header);
        mHeaderLayout.removeViewAt(0);
        detach(header);
        mHeaderLayout.addView(header, 0);
        return 0;
    }

    public void setEmptyView(@LayoutRes int layoutResId) {
        ViewGroup parent = mRecyclerView;
        Context context = parent != null ? parent.getContext() : mContext;
        if (context == null) throw new IllegalStateException("bind a RecyclerView before setEmptyView(int)");
        setEmptyView(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void setEmptyView(View emptyView) {
        boolean created = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            created = true;
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        if (created && mData.isEmpty()) notifyDataSetChanged();
    }

    /** The container of the empty view, or null before one was set. */
    public View getEmptyView() {
        return mEmptyLayout;
    }

    private boolean showsEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private void ensureHeaderLayout(View forView) {
        if (mHeaderLayout != null) return;
        mHeaderLayout = new LinearLayout(forView.getContext());
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (mOnItemChildClickListener == null || position == RecyclerView.NO_POSITION) return;
        mOnItemChildClickListener.onItemChildClick(this, view, position - getHeaderLayoutCount());
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // The header stays shown next to the empty view here; by default the library shows only
        // the empty view and keeps the header only after setHeaderAndEmpty(true).
        return getHeaderLayoutCount() + (showsEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        if (showsEmpty()) return EMPTY_VIEW;
        return getDefItemViewType(position - headers);
    }

    /** View type of the data item at this data index. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            detach(mHeaderLayout);
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == EMPTY_VIEW) {
            detach(mEmptyLayout);
            holder = createBaseViewHolder(mEmptyLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindItemClick(holder);
        }
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /** Every app adapter uses BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder; the library instead creates the adapter's own K
        // subclass by reflection, so an adapter declared with a subclass as K would hit a
        // ClassCastException here wherever the holder is used as K.
        return (K) new BaseViewHolder(view);
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener == null || position == RecyclerView.NO_POSITION) return;
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.adapter = this;
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == EMPTY_VIEW) return;
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) mRecyclerView = recyclerView;
        if (mContext == null) mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Data rows keep the span from the grid's earlier lookup here; the library gives them
            // 1, or asks the lookup set through its own setSpanSizeLookup, which this class does
            // not offer.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            // Header and empty view take a whole row.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == EMPTY_VIEW) return grid.getSpanCount();
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }
}
