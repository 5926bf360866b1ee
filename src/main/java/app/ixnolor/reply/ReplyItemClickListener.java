/*
 * Opens the full-screen image viewer when a reply image is tapped, passing the tapped index and
 * the clicked adapter's whole data list as JSON.
 */
package app.ixnolor.reply;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dalriren.ixnolor.adpter.GTReplyAdapter;
import com.dalriren.ixnolor.ui.fk.activity.FeedImageShowActivity;

public final class ReplyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final GTReplyAdapter adapter;

    public ReplyItemClickListener(GTReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int pos) {
        Intent intent = new Intent(adapter.mContext, FeedImageShowActivity.class);
        intent.putExtra("pos", pos);
        // The whole list goes as one JSON string, so pos indexes into it; with three images and
        // the second one tapped, pos is 1.
        intent.putExtra("datas", new Gson().toJson(clickedAdapter.getData()));
        adapter.mContext.startActivity(intent);
    }
}
