/*
 * Abstract data-binding base for the activity_feed_add layout. It exposes the layout's views with
 * ids as final fields, holds the bound FeedBackAddViewModel, and offers static inflate and bind
 * factories. Every factory reaches ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_feed_add, which builds the concrete subclass. Callers then pass a view model
 * to setVm, which the subclass implements to store it and schedule a rebind.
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
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel;

public abstract class ActivityFeedAddBinding extends ViewDataBinding {

  @NonNull
  public final EditText etFkContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcFkAddPhoto;

  @NonNull
  public final RecyclerView rcFkAddType;

  @NonNull
  public final TextView tvFkAddBtn;

  /**
   * Written by the subclass's setVm and returned by getVm, so it stays null until a model is set.
   */
  @Bindable
  public FeedBackAddViewModel mFeedBackAddVm;

  /**
   * The views arrive already looked up from the inflated hierarchy. _localFieldCount is the number
   * of observable slots the subclass watches.
   */
  public ActivityFeedAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etFkContent, ProgressBar progressBar, RecyclerView rcFkAddPhoto,
      RecyclerView rcFkAddType, TextView tvFkAddBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etFkContent = etFkContent;
    this.progressBar = progressBar;
    this.rcFkAddPhoto = rcFkAddPhoto;
    this.rcFkAddType = rcFkAddType;
    this.tvFkAddBtn = tvFkAddBtn;
  }

  public abstract void setVm(@Nullable FeedBackAddViewModel vm);

  @Nullable
  public FeedBackAddViewModel getVm() {
    return mFeedBackAddVm;
  }

  @NonNull
  public static ActivityFeedAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedAddBinding>inflateInternal(inflater, R.layout.activity_feed_add, null, false, component);
  }

  @NonNull
  public static ActivityFeedAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through. With attachToRoot false, root only supplies layout
    // parameters and the view is left unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedAddBinding>inflateInternal(inflater, R.layout.activity_feed_add, root, attachToRoot, component);
  }

  public static ActivityFeedAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedAddBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds or fetches the binding for an existing view inflated from this layout, and casts it
    // to this type.
    return (ActivityFeedAddBinding)bind(component, view, R.layout.activity_feed_add);
  }
}
