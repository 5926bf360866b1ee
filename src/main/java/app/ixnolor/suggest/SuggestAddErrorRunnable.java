package app.ixnolor.suggest;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.dalriren.ixnolor.ui.activity.GTSuggestAddActivity;
import com.dalriren.ixnolor.ui.activity.GTSuggestAddActivity$2;

public final class SuggestAddErrorRunnable implements Runnable {

    public final GTSuggestAddActivity$2 owner;
    public final Exception error;

    public SuggestAddErrorRunnable(GTSuggestAddActivity$2 owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        GTSuggestAddActivity$2 ownerCallback = this.owner;
        Exception error = this.error;
        // Must run on the main thread because it touches views. Resets progress and submit so a
        // retry is possible.
        GTSuggestAddActivity.getProgressView(ownerCallback.this$0).setVisibility(View.GONE);
        GTSuggestAddActivity.getSubmitView(ownerCallback.this$0).setEnabled(true);
        // The exception's toString, class name and message, follows the fixed prefix.
        ToastUtils.showShortToast("反馈失败" + error.toString());
    }
}
