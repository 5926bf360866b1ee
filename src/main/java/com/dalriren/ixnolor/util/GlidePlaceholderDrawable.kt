package com.dalriren.ixnolor.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Placeholder that keeps showing the image currently on screen while the next one cross-fades in.
 * The given drawable is copied to a bitmap at once (Glide may reuse the old bitmap afterwards) and
 * drawn centre-cropped into whatever bounds it gets, so it is not stretched inside the transition.
 */
class GlidePlaceholderDrawable(res: Resources, drawable: Drawable) : Drawable() {

    private val bitmap: Bitmap?
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val matrix = Matrix()

    init {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        bitmap = if (w > 0 && h > 0) {
            val copy = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            copy.density = res.displayMetrics.densityDpi
            val oldBounds = drawable.copyBounds()
            drawable.setBounds(0, 0, w, h)
            drawable.draw(Canvas(copy))
            drawable.bounds = oldBounds
            copy
        } else {
            null
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bitmap ?: return
        val bounds = bounds
        if (bounds.isEmpty) return
        val scale = maxOf(bounds.width().toFloat() / b.width, bounds.height().toFloat() / b.height)
        val dx = bounds.left + (bounds.width() - b.width * scale) / 2f
        val dy = bounds.top + (bounds.height() - b.height * scale) / 2f
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)
        canvas.save()
        canvas.clipRect(bounds)
        canvas.drawBitmap(b, matrix, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    // No size of its own: the view gives it the full frame, as it did the old image.
    override fun getIntrinsicWidth(): Int = -1

    override fun getIntrinsicHeight(): Int = -1
}
