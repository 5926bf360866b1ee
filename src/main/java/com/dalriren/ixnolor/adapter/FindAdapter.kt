/*
 * Shows each FindBean as a single image, using img as a drawable resource id; items of any other
 * type fail the cast.
 */
package com.dalriren.ixnolor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.FindBean

class FindAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        val mBean = item as FindBean
        helper.setImageResource(R.id.item_find_img, mBean.img)
    }
}
