/*
 * Shows each item, cast to String, as the text of a single row.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R

class BackupAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        val string = item as String
        helper.setText(R.id.item_backup_tv, string)
    }
}
