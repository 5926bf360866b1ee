/*
 * Holds one countdown entry, passes it between components as a Parcelable, stores it in the
 * tb_countdown table, and loads its background into an ImageView with Glide. All methods share the
 * mutable fields. The parcel constructor and writeToParcel copy them in one fixed order.
 * insertSql, updateSql and deleteSql write them to rows keyed by uid on the IO dispatcher.
 * resetBean refills some fields for reuse, and setViewBg picks its image source from background
 * and backgroundWeb.
 */
package com.dalriren.ixnolor.bean

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Transformation
import com.dalriren.ixnolor.util.ColorUtil
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.util.database
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

/**
 * The no-argument constructor keeps the field defaults; the other two constructors call it first
 * and then overwrite every field.
 */
class HomeBean() : Parcelable {

    /**
     * Key used by updateSql and deleteSql to find this entry's row; updateSql throws if it is
     * still null.
     */
    var uid: String? = null
    /**
     * Local file path, preferred by setViewBg over backgroundWeb only while the file exists.
     */
    var background: String? = null
    var backgroundWeb: String? = null

    var startTime: String? = null
    var endTime: String? = null

    var isTop = 0

    var name: String? = null

    /**
     * Color.parseColor returns the packed ARGB int, so opaque white 0xFFFFFFFF becomes the decimal
     * string "-1", not the hex text "#ffffff".
     */
    var textColor: String? = Color.parseColor("#ffffff").toString()

    var bgType = 0
    var bgGrad = 0
    var bgAlpha = 255
    var bz: String? = null

    var cycleNum: String? = null
    var cycleType = 0
    var bookId: String? = null
    var logo: String? = null

    var hasChange = -1

    //笔记时间
    var note_time: String? = null

    //标记当前倒数日属不属于笔记倒数日
    var note_remind = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one place but not the other shifts every later value onto the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        background = parcel.readString()
        backgroundWeb = parcel.readString()
        startTime = parcel.readString()
        endTime = parcel.readString()
        isTop = parcel.readInt()
        name = parcel.readString()
        textColor = parcel.readString()
        bgType = parcel.readInt()
        bgGrad = parcel.readInt()
        bgAlpha = parcel.readInt()
        bz = parcel.readString()
        cycleNum = parcel.readString()
        cycleType = parcel.readInt()
        bookId = parcel.readString()
        logo = parcel.readString()
        hasChange = parcel.readInt()
        note_time = parcel.readString()
        note_remind = parcel.readInt()
    }

    constructor(
        uid: String?, background: String?, backgroundWeb: String?,
        startTime: String?, endTime: String?, isTop: Int,
        name: String?, textColor: String?,
        bgType: Int, bgGrad: Int, bgAlpha: Int, bz: String?,
        cycleNum: String?, cycleType: Int,
        bookId: String?, logo: String?, hasChange: Int,
        note_time: String?, note_remind: Int
    ) : this() {
        this.uid = uid
        this.background = background
        this.backgroundWeb = backgroundWeb
        this.startTime = startTime
        this.endTime = endTime
        this.isTop = isTop
        this.name = name
        this.textColor = textColor
        this.bgType = bgType
        this.bgGrad = bgGrad
        this.bgAlpha = bgAlpha
        this.bz = bz
        this.cycleNum = cycleNum
        this.cycleType = cycleType
        this.bookId = bookId
        this.logo = logo
        this.hasChange = hasChange
        this.note_time = note_time
        this.note_remind = note_remind
    }

    /**
     * The write order here is the read order the parcel constructor depends on.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(uid)
        parcel.writeString(background)
        parcel.writeString(backgroundWeb)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(isTop)
        parcel.writeString(name)
        parcel.writeString(textColor)
        parcel.writeInt(bgType)
        parcel.writeInt(bgGrad)
        parcel.writeInt(bgAlpha)
        parcel.writeString(bz)
        parcel.writeString(cycleNum)
        parcel.writeInt(cycleType)
        parcel.writeString(bookId)
        parcel.writeString(logo)
        parcel.writeInt(hasChange)
        parcel.writeString(note_time)
        parcel.writeInt(note_remind)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<HomeBean> {
        override fun createFromParcel(parcel: Parcel): HomeBean {
            return HomeBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 描述：新增数据存入本地数据库
     */
    suspend fun insertSql(context: Context) {
        // The database work runs on the IO dispatcher, so callers may suspend here from the main
        // thread.
        withContext(Dispatchers.IO) {
            context.database.use {
                //如果置顶设置成了 1  先判断其他项目是否需要改成0
                if (isTop == 1) {
                    // Clears the flag on every row pinned right now, so the row written next is
                    // the only one left with isTop 1.
                    update("tb_countdown", "isTop" to 0).whereArgs("isTop = {top}", "top" to 1)
                        .exec()
                }

                insert(
                    "tb_countdown",
                    "uid" to uid,
                    "background" to background,
                    "backgroundWeb" to backgroundWeb,
                    "startTime" to startTime,
                    "endTime" to endTime,
                    "name" to name,
                    "textColor" to textColor,
                    "isTop" to isTop,
                    "bgType" to bgType,
                    "bgGrad" to bgGrad,
                    "bgAlpha" to bgAlpha,
                    "bookId" to bookId,
                    "cycleNum" to cycleNum,
                    "cycleType" to cycleType,
                    "logo" to logo,
                    "hasChange" to hasChange,
                    "note_time" to note_time,
                    "note_remind" to note_remind,
                    "bz" to bz
                )
            }
        }
    }

    /**
     * 更新数据库信息
     */
    suspend fun updateSql(context: Context) {
        withContext(Dispatchers.IO) {
            context.database.use {
                //如果置顶设置成了 1  先判断其他项目是否需要改成0

                if (isTop == 1) {
                    // This also clears this entry's own row if it was pinned; the update below
                    // sets it back to 1.
                    update("tb_countdown", "isTop" to 0).whereArgs("isTop = {top}", "top" to 1)
                        .exec()
                }

                // Every column is overwritten, including uid itself, on the row whose uid matches.
                // Because of the non-null assertion, a null uid throws before any row is changed.
                // The un-pinning step above has already run by then.
                update(
                    "tb_countdown",
                    "uid" to uid,
                    "background" to background,
                    "backgroundWeb" to backgroundWeb,
                    "startTime" to startTime,
                    "endTime" to endTime,
                    "name" to name,
                    "textColor" to textColor,
                    "isTop" to isTop,
                    "bgType" to bgType,
                    "bgGrad" to bgGrad,
                    "bgAlpha" to bgAlpha,
                    "bookId" to bookId,
                    "cycleNum" to cycleNum,
                    "cycleType" to cycleType,
                    "logo" to logo,
                    "hasChange" to hasChange,
                    "note_time" to note_time,
                    "note_remind" to note_remind,
                    "bz" to bz
                ).whereArgs("uid={cdId}", "cdId" to uid!!).exec()
            }
        }
    }

    /**
     * 删除数据
     */
    suspend fun deleteSql(context: Context) {
        withContext(Dispatchers.IO) {
            context.database.use {
                // A null uid is passed as an empty string instead of failing, so the call does not
                // throw as updateSql does.
                delete("tb_countdown", "uid = {cdId}", "cdId" to (uid ?: ""))
            }
        }
    }

    /**
     * The function has no suspension point of its own. It overwrites only the listed fields plus
     * bgGrad and startTime, then returns this so calls can be chained. background is left as it
     * was, so setViewBg still shows an existing local file instead of the new bg.
     */
    suspend fun resetBean(
        name: String?, endTime: String?, logo: String?, bookId: String?,
        bg: String?
    ):HomeBean{
        this.bgGrad = ColorUtil.getViewGradPosition()
        // startTime is stored as epoch milliseconds in decimal text, taken from the calendar
        // TimeUtil.normalCalendar() returns.
        this.startTime = TimeUtil.normalCalendar().timeInMillis.toString()
        this.name=name
        this.logo=logo
        this.bookId=bookId
        this.endTime = endTime
        this.backgroundWeb = bg
        return this
    }

    fun setViewBg(
        context: Context, view: ImageView, transform: Transformation<Bitmap>?,
        placeholderImg: Int? = null, errorImg: Int? = null
    ) {
        // A local file takes precedence over the web address when it still exists
        val bgUrl: String? = if (background != null) {
            // Example: background "/a.png" with no such file falls back to backgroundWeb. If both
            // are null, Glide receives a null model.
            if (File(background!!).exists()) background else backgroundWeb
        } else backgroundWeb

        val builder = GlideApp.with(context).load(bgUrl)
        placeholderImg?.let { builder.placeholder(it) }
        errorImg?.let { builder.error(it) }
        transform?.let {
            builder.transform(it)
            // The placeholder is loaded as a transformed thumbnail and the error image as a
            // transformed error request, so they appear in the same shape as the final image.
            placeholderImg?.let { p ->
                builder.thumbnail(
                    GlideApp.with(context).load(p).transform(it)
                )
            }
            errorImg?.let { e ->
                builder.error(
                    GlideApp.with(context).load(e).transform(it)
                )
            }
        }

        // The load starts only here; the options set above have to be in place before into(view).
        builder.priority(Priority.NORMAL).into(view)
    }
}
