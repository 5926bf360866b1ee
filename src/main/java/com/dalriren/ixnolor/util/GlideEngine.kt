/*
 * Loads images for the picture selector through Glide, each method starting a new request bound to
 * the given context. The two preview loaders decode to a Bitmap and hand it to showPreview, which
 * uses its width and height to choose between the tiled long-image view and the plain ImageView
 * and hides the other. One preview loader also drives the selector's loading indicator through the
 * callback. Folder covers and grid cells are decoded small and centre-cropped.
 */
package com.dalriren.ixnolor.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Glide-backed image loading for the picture selector: grid thumbnails, folder covers, GIFs and
 * the preview (long images go to the selector's tiled long-image view).
 */
class GlideEngine : ImageEngine {

    companion object {
        /**
         * Created on first use; Kotlin's default lazy is synchronized, so concurrent first calls
         * still share one engine.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }
    }

    /** The shared engine. */
    fun createGlideEngine(): ImageEngine = instance

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            // The callback shows the loading indicator when Glide starts and hides it on failure
            // or once a bitmap arrives.
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            // A null resource changes neither view, because showPreview returns early on null.
            override fun setResource(resource: Bitmap?) {
                callback?.onHideLoading()
                showPreview(imageView, longImageView, resource)
            }
        })
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?
    ) {
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun setResource(resource: Bitmap?) {
                showPreview(imageView, longImageView, resource)
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // override 180x180 followed by sizeMultiplier 0.5 decodes the cover at about 90x90 pixels.
        Glide.with(context).asBitmap().load(url)
            .override(180, 180)
            .centerCrop()
            .sizeMultiplier(0.5f)
            .into(object : BitmapImageViewTarget(imageView) {
                override fun setResource(resource: Bitmap?) {
                    // Without a bitmap the base target clears the view rather than leaving an old
                    // cover.
                    if (resource == null) {
                        super.setResource(null)
                        return
                    }
                    val rounded = RoundedBitmapDrawableFactory.create(context.resources, resource)
                    // The radius is in pixels, not dp, so the rounding looks smaller on denser
                    // screens.
                    rounded.cornerRadius = 8f
                    imageView.setImageDrawable(rounded)
                }
            })
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid cells are decoded at 200x200 pixels and cropped to fill.
        Glide.with(context).load(url)
            .override(200, 200)
            .centerCrop()
            .into(imageView)
    }

    /** Long images go to the tiled view, others to the plain ImageView. */
    private fun showPreview(imageView: ImageView, longImageView: SubsamplingScaleImageView?, resource: Bitmap?) {
        if (resource == null) return
        // With no long-image view passed, every image counts as short and goes to the plain
        // ImageView.
        val isLong = longImageView != null && MediaUtils.isLongImg(resource.width, resource.height)
        // Both visibilities are set on each call, so exactly one of the two views ends up showing
        // the image.
        longImageView?.visibility = if (isLong) View.VISIBLE else View.GONE
        imageView.visibility = if (isLong) View.GONE else View.VISIBLE
        if (isLong) {
            longImageView!!.isQuickScaleEnabled = true
            longImageView.isZoomEnabled = true
            longImageView.setDoubleTapZoomDuration(100)
            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
            // cachedBitmap tells the tiled view the bitmap is shared with Glide's cache, so the
            // view does not recycle it.
            longImageView.setImage(ImageSource.cachedBitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
        } else {
            // Short images, and all images when there is no long-image view, land here.
            imageView.setImageBitmap(resource)
        }
    }
}
