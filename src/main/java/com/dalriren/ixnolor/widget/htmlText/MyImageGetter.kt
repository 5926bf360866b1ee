/*
 * Supplies drawables for Html img tags, loading each image with Glide in the background.
 * getDrawable returns a URLDrawable placeholder at once and starts an ImageGetterAsyncTask for the
 * URL. When the load succeeds, the loaded drawable is put into the placeholder, and the TextView's
 * text is assigned to itself so the image spans are measured again. The placeholder and the
 * TextView are held only through weak references, so if either has been collected, that update is
 * skipped.
 */
package com.dalriren.ixnolor.widget.htmlText

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.request.target.Target
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.GlideApp
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

/*
 * 使用Glide来加载图片
 */
class MyImageGetter(context: Context, textView: TextView) : Html.ImageGetter {
    var mContext: Context? = null
    var mTextViewReference: WeakReference<TextView>?

    init {
        // The application context is kept rather than the caller's context, so running tasks do
        // not hold on to an Activity.
        mContext = context.applicationContext
        mTextViewReference = WeakReference<TextView>(textView)
    }

    /**
     * Returns before the image exists; a null url is passed on to Glide as it is.
     */
    override fun getDrawable(url: String?): Drawable? {
        val urlDrawable = URLDrawable(mContext)
        ImageGetterAsyncTask(url, urlDrawable).execute()
        return urlDrawable
    }

    inner class ImageGetterAsyncTask// 传入对图片的引用
        (
        // 保存图片的URL
        var mUrl: String?, drawable: URLDrawable?
    ) : AsyncTask<String, Void, Drawable>() { // 保存对图片的引用
        var mURLDrawableReference: WeakReference<URLDrawable> =
            WeakReference(drawable)

        // 后台加载图片
        override fun doInBackground(vararg params: String): Drawable? {
            var drawable: BitmapDrawable? = null
            try {
                if (mContext != null) {
                    // get() blocks this background thread until Glide finishes; a failed load
                    // surfaces as ExecutionException and leaves drawable null.
                    val bitmap = GlideApp.with(mContext!!) // Glide加载图片
                        .asBitmap()
                        .load(mUrl)
                        .centerCrop()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    drawable = BitmapDrawable(mContext?.resources, bitmap)
                    // Bounds match the bitmap's pixel size, e.g. a 640x480 bitmap gives Rect(0, 0,
                    // 640, 480). The placeholder gets the same bounds so its span reserves that
                    // space.
                    val rect = Rect(0, 0, bitmap.width, bitmap.height)
                    if (mURLDrawableReference.get() != null) {
                        mURLDrawableReference.get()!!.setBounds(rect)
                    }
                    drawable.setBounds(rect)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
            return drawable
        }

        // Runs on the main thread; a null result leaves the placeholder drawable unchanged.
        override fun onPostExecute(drawable: Drawable?) {
            if (drawable != null) {
                if (mURLDrawableReference.get() != null) {
                    mURLDrawableReference.get()!!.drawable = drawable
                }
                if (mTextViewReference?.get() != null) {
                    // Assigning the same text makes the TextView lay out its spans again with the
                    // placeholder's new bounds.
                    mTextViewReference?.get()!!.text = mTextViewReference?.get()!!.text
                }
            }
        }

    }

    /**
     * Draws whatever its drawable field holds: first the R.mipmap.pic_shibai resource, then the
     * loaded image.
     */
    class URLDrawable(context: Context?) : BitmapDrawable() {
        var drawable: Drawable? =
            context?.resources?.getDrawable(R.mipmap.pic_shibai)

        override fun draw(canvas: Canvas) {
            if (drawable != null) {
                drawable!!.draw(canvas)
            }
        }

        /**
         * Zero bounds mean the placeholder takes no space until the task sets the real size.
         */
        init {
            if (drawable != null) {
                val rect = Rect(0, 0, 0, 0)
                bounds = rect
                drawable!!.bounds = rect
            }
        }
    }
}
