/*
 * Binds the feed image screen's layout to a FeedImageShowViewModel and turns clicks on its image
 * view into a finishActivity call on that view model. The constructor maps the inflated views into
 * an array, keeps the two that carry binding expressions, and requests a first pass through
 * invalidateAll. setVm and observed changes only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later reads and clears those bits under the same lock. Only bit 0x2 does visible
 * work: it attaches the click listener, which routes back through _internalCallbackOnClick to
 * whichever view model is current at click time.
 */
package com.dalriren.ixnolor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalriren.ixnolor.BR;
import com.dalriren.ixnolor.R;

public class ActivityFeedImageShowBindingImpl extends ActivityFeedImageShowBinding implements com.dalriren.ixnolor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that need only an id get fixed slots 2 and 3 in the array mapBindings fills; slots
        // 0 and 1 hold the LinearLayout and ImageView kept below.
        sViewsWithIds.put(R.id.tv_feed_image_show_title, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFeedImageShowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 4-element array by those slots; the private
        // constructor casts each slot, so a view of another type there throws ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityFeedImageShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; setVm uses slot 0 for the view model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (com.dalriren.ixnolor.widget.MultiViewpager) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker used to locate this view during mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback4 = new com.dalriren.ixnolor.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: any pending 0x1 bit is replaced, leaving only the bit that
                // attaches the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including a 0x1 left by setVm that executeBindings has not yet
            // cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is accepted; any other id returns false and changes nothing, while
        // a vm value of the wrong type throws ClassCastException in the cast.
        if (BR.vm == variableId) {
            setVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedImageShowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedImageShowViewModel Vm) {
        // Registers Vm as observed slot 0, replacing any earlier registration, so its changes
        // reach onFieldChange with localFieldId 0; null just clears the slot.
        updateRegistration(0, Vm);
        this.mFeedImageShowVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets listeners on this binding itself see that vm changed.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedImageShowViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedImageShowViewModel Vm, int fieldId) {
        // Only fieldId 0 sets the bit and returns true, which makes ViewDataBinding schedule a
        // rebind; any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock means a change arriving mid-pass sets a
            // fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {

            // The listener reads mFeedImageShowVm at click time, so it is attached only on a full
            // rebind, not on every Vm change.
            this.mboundView1.setOnClickListener(mCallback4);
        }
    }

    /**
     * Neither sourceId nor the clicked view is read, since id 1 is the only callback;
     * finishActivity receives the root view's context.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // feedImageShowVm != null
        boolean feedImageShowVmJavaLangObjectNull = false;
        // feedImageShowVm
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedImageShowViewModel feedImageShowVm = mFeedImageShowVm;



        // mFeedImageShowVm is copied to a local first, so a concurrent setVm(null) cannot clear it
        // between the check and the call. With no view model, the click does nothing.
        feedImageShowVmJavaLangObjectNull = (feedImageShowVm) != (null);
        if (feedImageShowVmJavaLangObjectNull) {




            feedImageShowVm.finishActivity(getRoot().getContext());
        }
    }
    /* flag mapping
        flag 0 (0x1L): Vm
        flag 1 (0x2L): null
    flag mapping end*/
}
