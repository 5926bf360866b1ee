/*
 * Binds each XhyListBean to a list row with two text views, one for content and one for answer.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.XhyListBean

/**
 * XhyListBean的适配器
 */
class XHYRCAdapter(layoutId: Int, data: MutableList<XhyListBean>?) : BaseQuickAdapter<XhyListBean, BaseViewHolder>(layoutId, data) {
    /**
     * Sets both text views from the bean on every bind, so a recycled row never keeps the previous
     * item's text.
     */
    override fun convert(helper: BaseViewHolder, item: XhyListBean) {
        helper.setText(R.id.item_xhy_answer, item.answer).setText(R.id.item_xhy_content, item.content)
    }
}
