/*
 * Restores the feedback-add screen after a failed submit by hiding the progress bar, re-enabling
 * submit for a retry and toasting the exception text.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.dalriren.ixnolor.ui.fk.activity.FeedBackAddActivity;

public final class SuggestAddErrorRunnable implements Runnable {

    public final FeedBackAddActivity owner;
    public final Exception error;

    public SuggestAddErrorRunnable(FeedBackAddActivity owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        // These calls change views, so the runnable has to run on the main thread.
        owner.getBinding().progressBar.setVisibility(View.GONE);
        owner.getBinding().tvFkAddBtn.setEnabled(true);
        ToastUtils.showShortToast("反馈失败" + error.toString());
    }
}
