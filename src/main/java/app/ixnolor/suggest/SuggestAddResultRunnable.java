/*
 * Restores the feedback-add screen when a submit returns a ResultBean that is shown as a failure,
 * by hiding progress and re-enabling the submit button.
 */
package app.ixnolor.suggest;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.dalriren.ixnolor.ui.fk.activity.FeedBackAddActivity;

public final class SuggestAddResultRunnable implements Runnable {
    public final FeedBackAddActivity owner;
    public final ResultBean result;

    public SuggestAddResultRunnable(FeedBackAddActivity owner, ResultBean result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.getBinding().progressBar.setVisibility(View.GONE);
        owner.getBinding().tvFkAddBtn.setEnabled(true);
        // The toast joins the fixed "反馈失败" (feedback failed) prefix with the result's own message
        // text.
        ToastUtils.showShortToast("反馈失败" + result.getMsg());
    }
}
