/*
 * Concrete binding for activity_feed_add. The progress bar's visibility follows the model's
 * isShowProgressBar LiveData, and a click on the image view calls the model's finishActivity.
 * Changes only set bits in mDirtyFlags and request a rebind; executeBindings applies them later.
 * The bits are 0x1 for the model, 0x2 for its LiveData and 0x4 for one-time listener setup.
 */
package com.dalriren.ixnolor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalriren.ixnolor.BR;
import com.dalriren.ixnolor.R;

public class ActivityFeedAddBindingImpl extends ActivityFeedAddBinding implements com.dalriren.ixnolor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 6 of the bindings array. Slots 0 to 2 (root frame, image,
        // progress bar) are found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rc_fk_add_type, 3);
        sViewsWithIds.put(R.id.et_fk_content, 4);
        sViewsWithIds.put(R.id.rc_fk_add_photo, 5);
        sViewsWithIds.put(R.id.tv_fk_add_btn, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;

    public ActivityFeedAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 7 slots, one for each of the seven views cast in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityFeedAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the observed slots: 0 for the model and 1 for its
        // progress LiveData.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.dalriren.ixnolor.generated.callback.OnClickListener(this, 1);
        // Sets the listener bit so the first pass attaches the click listener and, through the 0x7
        // mask, also reads the progress state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 rather than OR-ing it in. Because both bindings test the 0x7 mask,
                // this one bit still refreshes the progress bar as well as the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than vm returns false, so the caller knows nothing was set.
        if (BR.vm == variableId) {
            setVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel Vm) {
        // Moves observation to the new model in slot 0, so a replaced model no longer marks this
        // binding dirty.
        updateRegistration(0, Vm);
        this.mFeedBackAddVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by the slot used at registration. A true return marks the binding dirty
        // and leads to a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel) object, fieldId);
            case 1 :
                return onChangeVmIsShowProgressBar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel object, int fieldId) {
        // fieldId 0 means the whole object changed. A change to any single property returns false
        // and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowProgressBar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowProgressBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means flags set during binding are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel Vm = mFeedBackAddVm;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> VmIsShowProgressBar = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With no model the LiveData stays null, the unboxed value stays false, and false
                // is passed to setVisible.
                if (Vm != null) {
                    // read vm.isShowProgressBar
                    VmIsShowProgressBar = Vm.isShowProgressBar();
                }
                // Runs on every pass, so slot 1 always observes the current model's LiveData; a
                // null argument drops the observer.
                updateLiveDataRegistration(1, VmIsShowProgressBar);


                // A LiveData holding null is unboxed by safeUnbox to false, so no
                // NullPointerException is thrown.
                if (VmIsShowProgressBar != null) {
                    // read vm.isShowProgressBar.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = androidx.databinding.ViewDataBinding.safeUnbox(VmIsShowProgressBar.getValue());
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the listener pass, because mCallback3 never changes after construction.
            this.mboundView1.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.dalriren.ixnolor.ui.fk.activity.bindingAdapter.BindingAdapter.setVisible(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedBackAddViewModel vm = mFeedBackAddVm;

        // sourceId is ignored because this binding creates only one callback. A click while no
        // model is set does nothing.
        if (vm != null) {
            vm.finishActivity(getRoot().getContext());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.isShowProgressBar
        flag 2 (0x4L): null
    flag mapping end*/
}
