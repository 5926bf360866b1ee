/*
 * Loads an image URL into an ImageView through GlideApp, adding placeholder and error drawables
 * only when their resource ids are non-null.
 */
package com.dalriren.ixnolor.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions

object GlideUtil {
    fun loadImage(context: Context, view: ImageView, url: String, placeholderImg: Int?, errorImg:Int?) {
        val options: RequestOptions = RequestOptions()
        placeholderImg?.let {
            options.placeholder(placeholderImg)
        }
        errorImg?.let {
            options.error(errorImg)
        }
        GlideApp.with(context)
            .load(url)
            .apply(options)
            .into(view)
    }
}
