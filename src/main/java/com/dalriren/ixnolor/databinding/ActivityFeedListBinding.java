/*
 * Declares the views and view-model field that the feedback list layout exposes, plus static entry
 * points that inflate or bind that layout into a binding object. Each inflate overload without a
 * component fills in DataBindingUtil's default component and ends in inflateInternal with
 * R.layout.activity_feed_list. Both bind overloads resolve a view against that same layout. getVm
 * returns mVm as is, so it reports whatever the subclass's setVm last stored there, or null before
 * any call.
 */
package com.dalriren.ixnolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel;

public abstract class ActivityFeedListBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcFkList;

  @NonNull
  public final PullToRefreshLayout refreshFkList;

  @NonNull
  public final TextView tvFkAddBtn;

  @Bindable
  public FeedbackListViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the concrete binding tracks; the four views
   * arrive already found and cast by the caller.
   */
  public ActivityFeedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView rcFkList, PullToRefreshLayout refreshFkList,
      TextView tvFkAddBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rcFkList = rcFkList;
    this.refreshFkList = refreshFkList;
    this.tvFkAddBtn = tvFkAddBtn;
  }

  public abstract void setVm(@Nullable FeedbackListViewModel vm);

  @Nullable
  public FeedbackListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityFeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null when no default component was set, and that null is passed
    // on as is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFeedListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params are not resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedListBinding>inflateInternal(inflater, R.layout.activity_feed_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout, no parent and no attach, so the caller must add the returned root view itself.
    return ViewDataBinding.<ActivityFeedListBinding>inflateInternal(inflater, R.layout.activity_feed_list, null, false, component);
  }

  public static ActivityFeedListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should come from activity_feed_list; the cast assumes the binding found for it has
    // this type.
    return (ActivityFeedListBinding)bind(component, view, R.layout.activity_feed_list);
  }
}
