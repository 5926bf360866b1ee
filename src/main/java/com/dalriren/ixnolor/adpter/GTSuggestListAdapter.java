/*
 * Binds FeedbackBean rows that show the time, a status label, the type, the title and the
 * description.
 */
package com.dalriren.ixnolor.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.bean.FeedbackBean;

import java.util.List;

public class GTSuggestListAdapter  extends BaseQuickAdapter {

    public GTSuggestListAdapter(@Nullable List data) {
        super(R.layout.gt_item_suggest, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        FeedbackBean feedbackBean = (FeedbackBean) item;
        helper.setText(R.id.tv_time,feedbackBean.getAddtime());
        String statuString;
        // Codes 0 and 1 and any unknown code share one label; only 2 and 99 get their own. For
        // example, status 5 shows the same label as 0.
        switch (feedbackBean.getStatus()) {
            case 0:
            case 1:
                statuString = "待回复";
                break;
            case 2:
                statuString = "已回复";
                break;
            case 99:
                statuString = "已解决";
                break;
            default:
                statuString = "待回复";
                break;
        }
        helper.setText(R.id.tv_state, "状态：" + statuString);
        // The status, type and title each get a fixed prefix, and the description is shown as it
        // is.
        helper.setText(R.id.tv_type, "类型：" + feedbackBean.getType());
        helper.setText(R.id.tv_title, "标题：" + feedbackBean.getTitle());
        helper.setText(R.id.tv_content, feedbackBean.getDescribe());
    }
}
