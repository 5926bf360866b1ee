/*
 * Abstract data-binding base for the activity_feed_detail layout. It holds the progress bar, the
 * reply list and two text views, along with the bound FeedDetailViewModel. The static factories
 * inflate or bind R.layout.activity_feed_detail through ViewDataBinding, which returns the
 * concrete subclass. Calling setVm on that subclass stores the model and schedules the bindings
 * that react to it.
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

import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel;

public abstract class ActivityFeedDetailBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcFkDetail;

  @NonNull
  public final TextView tvFkDetailEndService;

  @NonNull
  public final TextView tvFkDetailReply;

  /**
   * Stays null until the subclass's setVm stores a model; getVm returns it as is.
   */
  @Bindable
  public FeedDetailViewModel mFeedDetailVm;

  /**
   * Each view reference is fixed at construction. The subclass passes the views it found plus its
   * count of observable slots.
   */
  public ActivityFeedDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView rcFkDetail, TextView tvFkDetailEndService,
      TextView tvFkDetailReply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rcFkDetail = rcFkDetail;
    this.tvFkDetailEndService = tvFkDetailEndService;
    this.tvFkDetailReply = tvFkDetailReply;
  }

  public abstract void setVm(@Nullable FeedDetailViewModel vm);

  @Nullable
  public FeedDetailViewModel getVm() {
    return mFeedDetailVm;
  }

  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedDetailBinding>inflateInternal(inflater, R.layout.activity_feed_detail, null, false, component);
  }

  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; otherwise root only provides
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedDetailBinding>inflateInternal(inflater, R.layout.activity_feed_detail, root, attachToRoot, component);
  }

  public static ActivityFeedDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_feed_detail, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the base class returns for this layout id.
    return (ActivityFeedDetailBinding)bind(component, view, R.layout.activity_feed_detail);
  }
}
