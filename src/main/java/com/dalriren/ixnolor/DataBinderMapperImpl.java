/*
 * Maps the app's five data-binding layouts to their binding classes for the binding runtime. Three
 * static tables, filled once in the static block, carry the work: resource layout id to a small
 * local id, root-view tag to resource layout id, and variable id to variable name. getDataBinder
 * turns a layout id into a local id, checks the root view's tag against the expected string and
 * builds the matching binding. getLayoutId and convertBrIdToString answer straight from the other
 * two tables, and anything unknown gives null or 0, meaning not handled here.
 */
package com.dalriren.ixnolor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalriren.ixnolor.databinding.ActivityFeedAddBindingImpl;
import com.dalriren.ixnolor.databinding.ActivityFeedDetailBindingImpl;
import com.dalriren.ixnolor.databinding.ActivityFeedImageShowBindingImpl;
import com.dalriren.ixnolor.databinding.ActivityFeedListBindingImpl;
import com.dalriren.ixnolor.databinding.ActivityFeedReplyBindingImpl;

import java.util.HashMap;

/**
 * The app's binding mapper: picks the binding class for the five feedback layouts. A layout's root
 * view must carry the tag "layout/<layout name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYFEEDADD = 1;
  private static final int LAYOUT_ACTIVITYFEEDDETAIL = 2;
  private static final int LAYOUT_ACTIVITYFEEDIMAGESHOW = 3;
  private static final int LAYOUT_ACTIVITYFEEDLIST = 4;
  private static final int LAYOUT_ACTIVITYFEEDREPLY = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);
  /**
   * Its keys must stay identical to the tag strings compared in getDataBinder; changing one
   * without the other breaks one of the two lookups.
   */
  private static final HashMap<String, Integer> TAG_TO_LAYOUT = new HashMap<>();
  /**
   * Indexed by the BR constants, so convertBrIdToString(1) gives "vm".
   */
  private static final SparseArray<String> BR_KEYS = new SparseArray<>(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_add, LAYOUT_ACTIVITYFEEDADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_detail, LAYOUT_ACTIVITYFEEDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_image_show, LAYOUT_ACTIVITYFEEDIMAGESHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_list, LAYOUT_ACTIVITYFEEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_reply, LAYOUT_ACTIVITYFEEDREPLY);

    TAG_TO_LAYOUT.put("layout/activity_feed_add_0", R.layout.activity_feed_add);
    TAG_TO_LAYOUT.put("layout/activity_feed_detail_0", R.layout.activity_feed_detail);
    TAG_TO_LAYOUT.put("layout/activity_feed_image_show_0", R.layout.activity_feed_image_show);
    TAG_TO_LAYOUT.put("layout/activity_feed_list_0", R.layout.activity_feed_list);
    TAG_TO_LAYOUT.put("layout/activity_feed_reply_0", R.layout.activity_feed_reply);

    BR_KEYS.put(BR._all, "_all");
    BR_KEYS.put(BR.vm, "vm");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.activity_feed_list maps to 4, which selects the LAYOUT_ACTIVITYFEEDLIST
    // case below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts not in the table return null rather than throwing, so other mappers can handle them.
    if (localizedLayoutId <= 0) {
      return null;
    }
    final Object tag = view.getTag();
    // A root view inflated outside data binding has no tag, which is a programming error here, not
    // a layout to skip.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch (localizedLayoutId) {
      case LAYOUT_ACTIVITYFEEDADD:
        if ("layout/activity_feed_add_0".equals(tag)) {
          return new ActivityFeedAddBindingImpl(component, view);
        }
        // A tag from another layout or variant reaches this throw, and the message carries the tag
        // actually received.
        throw new IllegalArgumentException("The tag for activity_feed_add is invalid. Received: " + tag);
      case LAYOUT_ACTIVITYFEEDDETAIL:
        if ("layout/activity_feed_detail_0".equals(tag)) {
          return new ActivityFeedDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_detail is invalid. Received: " + tag);
      case LAYOUT_ACTIVITYFEEDIMAGESHOW:
        if ("layout/activity_feed_image_show_0".equals(tag)) {
          return new ActivityFeedImageShowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_image_show is invalid. Received: " + tag);
      case LAYOUT_ACTIVITYFEEDLIST:
        if ("layout/activity_feed_list_0".equals(tag)) {
          return new ActivityFeedListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_list is invalid. Received: " + tag);
      case LAYOUT_ACTIVITYFEEDREPLY:
        if ("layout/activity_feed_reply_0".equals(tag)) {
          return new ActivityFeedReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_reply is invalid. Received: " + tag);
      // Only reached if the lookup table gains a local id with no case here.
      default:
        return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the app's binding layouts has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same value as a null tag, and never a made-up id.
    Integer id = TAG_TO_LAYOUT.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 give null from SparseArray.get.
    return BR_KEYS.get(localId);
  }
}
