/*
 * Concrete binding for activity_feed_detail. It drives the progress bar's visibility from the
 * model's isShowProgressBar LiveData and wires two clicks to the model: the image view to
 * finishActivity and the end-service text to endService. State changes are collected as bits in
 * mDirtyFlags (0x1 model, 0x2 LiveData, 0x4 listener setup) and applied in executeBindings. Both
 * click listeners share one callback method that branches on the id each was created with.
 */
package com.dalriren.ixnolor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalriren.ixnolor.BR;
import com.dalriren.ixnolor.R;

public class ActivityFeedDetailBindingImpl extends ActivityFeedDetailBinding implements com.dalriren.ixnolor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the list and reply text are found by id, in slots 4 and 5. The frame, image,
        // end-service text and progress bar in slots 0 to 3 are found by binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rc_fk_detail, 4);
        sViewsWithIds.put(R.id.tv_fk_detail_reply, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    public ActivityFeedDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, matching the six views cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFeedDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for the model and 1 for its progress LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar.setTag(null);
        // Clearing the tags removes the markers mapBindings used, after the views have been
        // captured.
        this.tvFkDetailEndService.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dalriren.ixnolor.generated.callback.OnClickListener(this, 1);
        // The ids 1 and 2 come back as sourceId in _internalCallbackOnClick and select which model
        // method a click calls.
        mCallback2 = new com.dalriren.ixnolor.generated.callback.OnClickListener(this, 2);
        // Starts with the listener bit, so the first executeBindings attaches both listeners and
        // also reads the progress state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment of 0x4 is enough to rebind everything, because every binding
                // block tests either 0x4 or the 0x7 mask.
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
            setVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel Vm) {
        // Registering the new model in slot 0 drops observation of the previous one, so only the
        // current model marks this binding dirty.
        updateRegistration(0, Vm);
        this.mFeedDetailVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true return marks the binding dirty and schedules executeBindings. An unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel) object, fieldId);
            case 1 :
                return onChangeVmIsShowProgressBar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel object, int fieldId) {
        // fieldId 0 signals a change of the whole object. Property-specific changes are ignored,
        // since this layout reads only isShowProgressBar through its LiveData.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowProgressBar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowProgressBar, int fieldId) {
        // Any update of the observed LiveData arrives as fieldId 0 and sets bit 0x2.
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
            // Taking and zeroing the flags together under the lock means a change made during this
            // pass sets a fresh bit instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel Vm = mFeedDetailVm;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> VmIsShowProgressBar = null;

        // Example: setVm alone gives flags 0x1, 0x1 & 0x7 is non-zero, so the progress state is
        // reread while the listener block (0x4) is skipped.
        if ((dirtyFlags & 0x7L) != 0) {



                // A null model leaves the LiveData null, so the value stays false.
                if (Vm != null) {
                    // read vm.isShowProgressBar
                    VmIsShowProgressBar = Vm.isShowProgressBar();
                }
                // Re-registered on every pass so slot 1 follows the LiveData of whichever model is
                // current, or is cleared when it is null.
                updateLiveDataRegistration(1, VmIsShowProgressBar);


                // safeUnbox maps a null Boolean to false instead of throwing.
                if (VmIsShowProgressBar != null) {
                    // read vm.isShowProgressBar.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = androidx.databinding.ViewDataBinding.safeUnbox(VmIsShowProgressBar.getValue());
                }
        }
        // Listeners are attached only when bit 0x4 is set, because the callback objects never
        // change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.tvFkDetailEndService.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.dalriren.ixnolor.ui.fk.activity.bindingAdapter.BindingAdapter.setVisible(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from mCallback1 on the image view and 2 from mCallback2 on the
        // end-service text. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel vm = mFeedDetailVm;



                vmJavaLangObjectNull = (vm) != (null);
                // The model is read once into a local, so a click with no model set is ignored
                // instead of throwing.
                if (vmJavaLangObjectNull) {




                    vm.finishActivity(getRoot().getContext());
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedDetailViewModel vm = mFeedDetailVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    // Passes the root view's context, the same as the finishActivity branch.
                    vm.endService(getRoot().getContext());
                }
                break;
            }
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
