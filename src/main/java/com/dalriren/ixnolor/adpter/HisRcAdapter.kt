/*
 * Renders each HisBean as a title plus an HTML body. Html.fromHtml parses the content, using an
 * image getter and a tag handler built for the row's own TextView.
 */
package com.dalriren.ixnolor.adpter

import android.os.Build
import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HisBean
import com.dalriren.ixnolor.widget.htmlText.MyImageGetter
import com.dalriren.ixnolor.widget.htmlText.MyTagHandler

class HisRcAdapter(layoutResId: Int, items: List<HisBean>?) :
    BaseQuickAdapter<HisBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: HisBean?) {
        // current!! throws NullPointerException for a null item. After this line current is
        // smart-cast to non-null, so the block below can use it without checks.
        holder.setText(R.id.item_his_title, current!!.title)

        //设置 TextView 的文本
        holder.getView<TextView>(R.id.item_his_content).apply {
            val ctx = context
            val imgGetter = MyImageGetter(ctx, this)
            // API 24 (N) and later take the overload with flags. FROM_HTML_MODE_LEGACY keeps the
            // parsing behaviour of the older form used in the else branch.
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(current.content, Html.FROM_HTML_MODE_LEGACY, imgGetter, MyTagHandler(ctx))
            } else {
                Html.fromHtml(current.content, imgGetter, MyTagHandler(ctx))
            }
        }
    }
}
