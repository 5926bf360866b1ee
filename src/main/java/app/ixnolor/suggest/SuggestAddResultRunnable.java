package app.ixnolor.suggest;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.dalriren.ixnolor.ui.activity.GTSuggestAddActivity;
import com.dalriren.ixnolor.ui.activity.GTSuggestAddActivity$2;

public final class SuggestAddResultRunnable implements Runnable {
    public final GTSuggestAddActivity$2 owner;
    public final ResultBean result;

    public SuggestAddResultRunnable(GTSuggestAddActivity$2 owner, ResultBean result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        GTSuggestAddActivity$2 ownerCallback = owner;
        ResultBean resultBean = this.result;
        // Changes views, so it must run on the main thread. Hides progress and re-enables submit
        // so the user can send again.
        GTSuggestAddActivity.getProgressView(ownerCallback.this$0).setVisibility(View.GONE);
        GTSuggestAddActivity.getSubmitView(ownerCallback.this$0).setEnabled(true);
        // Shows the message from the result after a fixed prefix.
        ToastUtils.showShortToast("反馈失败" + resultBean.getMsg());
    }
}
