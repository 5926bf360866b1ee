/*
 * Declares the views and view-model field that the feedback reply layout exposes, plus static
 * entry points that inflate or bind that layout into a binding object. Every inflate overload ends
 * in inflateInternal with R.layout.activity_feed_reply, using DataBindingUtil's default component
 * when none is given. Both bind overloads check a view against the same layout. getVm returns mVm
 * directly, so it reflects what the subclass's setVm last stored, or null before that.
 */
package com.dalriren.ixnolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel;

public abstract class ActivityFeedReplyBinding extends ViewDataBinding {
  @NonNull
  public final EditText etFkContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcFkAddPhoto;

  @NonNull
  public final TextView tvFeedReplyBtn;

  @Bindable
  public FeedReplyViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the concrete binding tracks; the four views
   * are passed in already located and cast.
   */
  public ActivityFeedReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etFkContent, ProgressBar progressBar, RecyclerView rcFkAddPhoto,
      TextView tvFeedReplyBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etFkContent = etFkContent;
    this.progressBar = progressBar;
    this.rcFkAddPhoto = rcFkAddPhoto;
    this.tvFeedReplyBtn = tvFeedReplyBtn;
  }

  public abstract void setVm(@Nullable FeedReplyViewModel vm);

  @Nullable
  public FeedReplyViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityFeedReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null default component is passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFeedReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout params are not resolved against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedReplyBinding>inflateInternal(inflater, R.layout.activity_feed_reply, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFeedReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must add the returned root view to a hierarchy itself.
    return ViewDataBinding.<ActivityFeedReplyBinding>inflateInternal(inflater, R.layout.activity_feed_reply, null, false, component);
  }

  public static ActivityFeedReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from activity_feed_reply; the cast assumes the binding returned
    // for it has this type.
    return (ActivityFeedReplyBinding)bind(component, view, R.layout.activity_feed_reply);
  }
}
