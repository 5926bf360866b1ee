/*
 * Binds ImageBean items into a read-only thumbnail grid: it hides the delete icon in the item
 * layout and loads each image with Glide from the bean's path via GTUtils.showAliOssPic.
 */
package com.dalriren.ixnolor.adpter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.bean.ImageBean;
import com.dalriren.ixnolor.util.GT.GTUtils;
import com.dalriren.ixnolor.util.GlideApp;

import java.util.List;

public class GTImageShowAdapter extends BaseQuickAdapter {

    public GTImageShowAdapter(@Nullable List data) {
        super(R.layout.gt_item_suggest_image, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        ImageBean imageBean = (ImageBean) item;
        helper.setVisible(R.id.iv_del, false);
        ImageView imageView = helper.getView(R.id.iv_pic);
        // A failed load is only logged, and the row stays bound.
        try {
            GlideApp.with(mContext).load(GTUtils.showAliOssPic(imageBean.getPath())).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
