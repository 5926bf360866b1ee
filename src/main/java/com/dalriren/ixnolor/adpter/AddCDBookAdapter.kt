/*
 * Lists books with a cover and a name, and colours the name cl_title when the book's uid equals
 * selectBeanId, or cl_hint otherwise.
 */
package com.dalriren.ixnolor.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.util.GlideApp

class AddCDBookAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    var selectBeanId: String? = null

    override fun convert(helper: BaseViewHolder, item: Any) {
        val bookBean = item as BookBean
        GlideApp.with(mContext).load(bookBean.cover).into(helper.getView<ImageView>(R.id.item_add_cd_book_img))
        // A null selectBeanId matches only a book whose uid is also null; changing it shows only
        // after a rebind.
        helper.setText(R.id.item_add_cd_book_tv, bookBean.name)
            .setTextColor(
                R.id.item_add_cd_book_tv,
                mContext.resources.getColor(if (bookBean.uid == selectBeanId) R.color.cl_title else R.color.cl_hint)
            )
    }
}
