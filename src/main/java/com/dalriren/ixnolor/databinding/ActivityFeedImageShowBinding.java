/*
 * Abstract data-binding base for the activity_feed_image_show layout. It exposes a title text view
 * and a MultiViewpager, and holds the bound FeedImageShowViewModel. The static factories inflate
 * or bind R.layout.activity_feed_image_show through ViewDataBinding and return the concrete
 * subclass. That subclass implements setVm to store the model that getVm later returns.
 */
package com.dalriren.ixnolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedImageShowViewModel;
import com.dalriren.ixnolor.widget.MultiViewpager;

public abstract class ActivityFeedImageShowBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvFeedImageShowTitle;

  @NonNull
  public final MultiViewpager viewPager;

  /**
   * Null until setVm stores a model; getVm reads it back unchanged.
   */
  @Bindable
  public FeedImageShowViewModel mFeedImageShowVm;

  /**
   * Both views are handed in already found in the inflated hierarchy, together with the number of
   * observable slots the subclass watches.
   */
  public ActivityFeedImageShowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvFeedImageShowTitle, MultiViewpager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFeedImageShowTitle = tvFeedImageShowTitle;
    this.viewPager = viewPager;
  }

  public abstract void setVm(@Nullable FeedImageShowViewModel vm);

  @Nullable
  public FeedImageShowViewModel getVm() {
    return mFeedImageShowVm;
  }

  @NonNull
  public static ActivityFeedImageShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedImageShowBinding>inflateInternal(inflater, R.layout.activity_feed_image_show, null, false, component);
  }

  @NonNull
  public static ActivityFeedImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot to the overload that takes a component, supplying the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the image-show layout and returns its binding typed as this class.
    return ViewDataBinding.<ActivityFeedImageShowBinding>inflateInternal(inflater, R.layout.activity_feed_image_show, root, attachToRoot, component);
  }

  public static ActivityFeedImageShowBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedImageShowBinding bind(@NonNull View view, @Nullable Object component) {
    // Relies on the base bind for this layout id and casts its result to this type.
    return (ActivityFeedImageShowBinding)bind(component, view, R.layout.activity_feed_image_show);
  }
}
