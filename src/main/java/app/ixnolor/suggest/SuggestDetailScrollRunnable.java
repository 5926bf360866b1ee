/*
 * Scrolls the feedback detail screen's reply list to its end when run.
 */
package app.ixnolor.suggest;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.ui.fk.activity.FeedDetailActivity;

public final class SuggestDetailScrollRunnable implements Runnable {
    public final FeedDetailActivity owner;

    public SuggestDetailScrollRunnable(FeedDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Jumps to the last row of the reply list.
        RecyclerView list = owner.getBinding().rcFkDetail;
        // With 5 items the target is position 4, and an empty adapter gives -1; the adapter must
        // already be set.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }
}
