/*
 * Binds each item, cast to BookBean, into a row: its cover is loaded with Glide into the
 * background image, name and cd_num form the title, and baseNormal picks the right-hand icon.
 * Clicks on the icon and on the content view are registered as child clicks, so the adapter's
 * owner handles them through its item-child click listener.
 */
package com.dalriren.ixnolor.adapter

import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welronix.jnrdsr.R
import com.dalriren.ixnolor.bean.BookBean

class BookFgTpAdapter (layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The list is typed Any, but the cast throws ClassCastException for any item that is not a
        // BookBean.
        val mBean = item as BookBean
        var img = mBean.cover
        Log.e("获取图片链接", "convert: ${mBean.cover}")
        try {
            Glide.with(mContext)
                .load(img)
                .centerCrop()
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                .placeholder(com.dalriren.ixnolor.R.mipmap.bg_book_normal)
                .into(holder.getView<ImageView>(R.id.item_book_top_add_bg))
        }catch (e: Exception){

        }
        val title = "${mBean.name} ${mBean.cd_num}"
        // baseNormal 0 shows book_del; any other value, such as 1, shows book_re.
        val rightIcon = if (mBean.baseNormal == 0) com.dalriren.ixnolor.R.mipmap.book_del else com.dalriren.ixnolor.R.mipmap.book_re
        holder.setText(R.id.item_book_top_add_bg_name, title)
        holder.setImageResource(com.dalriren.ixnolor.R.id.item_book_right_delete, rightIcon)
        holder.addOnClickListener(com.dalriren.ixnolor.R.id.item_book_right_delete)
        holder.addOnClickListener(com.dalriren.ixnolor.R.id.item_book_top_add_content)
    }

}
