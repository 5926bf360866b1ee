package app.ixnolor.suggest;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.dalriren.ixnolor.ui.activity.GTSuggestAddActivity;
import com.dalriren.ixnolor.ui.activity.GTSuggestAddActivity$2;

public final class SuggestAddFailureRunnable implements Runnable {
    public final GTSuggestAddActivity$2 owner;
    public final Exception error;

    public SuggestAddFailureRunnable(GTSuggestAddActivity$2 owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        GTSuggestAddActivity$2 ownerCallback = this.owner;
        Exception error = this.error;
        // Changes views, so it must run on the main thread. Hides progress and re-enables submit
        // for another try.
        GTSuggestAddActivity.getProgressView(ownerCallback.this$0).setVisibility(View.GONE);
        GTSuggestAddActivity.getSubmitView(ownerCallback.this$0).setEnabled(true);
        // toString adds the exception class name before its message.
        ToastUtils.showShortToast("反馈失败" + error.toString());
    }
}
