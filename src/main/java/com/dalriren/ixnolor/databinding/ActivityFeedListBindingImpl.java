/*
 * Binds the feedback list screen to a FeedbackListViewModel: a click on its image view calls
 * finishActivity on the current view model, and a LiveData<Boolean> from isShowProgressBar drives
 * the progress bar through BindingAdapter.setVisible. Two observed slots feed one bitmask: slot 0
 * is the view model (bit 0x1), slot 1 the progress LiveData (bit 0x2), and 0x4 marks a full
 * rebind. setVm and change callbacks only set bits and request a rebind. executeBindings snapshots
 * the bits, re-reads and re-registers the LiveData whenever any bit is set, and attaches the
 * listener only on 0x4.
 */
package com.dalriren.ixnolor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalriren.ixnolor.BR;
import com.dalriren.ixnolor.R;

public class ActivityFeedListBindingImpl extends ActivityFeedListBinding implements com.dalriren.ixnolor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views get slots 3 to 5; slots 0 to 2 hold the FrameLayout, ImageView and
        // progress bar, which carry binding expressions.
        sViewsWithIds.put(R.id.refresh_fk_list, 3);
        sViewsWithIds.put(R.id.rc_fk_list, 4);
        sViewsWithIds.put(R.id.tv_fk_add_btn, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFeedListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-element array; the private constructor hands slots 2, 4, 3 and 5
        // to the superclass in its parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFeedListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the view model, 1 for its isShowProgressBar LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.jwenfeng.library.pulltorefresh.PullToRefreshLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // The progress bar is cleared too because its visibility comes from a binding expression,
        // unlike the id-only views.
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.dalriren.ixnolor.generated.callback.OnClickListener(this, 1);
        // The first pass runs with 0x4, which both attaches the listener and evaluates the
        // progress bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone also passes the 0x7 test in executeBindings, so a full rebind re-reads
                // the LiveData as well.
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
        if (BR.vm == variableId) {
            setVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel Vm) {
        // Slot 0 now follows the new view model; the LiveData in slot 1 is swapped only on the
        // next executeBindings.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel) object, fieldId);
            // Slot 1 is the LiveData registered in executeBindings; its changes set bit 0x2.
            case 1 :
                return onChangeVmIsShowProgressBar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel Vm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowProgressBar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowProgressBar, int fieldId) {
        // A LiveData value change arrives with fieldId 0, so bit 0x2 makes the next pass re-read
        // the value.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false whenever the vm, its LiveData or the LiveData's value is null, and that
        // false is what setVisible then receives.
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = false;
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmIsShowProgressBar = null;
        java.lang.Boolean vmIsShowProgressBarGetValue = null;

        // Any of the three bits triggers the re-read: vm swapped, LiveData value changed, or full
        // rebind.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.isShowProgressBar()
                    vmIsShowProgressBar = vm.isShowProgressBar();
                }
                // Called even with null, which drops the old observation when the vm is gone;
                // LiveData updates are observed only while a LifecycleOwner is set on the binding.
                updateLiveDataRegistration(1, vmIsShowProgressBar);


                if (vmIsShowProgressBar != null) {
                    // read vm.isShowProgressBar().getValue()
                    vmIsShowProgressBarGetValue = vmIsShowProgressBar.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isShowProgressBar().getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsShowProgressBarGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the full-rebind bit attaches it; swapping vm needs no re-attach because the
            // click path reads mVm when it fires.
            this.mboundView1.setOnClickListener(mCallback6);
        }
        // Same 0x7 test as the read above, so setVisible always gets the value computed in this
        // pass.
        if ((dirtyFlags & 0x7L) != 0) {

            com.dalriren.ixnolor.ui.fk.activity.bindingAdapter.BindingAdapter.setVisible(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue);
        }
    }

    /**
     * sourceId is ignored since 1 is the only callback id; copying mVm to a local keeps the null
     * check and the call on one object even if setVm runs in between.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedbackListViewModel vm = mVm;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            // With no view model set, the click is ignored.
            vm.finishActivity(getRoot().getContext());
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.isShowProgressBar()
        flag 2 (0x4L): null
    flag mapping end*/
}
