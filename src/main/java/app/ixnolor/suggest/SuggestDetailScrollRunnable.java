package app.ixnolor.suggest;

import android.widget.ScrollView;

import com.dalriren.ixnolor.ui.activity.GTSuggestDetailActivity;
import com.dalriren.ixnolor.ui.activity.GTSuggestDetailActivity$1;

public final class SuggestDetailScrollRunnable implements Runnable {
    public final GTSuggestDetailActivity$1 owner;

    public SuggestDetailScrollRunnable(GTSuggestDetailActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // FOCUS_DOWN makes fullScroll jump to the bottom of the scroll view.
        GTSuggestDetailActivity.getScrollView(owner.this$0).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
