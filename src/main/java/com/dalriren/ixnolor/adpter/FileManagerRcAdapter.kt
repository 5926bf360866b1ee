/*
 * Declares a row adapter for FileManagerDrawerBean items. Its convert sets no views, so each row
 * shows its layout exactly as inflated.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.bean.FileManagerDrawerBean

class FileManagerRcAdapter(layoutResId: Int, items: List<FileManagerDrawerBean>?) :
    BaseQuickAdapter<FileManagerDrawerBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: FileManagerDrawerBean?) {
    }
}
