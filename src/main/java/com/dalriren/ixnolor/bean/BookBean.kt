/*
 * Mutable book record that can travel through a Parcel and be written to or removed from the local
 * tb_book and tb_countdown tables. The database functions suspend and run on the IO dispatcher, so
 * a caller on the main coroutine can call them directly. Saving with isTop set to 1 first clears
 * the flag on every other book, which makes the saved row the only one with isTop 1. resetBean
 * turns the object into one of four preset books before it is saved. cd_num, cd_bean and
 * bookFgLogo are neither parcelled nor stored.
 */
package com.dalriren.ixnolor.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.dalriren.ixnolor.util.getDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

class BookBean() : Parcelable{
    //主键
    var uid: String? = null

    //书本名
    var name: String? = null

    //书本标题样式
    var logo: String? = null

    //书本首页样式
    var bg: String? = null

    //封面图片
    var cover: String? = null

    //0是我创建的，1是默认，2是全部
    var baseNormal = 0

    //是否置顶
    var isTop = 0

    //倒计时数量
    var cd_num = 0

    //倒计时列表
    var cd_bean: HomeBean? = null

    //0是没改,1是改名,2是改样式
    var hasChange = -1

    //书本首页样式索引（本地书本专属）
    var bookFgLogo: Int? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so the fields left out of
     * the Parcel keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        name = parcel.readString()
        logo = parcel.readString()
        bg = parcel.readString()
        cover = parcel.readString()
        baseNormal = parcel.readInt()
        isTop = parcel.readInt()
        hasChange = parcel.readInt()
    }

    /**
     * Removes the book's countdown rows by bookId and then the book row by uid, and throws
     * NullPointerException if uid is null.
     */
    suspend fun deleteSql(context: Context){
        withContext(Dispatchers.IO){
            context.getDatabase().use {
                delete("tb_countdown", "bookId = {bId}", "bId" to uid!!)
                delete("tb_book", "uid = {cdId}", "cdId" to uid!!)
            }
        }
    }

    //插入书本
    suspend fun insertSql(context: Context){
        withContext(Dispatchers.IO) {
            context.getDatabase().use {
                // Clears the top flag on every pinned book before the new book may set its own.
                if (isTop == 1) {
                    //如果全局只有一个置顶，属于是上一个得清除
                    update("tb_book", "isTop" to 0)
                            .whereArgs("isTop = {top}", "top" to 1).exec()
                }
                // The row id returned by insert, which is -1 on failure, is ignored, so a
                // duplicate or failed insert goes unnoticed here.
                insert("tb_book",
                        "uid" to uid,
                        "name" to name,
                        "logo" to logo,
                        "bg" to bg,
                        "cover" to cover,
                        "baseNormal" to baseNormal,
                        "isTop" to isTop,
                        "hasChange" to hasChange
                )
            }
        }
    }

    //更新书本
    suspend fun updateSql(context: Context){
        withContext(Dispatchers.IO) {
            context.getDatabase().use {
                // Same rule as insertSql: if this book is already pinned, its flag is cleared too
                // and then set again by the update below.
                if (isTop == 1) {
                    update("tb_book", "isTop" to 0)
                            .whereArgs("isTop = {top}", "top" to 1).exec()
                }
                // Matches on uid only. If no row has that uid, nothing changes and no row is
                // created.
                update("tb_book",
                        "name" to name,
                        "logo" to logo,
                        "bg" to bg,
                        "cover" to cover,
                        "baseNormal" to baseNormal,
                        "isTop" to isTop,
                        "hasChange" to hasChange
                ).whereArgs("uid={cdId}", "cdId" to uid!!).exec()
            }
        }
    }

    /**
     * Sets the same eight fields the Parcel carries.
     */
    constructor(
        uid: String?,
        name: String?,
        logo: String?,
        bg: String?,
        cover: String?,
        baseNormal: Int,
        isTop: Int,
        hasChange: Int
    ) : this() {
        this.uid = uid
        this.name = name
        this.logo = logo
        this.bg = bg
        this.cover = cover
        this.baseNormal = baseNormal
        this.isTop = isTop
        this.hasChange = hasChange
    }

    /**
     * Positions 0 to 3 become the presets. Any other position leaves every field as it was.
     * Example: position 2, no imgPath and two stored banners gives size 2 > 2 false, so cover
     * becomes null, name becomes 工作 and baseNormal becomes 1. Position 0 sets isTop to 99, which
     * fails the isTop == 1 check when saving, so saving it clears no other pinned book.
     */
    fun resetBean(position:Int, imgPath:String? = null):BookBean{
        //如果不存在传入图片，那么取banner中对应位置的图片
        val img = imgPath?: run {
            DataSaveUtils.getInstance().getBanners("1201").map { it.img }.run {
                if (size > position){
                    this[position]
                } else {
                    null
                }
            }
        }
        when(position){
            0->{
                this.name = "全部"
                baseNormal = 2
                cover = img
                isTop = 99
            }
            1->{
                this.name = "生活"
                baseNormal = 1
                cover = img
            }
            2->{
                this.name = "工作"
                baseNormal = 1
                cover = img
            }
            3->{
                this.name = "纪念日"
                baseNormal = 1
                cover = img
            }
        }
        return this
    }

    /**
     * Write order must match the Parcel constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(bg)
        parcel.writeString(cover)
        parcel.writeInt(baseNormal)
        parcel.writeInt(isTop)
        parcel.writeInt(hasChange)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field; a companion object named CREATOR is compiled to
     * exactly that.
     */
    companion object CREATOR : Parcelable.Creator<BookBean> {
        override fun createFromParcel(parcel: Parcel): BookBean {
            return BookBean(parcel)
        }

        override fun newArray(size: Int): Array<BookBean?> {
            return arrayOfNulls(size)
        }
    }
}
