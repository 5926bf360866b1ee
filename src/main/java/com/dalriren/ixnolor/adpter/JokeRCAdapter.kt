/*
 * Shows each joke's content and the time it was added. The HTML entity text for curly quotes is
 * stripped from the content before it is shown.
 */
package com.dalriren.ixnolor.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.JokeListBean

class JokeRCAdapter(layoutResId: Int, items: List<JokeListBean>?) :
    BaseQuickAdapter<JokeListBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: JokeListBean?) {
        if (null != current) {
            // Only these three literal strings are removed. Other entities stay as typed text,
            // because the content is not parsed as HTML. A null content gives null text.
            val content = current.content?.replace("&ldquo;","")
                ?.replace("&rdquo;","")
                ?.replace("&Idquo;","")
            holder.setText(R.id.item_joke_tv, content)
                    .setText(R.id.item_joke_time, current.addtime)
        }
    }
}
