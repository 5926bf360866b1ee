/*
 * Turns views and bitmaps into images and writes images to storage. saveAppImage downloads and
 * decodes a remote image. It then passes it either to saveImageToGallery or to saveImageToMyApp.
 * saveImageToGallery writes a JPEG into an app-named folder, registers a copy with the MediaStore
 * and asks for a media scan. saveImageToMyApp writes into the app's Downloads files directory. The
 * save methods return the written path, or null when a step fails. The view and tint helpers
 * switch to the main dispatcher before touching views.
 */
package com.dalriren.ixnolor.util

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView

import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.MyApp

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BitmapUtil {

    /**
     * Fills a rounded rectangle with a 10 px radius on a blank canvas of the same size, then draws
     * the source with SRC_IN, so only source pixels inside that shape remain.
     */
    fun getRoundedCornerBitmap(context: Context, bitmap: Bitmap): Bitmap {
        //下面就是圆角的实现方法
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        // Under SRC_IN only this colour's alpha reaches the output; its hue never shows.
        val color = context.resources.getColor(R.color.colorPrimary)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPx = 10f
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        // Set only after the mask is drawn; set earlier, the mask itself would be drawn with
        // SRC_IN onto an empty canvas and nothing would appear.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // 只在圆角区域内绘制原图
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /**
     * 保存图片
     */
    private fun saveImageToMyApp(bitmap: Bitmap): String? {
        // Stays null if anything in the try throws.
        var savedImagePath: String? = null
        val dir = MyApp.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val imageFileName = "${dir}/${System.currentTimeMillis()}.png"
        try {
            val imageFile = File(imageFileName)
            val fos = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            // Assigned only after the stream has closed without error, so a returned path names a
            // fully written file.
            savedImagePath = imageFileName
        } catch (e: Exception) {
            LogUtil.e("保存图片出错", e.message.toString())
            e.printStackTrace()
        }
        return savedImagePath
    }

    /**
     * 保存图片
     */
    fun saveAppImage(context: Context, imgUrl: String, galleryCanSee: Boolean = true): String? {
        var savedImagePath: String? = null
        try {
            // A blocking network read on the calling thread; on Android's main thread this throws
            // NetworkOnMainThreadException, which the catch below turns into a null result.
            val imageInputStream: InputStream = URL(imgUrl).openStream()
            // decodeStream returns null for data that isn't an image; passing that to a non-null
            // Bitmap parameter throws, and the catch returns null.
            val bitmap = BitmapFactory.decodeStream(imageInputStream)
            savedImagePath = if (galleryCanSee) {
                saveImageToGallery(context, bitmap)
            } else {
                saveImageToMyApp(bitmap)
            }
            imageInputStream.close()
        } catch (e: Exception) {
            LogUtil.e("保存图片出错", e.message.toString())
        }
        return savedImagePath
    }

    /**
     * 保存图片到相册
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap): String? {
        // 首先保存图片
        //内存卡状态
        val sdStatus = Environment.getExternalStorageState()
        // Returns null when external storage is not mounted.
        if (sdStatus != Environment.MEDIA_MOUNTED) {
            return null
        }
        val appDir = File(context.getExternalFilesDir(null), context.getString(R.string.app_name))
        if (!appDir.exists()) {
            // If this fails, FileOutputStream throws FileNotFoundException below and the method
            // returns null.
            appDir.mkdirs()
        }
        val fileName = setFileName()
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            LogUtil.e("saveImageToGallery FileNotFoundException", e.message.toString())
            return null
        } catch (e: IOException) {
            LogUtil.e("saveImageToGallery IOException", e.message.toString())
            return null
        }
        // 其次把文件插入到系统图库
        try {
            // insertImage copies the file into the system image store and returns the new item's
            // URI string, or null; Uri.parse(null) throws NullPointerException, which the catch
            // turns into null.
            val uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null))
            // 最后通知图库更新
            val realPathFromURI = getRealPathFromURI(uri, context)
            // Scans the MediaStore copy when its path resolves; otherwise it falls back to the
            // local file path.
            if (realPathFromURI != null) {
                val realFile = File(realPathFromURI)
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(realFile)))
            } else {
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.absolutePath)))
            }
        } catch (e: NullPointerException) {
            return null
        }
        // Returns the app-folder file, not the MediaStore copy.
        return file.absolutePath
    }

    /**
     * 获取文件名称
     */
    fun setFileName(): String {
        // The value from DeviceUtils.getSpDeviceId followed by epoch milliseconds, e.g. "abc" and
        // 123 give "abc123.jpg".
        return "${DeviceUtils.getSpDeviceId()}${System.currentTimeMillis().toString()}.jpg"
    }

    /**
     * 通过uri获取文件真实路径
     */
    private fun getRealPathFromURI(contentUri: Uri?, context: Context): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = context.contentResolver.query(contentUri!!, proj, null, null, null)
        if (cursor != null) {
            val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // An item URI from insertImage yields one row, so only the first row is read.
            cursor.moveToFirst()
            val string: String = cursor.getString(columnIndex)
            cursor.close()
            return string
        }
        return null
    }

    /**
     *
     * @注释：View转Bitmap
     */
    suspend fun viewToBitmap(view: View): Bitmap {
        // View drawing must run on the main thread whatever dispatcher the caller is on; a zero
        // width or height (e.g. before layout) makes createBitmap throw.
        return withContext(Dispatchers.Main) {
            val bitmap: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            //利用bitmap生成画布
            val canvas = Canvas(bitmap)
            //把view中的内容绘制在画布上
            canvas.drawColor(Color.WHITE);
            view.draw(canvas)
            bitmap
        }
    }

    /**
     *
     * @注释：View转Bitmap
     */
    suspend fun viewToBitmapScroll(view: NestedScrollView, backgroundColor:Int = Color.WHITE): Bitmap {
        return withContext(Dispatchers.Main) {
            val childCount = view.childCount
            var vHeight = 0
            // Sums the children's heights to capture the whole scrollable content, not just the
            // viewport, e.g. an 800 px viewport holding a 2400 px child gives a 2400 px bitmap.
            for (i in 0 until childCount) {
                vHeight += view.getChildAt(i).height
            }
            val bitmap: Bitmap = Bitmap.createBitmap(view.width, vHeight, Bitmap.Config.ARGB_8888)
            //利用bitmap生成画布
            val canvas = Canvas(bitmap)
            //把view中的内容绘制在画布上
            canvas.drawColor(backgroundColor)
            view.draw(canvas)
            bitmap
        }
    }

    /**
     * 设置icon颜色
     */
    suspend fun setTint(context: Context, imageView: ImageView, drawableInt: Int, color: Int){
        withContext(Dispatchers.Main) {
            val drawable = ContextCompat.getDrawable(context, drawableInt)
            // Throws NullPointerException if getDrawable yields null.
            val wrappedDrawable = DrawableCompat.wrap(drawable!!)
            DrawableCompat.setTint(wrappedDrawable, color)
            imageView.setImageDrawable(wrappedDrawable)
        }
    }
}
