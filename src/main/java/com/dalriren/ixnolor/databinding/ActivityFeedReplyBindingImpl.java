/*
 * Binds the feedback reply screen to a FeedReplyViewModel: clicking the image view calls
 * finishActivity on the current view model, and the LiveData<Boolean> from isShowProgressBar sets
 * the progress bar through BindingAdapter.setVisible. Bits in one mask track two observed slots,
 * the view model (0x1) and the progress LiveData (0x2), plus a full-rebind bit (0x4). setVm and
 * change callbacks set bits and request a rebind. executeBindings takes and clears the bits,
 * re-reads and re-registers the LiveData when any bit is set, and attaches the click listener only
 * for 0x4.
 */
package com.dalriren.ixnolor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalriren.ixnolor.BR;
import com.dalriren.ixnolor.R;

public class ActivityFeedReplyBindingImpl extends ActivityFeedReplyBinding implements com.dalriren.ixnolor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The edit text, photo list and reply button need only ids and take slots 3 to 5; slots 0
        // to 2 hold the FrameLayout, ImageView and progress bar.
        sViewsWithIds.put(R.id.et_fk_content, 3);
        sViewsWithIds.put(R.id.rc_fk_add_photo, 4);
        sViewsWithIds.put(R.id.tv_feed_reply_btn, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFeedReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-element array; note the EditText comes from slot 3 while the
        // progress bar comes from slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFeedReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 observes the view model and slot 1 its isShowProgressBar LiveData.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // The progress bar's tag is cleared as well because its visibility is set by a binding
        // expression.
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.dalriren.ixnolor.generated.callback.OnClickListener(this, 1);
        // The first pass runs with 0x4, attaching the listener and evaluating the progress bar in
        // one go.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 also satisfies the 0x7 check in executeBindings, so a full rebind refreshes
                // the progress bar too.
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
        // Any other id returns false and changes nothing; a vm of the wrong type throws
        // ClassCastException in the cast.
        if (BR.vm == variableId) {
            setVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel Vm) {
        // Re-points slot 0 at the new view model; slot 1 keeps the old LiveData until the next
        // executeBindings re-registers it.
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
                return onChangeVm((com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel) object, fieldId);
            // Slot 1 holds the LiveData registered during executeBindings; its changes land on bit
            // 0x2.
            case 1 :
                return onChangeVmIsShowProgressBar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel Vm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowProgressBar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowProgressBar, int fieldId) {
        // LiveData value changes are reported with fieldId 0, so this sets 0x2 and the next pass
        // reads the new value.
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
        // Remains false when the vm, its LiveData or the value is null, which is then what
        // setVisible receives.
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = false;
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmIsShowProgressBar = null;
        java.lang.Boolean vmIsShowProgressBarGetValue = null;

        // A changed vm, a changed LiveData value or a full rebind each trigger this re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.isShowProgressBar()
                    vmIsShowProgressBar = vm.isShowProgressBar();
                }
                // Runs even with null so a removed vm also drops the old LiveData observation;
                // updates arrive only while a LifecycleOwner is set on the binding.
                updateLiveDataRegistration(1, vmIsShowProgressBar);


                if (vmIsShowProgressBar != null) {
                    // read vm.isShowProgressBar().getValue()
                    vmIsShowProgressBarGetValue = vmIsShowProgressBar.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isShowProgressBar().getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsShowProgressBarGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind; the click path reads mVm at click time, so a vm swap
            // needs no new listener.
            this.mboundView1.setOnClickListener(mCallback5);
        }
        // Uses the same 0x7 test as the read, so the value passed to setVisible is always this
        // pass's.
        if ((dirtyFlags & 0x7L) != 0) {

            com.dalriren.ixnolor.ui.fk.activity.bindingAdapter.BindingAdapter.setVisible(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxVmIsShowProgressBarGetValue);
        }
    }

    /**
     * sourceId is unused because 1 is the only callback id; the local copy of mVm keeps the check
     * and the call on one object.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedReplyViewModel vm = mVm;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            // Without a view model the click has no effect.
            vm.finishActivity(getRoot().getContext());
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.isShowProgressBar()
        flag 2 (0x4L): null
    flag mapping end*/
}
