/*
 * Shows each string in the list as the text of item_dl_apk_tv, one row for each string.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R

class DLApkAdapter(layoutResId: Int, items: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: String?) {
        // A null item is passed to setText as it is and is not skipped.
        holder.setText(R.id.item_dl_apk_tv, current)
    }
}
