/*
 * Renders a reply thread with two item layouts, LEFT and RIGHT, chosen by ReplyBean.getItemType.
 * Each row gets a sender name and the text. When images exist it also gets a nested grid built
 * with a fresh GTImageShowAdapter.
 */
package com.dalriren.ixnolor.adpter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.bean.ReplyBean;

import app.ixnolor.reply.ReplyItemClickListener;

import java.util.List;

public class GTReplyAdapter extends BaseMultiItemQuickAdapter {
    public GTReplyAdapter(List data) {
        super(data);
        addItemType(ReplyBean.LEFT, R.layout.gt_item_reply_left);
        addItemType(ReplyBean.RIGHT, R.layout.gt_item_reply_right);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        ReplyBean replyBean = (ReplyBean) item;
        // LEFT rows show the staff name and RIGHT rows a fixed self label; any other type leaves
        // the name as it was bound before.
        switch (replyBean.getItemType()) {
            case ReplyBean.LEFT:
                helper.setText(R.id.tv_name, replyBean.getStaff());
                break;
            case ReplyBean.RIGHT:
                helper.setText(R.id.tv_name, "我");
                break;
        }
        helper.setText(R.id.tv_context, replyBean.getDescribe());
        if (replyBean.getImg() != null && replyBean.getImg().size() > 0) {
            // The column count is the image count capped at three: 2 images give 2 columns, and 5
            // give 3 columns over two rows.
            int spanCount = 3;
            if (replyBean.getImg().size() < 3) {
                spanCount = replyBean.getImg().size();
            }
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(layoutManager);
            GTImageShowAdapter adapter = new GTImageShowAdapter(replyBean.getImg());
            recyclerView.setAdapter(adapter);
            // Image clicks go to a ReplyItemClickListener that holds this outer adapter.
            adapter.setOnItemClickListener(new ReplyItemClickListener(this));
        }
    }
}
