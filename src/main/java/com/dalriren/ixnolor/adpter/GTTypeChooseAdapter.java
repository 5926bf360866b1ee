/*
 * Shows a single-choice list of type strings. currentPosition marks the chosen row, convert draws
 * the checked or unchecked icon from it, and getCurentType reads the chosen string.
 */
package com.dalriren.ixnolor.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalriren.ixnolor.R;

import java.util.List;

public class GTTypeChooseAdapter extends BaseQuickAdapter {
    /**
     * The first row starts selected.
     */
    private int currentPosition = 0;

    public GTTypeChooseAdapter(@Nullable List data) {
        super(R.layout.gt_item_suggest_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        String strType = (String) item;
        helper.setText(R.id.tv_type, strType);
        if (helper.getAdapterPosition() == currentPosition) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.gt_check_yes);
        } else {
            helper.setImageResource(R.id.iv_icon, R.mipmap.gt_check_no);
        }
    }

    public String getCurentType() {
        // With no data, or a position past the end (for example an empty list), a fixed fallback
        // type is returned.
        if (mData != null && mData.size() > currentPosition) {
            return (String) mData.get(currentPosition);
        } else {
            return "其他";
        }
    }

    public void setCurrentPosition(int currentPosition){
        int oldPosition = this.currentPosition;
        this.currentPosition = currentPosition;
        // Only the old and new rows are rebound; passing the current position again just rebinds
        // that row twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(currentPosition);
    }
}
