/*
 * Html.TagHandler that puts a ClickableImage span over the image character when it is given an img
 * tag. It reads the source of the ImageSpan on the last character of the output and lays the
 * clickable span over that same single character. Clicking the span does nothing.
 */
package com.dalriren.ixnolor.widget.htmlText

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import org.xml.sax.XMLReader
import java.util.Locale

class MyTagHandler(context: Context) : Html.TagHandler {
    private val mContext: Context

    init {
        mContext = context.applicationContext
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // The match ignores case and is made on both the opening and the closing call for the tag.
        if (tag.lowercase(Locale.getDefault()) == "img") {
            val len = output.length
            // Only the range len-1..len is searched, so the ImageSpan must sit on the last
            // character written.
            val spans = output.getSpans(len - 1, len, ImageSpan::class.java)
            val url = spans[0].source
            output.setSpan(ClickableImage(mContext, url), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    inner class ClickableImage(private val context: Context, private val url: String?) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            // 点击图片时不做处理
        }
    }
}
