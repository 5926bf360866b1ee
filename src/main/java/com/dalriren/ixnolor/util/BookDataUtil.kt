/*
 * Keeps in-memory caches of the book rows and countdown rows read from the tb_book and
 * tb_countdown tables, plus a list of deletion records saved as JSON in shared preferences.
 * Insert, update and delete calls write through each bean's own SQL methods. When changeData is
 * true they then reload both tables on the IO dispatcher and post two EventBus events on the main
 * thread. The caches and the deletion list sit in the companion object, so every instance shares
 * them. Reloading countdowns also recomputes endTime in memory for cyclic entries through
 * getCyclLeaveTime.
 */
package com.dalriren.ixnolor.util

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.bean.BookAddEvent
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.DeleteBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.widget.SyscDataDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection
import java.util.Calendar

class BookDataUtil private constructor() {


    /**
     * Reused for every read and write of the deletion list under the key has_delete_list.
     */
    private val gson: Gson
    val context = MyApp.appContext
    val mainScope: CoroutineScope = context.mainScope

    init {
        gson = Gson()
    }

    /**
     * Returns the shared list itself, so a caller holding it sees it emptied and refilled by each
     * selectAllBook.
     */
    val bookData: ArrayList<BookBean>
        get() = bookList

    val cdData: List<HomeBean>
        get() = cdList

    /**
     * getDeleteList runs first so entries already saved in preferences are kept; the whole list is
     * then rewritten. Duplicates are not checked.
     */
    fun addDeleteData(data: DeleteBean) {
        getDeleteList()
        deleteList?.add(data)
        var json = gson.toJson(
                deleteList, object : TypeToken<ArrayList<DeleteBean?>?>() {}.type
        )
        SpUtils.getInstance().putString("has_delete_list", json)
    }

    /**
     * Only the two tables are wiped; the caches, the deletion list and subscribers are left as
     * they were.
     */
    suspend fun clearAll() {

        withContext(Dispatchers.IO) {
            context.database.use {
                delete("tb_countdown")
                delete("tb_book")
            }
        }
    }

    /**
     * The deletion record uses kind 0 here and 1 in deleteCDData. With changeData false, the
     * deleted book stays in bookList until the next reload.
     */
    suspend fun deleteBookData(bookBean: BookBean, changeData: Boolean = false) {
        addDeleteData(DeleteBean(bookBean.uid, 0))
        bookBean.deleteSql(context)
        if (!changeData) return
        selectAllBook()
        selectAllCD()
        sendChangeEvent()
    }

    suspend fun deleteCDData(bean: HomeBean, changeData: Boolean = false) {
        addDeleteData(DeleteBean(bean.uid, 1))
        bean.deleteSql(context)
        if (!changeData) return
        selectAllBook()
        selectAllCD()
        sendChangeEvent()
    }


    /**
     * A linear scan of the cache that returns the first match. Because == compares nullable
     * strings, a null id matches a book whose uid is null.
     */
    fun getBookData(id: String?): BookBean? {
        for (book in bookList) {
            if (book.uid == id) {
                return book
            }
        }
        return null
    }

    fun getCDData(id: String?): HomeBean? {
        for (cd in cdList) {
            if (cd.uid == id) {
                return cd
            }
        }
        return null
    }

    /**
     * A baseNormal of 2 returns the shared cdList itself. Any other value builds a new list of
     * countdowns whose bookId equals id, e.g. id "a" over books a, b, a gives two items.
     */
    fun getCDListByBookId(id: String?, baseNormal: Int = 1): ArrayList<HomeBean> {
        if (baseNormal == 2) {
            return cdList
        }
        var list = ArrayList<HomeBean>()
        for (cd in cdList) {
            if (cd.bookId == id) {
                list.add(cd)
            }
        }
        return list
    }

    /**
     * Loads from preferences only once per process. After that deleteList is non-null and later
     * calls return the cached list. Any exception while reading or parsing leaves it empty.
     */
    fun getDeleteList(): ArrayList<DeleteBean> {
        if (deleteList == null) {
            deleteList = ArrayList()

            try {
                val json = SpUtils.getInstance().getString("has_delete_list")
                val data = gson.fromJson<ArrayList<DeleteBean>>(
                        json, object : TypeToken<ArrayList<DeleteBean?>?>() {}.type
                )
                deleteList?.run {
                    addAll(data)
                }
            } catch (e: Exception) {
            }
        }
        return deleteList!!
    }

    /**
     * Countdowns that are cyclic or not yet expired, pinned ones first.
     */
    fun getTimeInCDData(): List<HomeBean> {
        // If cdList holds pinned A then pinned B, the result starts B, A, because each pinned item
        // is inserted at index 0.
        val list = ArrayList<HomeBean>()
        val currentTimeMillis = System.currentTimeMillis()
        for (cd in cdList) {
            // A missing endTime counts as 0, so a non-cyclic countdown without one is always
            // skipped. A non-numeric endTime throws NumberFormatException.
            val endTime = cd.endTime?.toLong() ?: 0L
            if (cd.cycleType <= 0 && endTime < currentTimeMillis) {
                continue
            }
            if (cd.isTop == 1) {
                list.add(0, cd)
                continue
            }
            list.add(cd)
        }
        return list
    }

    /**
     * Any uid already set on bookBean is replaced with a fresh one before the row is written.
     */
    suspend fun insertBookData(bookBean: BookBean, changeData: Boolean = false) {
        bookBean.uid = SyscDataDialog.getUUID()
        bookBean.insertSql(context)
        if (!changeData) return
        selectAllBook()
        selectAllCD()
        sendChangeEvent()
    }

    /**
     * 插入日期管理数据
     */
    suspend fun insertCDData(
            bean: HomeBean, changeData: Boolean = false,
            uid: String = SyscDataDialog.getUUID(), hasChange: Int = 0
    ) {
        LogUtil.e(
                "插入日期管理数据", "开始"
        )
        // A caller may pass uid to store the row under a known id. Otherwise a new UUID is used.
        bean.uid = uid
        bean.hasChange = hasChange
        bean.insertSql(context)
        if (!changeData) return
        selectAllBook()
        selectAllCD()
        sendChangeEvent()
    }

    /**
     * Persists the emptied list, so preferences hold an empty JSON array instead of losing the
     * key.
     */
    fun removeDeleteAll() {
        getDeleteList()
        deleteList?.clear()
        val json = gson.toJson(
                deleteList, object : TypeToken<ArrayList<DeleteBean?>?>() {}.type
        )
        SpUtils.getInstance().putString("has_delete_list", json)
    }

    /**
     * A record with a null uid returns early, so neither the list nor preferences change.
     * Otherwise DeleteBean's equals decides which element is removed.
     */
    fun removeDeleteData(data: DeleteBean) {
        if (data.uid == null) {
            return
        }
        getDeleteList()
        deleteList?.remove(data)
        val json = gson.toJson(
                deleteList, object : TypeToken<ArrayList<DeleteBean?>?>() {}.type
        )
        SpUtils.getInstance().putString("has_delete_list", json)
    }

    /**
     * Pinned books come first. If the query throws, the error is logged and an empty list is used,
     * so the cache ends up empty rather than stale.
     */
    suspend fun selectAllBook() {
        withContext(Dispatchers.IO) {
            val bookData = MyApp.appContext.database.use {
                try {
                    select("tb_book")
                            .orderBy("isTop", SqlOrderDirection.DESC).parseList(classParser<BookBean>())
                } catch (e: Exception) {
                    LogUtil.e(
                            "selectAllBook",
                            e.message.toString()
                    )
                    ArrayList()
                }
            }
            // Logs the size before the refill, not the new size.
            LogUtil.e(
                    "selectAllBook",
                    "bookList.size:${bookList.size}"
            )
            bookList.clear()

            bookList.addAll(bookData)
        }

    }


    /**
     * Adding 0 makes SQLite compare endTime as a number. As text, "1000" would sort before "900";
     * as a number it sorts after. Pinned rows still come first.
     */
    suspend fun selectAllCD() {
        withContext(Dispatchers.IO) {
            val cdData = MyApp.appContext.database.use {
                try {
                    select("tb_countdown")
                            .orderBy("isTop", SqlOrderDirection.DESC)
                            .orderBy("endTime + 0", SqlOrderDirection.ASC)
                            .parseList(classParser<HomeBean>())

                } catch (e: Exception) {
                    LogUtil.e(
                            "selectAllCD", e.message.toString()
                    )
                    ArrayList()
                }
            }
            // Each cyclic bean gets its own clone, because getCyclLeaveTime moves the calendar it
            // is given. The new endTime is set only in memory, and the list keeps the order the
            // query produced from the stored values.
            val nowCalendar = TimeUtil.normalCalendar()
            for (i in cdData) {
                if (i.cycleType > 0) {
                    getCyclLeaveTime(i, nowCalendar.clone() as Calendar)
                }
            }
            cdList.clear()

            cdList.addAll(cdData)
            LogUtil.e(
                    " LogUtil.e(\"插入日期管理数据\",\"开始\")", "cdList.size:${cdList.size}"
            )
        }
    }

    suspend fun updateAll(data: String) {
        // Parsing runs before anything is deleted, so a null parse result leaves the existing rows
        // untouched.
        val parsingData = SqliteSaveUtil.parsingData(data) ?: return
        withContext(Dispatchers.IO) {
            context.database.use {
                delete("tb_countdown")
                delete("tb_book")
            }
        }
        SqliteSaveUtil.dataToSqlite(context, parsingData)
        selectAllBook()
        selectAllCD()
        sendChangeEvent()
    }

    /**
     * hasChange is set before the write so the stored row carries it. The default is 0.
     */
    suspend fun updateBookData(bookBean: BookBean, changeData: Boolean = false, hasChange: Int = 0) {
        bookBean.hasChange = hasChange
        bookBean.updateSql(context)
        if (!changeData) return
        selectAllBook()
        selectAllCD()
        sendChangeEvent()
    }

    suspend fun updateCDData(bean: HomeBean, changeData: Boolean, hasChange: Int = 0) {
        bean.hasChange = hasChange
        bean.updateSql(context)
        if (!changeData) return
        selectAllBook()
        selectAllCD()
        sendChangeEvent()
    }

    companion object {
        private var instance: BookDataUtil? = null
        private var deleteList: ArrayList<DeleteBean>? = null
        private val bookList = ArrayList<BookBean>()
        private val cdList = ArrayList<HomeBean>()

        /**
         * Creates the instance on first call and returns the same one afterwards.
         */
        fun getInstance(): BookDataUtil {
            if (instance == null) {
                instance = BookDataUtil()
            }
            return instance as BookDataUtil
        }

        /**
         * 初始化表格数据
         */
        suspend fun initBookData() {
            // Runs on the caller's dispatcher, unlike the other deletes, which switch to IO.
            MyApp.appContext.database.use {
                delete("tb_countdown")
                delete("tb_book")
            }

            val images4 = DataSaveUtils.getInstance().getBanners("1201")
            val img4s = ArrayList<String?>()
            for (img4 in images4) {
                img4s.add(img4.img)
            }
            // At least four images are needed; only the first four seed books. With fewer, no
            // books are inserted and the countdown step below finds no second book unless rows
            // already exist.
            if (img4s.size >= 4) {
                Log.e(
                        "123123123", "initBookData: " + img4s[1]
                )
                val bookBean1 = BookBean().resetBean(0, img4s[0])
                val bookBean2 = BookBean().resetBean(1, img4s[1])
                val bookBean3 = BookBean().resetBean(2, img4s[2])
                val bookBean4 = BookBean().resetBean(3, img4s[3])
                // changeData stays false, so each insert skips the reload; one reload follows all
                // four.
                getInstance().insertBookData(bookBean1)
                getInstance().insertBookData(bookBean2)
                getInstance().insertBookData(bookBean3)
                getInstance().insertBookData(bookBean4)

            }

            getInstance().selectAllBook()

            val bookData = getInstance().bookData
            // Each seeded countdown is attached to bookData[1], the second book in
            // isTop-descending order, so at least two books are required.
            if (bookData.size > 1) {
                val images1 = DataSaveUtils.getInstance().getBanners("1199")
                val images = DataSaveUtils.getInstance().getBanners("1200")
                if (!images1.isEmpty() && !images.isEmpty()) {


                    // All three share images1[0] as one image and draw a random image from the
                    // other group each time.
                    val bean1 = HomeBean().resetBean(
                            "国庆节", TimeUtil.holidayTime(10, 1),
                            images1[0].img, bookData[1].uid, images.random().img
                    )
                    getInstance().insertCDData(bean1)

                    val bean2 = HomeBean().resetBean(
                            "劳动节", TimeUtil.holidayTime(5, 1),
                            images1[0].img, bookData[1].uid, images.random().img
                    )
                    getInstance().insertCDData(bean2)

                    val bean3 = HomeBean().resetBean(
                            "元旦", TimeUtil.holidayTime(1, 1),
                            images1[0].img, bookData[1].uid, images.random().img
                    )
                    getInstance().insertCDData(bean3)
                }
            }


            getInstance().selectAllCD()



            sendChangeEvent()

        }

        suspend fun sendChangeEvent() {
            // Both events are posted from the main thread, UpdateHomeBeanEvent first and
            // BookAddEvent second.
            withContext(Dispatchers.Main) {
                EventBus.getDefault().post(UpdateHomeBeanEvent())
                EventBus.getDefault().post(BookAddEvent())
            }
        }

        /**
         * cycleNum holds milliseconds whose calendar fields define the cycle: day of year for type
         * 1, weekday for type 2, day of month for type 3, and month plus day for type 4. The
         * method moves nowCalendar and writes the result to bean.endTime. Unknown types leave
         * endTime unchanged.
         */
        fun getCyclLeaveTime(bean: HomeBean, nowCalendar: Calendar) {
            if (bean.cycleType == 0) {
                return
            }
            if (TextUtils.isEmpty(bean.cycleNum)) {
                return
            }
            val startCalendar = Calendar.getInstance()
            startCalendar.timeInMillis = bean.cycleNum!!.toLong()
            when (bean.cycleType) {
                1 -> {
                    //天
                    val circle = startCalendar[Calendar.DAY_OF_YEAR] * 24 * 60 * 60 * 1000L
                    // The period is the start date's day-of-year in days. Day 3 gives 259,200,000
                    // ms. If now is 4 days past startTime, delta is 1 day and 2 days are added,
                    // reaching the next multiple. A delta of 0 adds nothing, so endTime equals
                    // now. A null startTime throws.
                    val delta = (nowCalendar.timeInMillis - bean.startTime!!.toLong()) % circle
                    nowCalendar.timeInMillis += (circle - delta) % circle
                    bean.endTime = nowCalendar.timeInMillis.toString()
                }
                2 -> {
                    //周
                    val startDay = startCalendar[Calendar.DAY_OF_WEEK]
                    val nowDay = nowCalendar[Calendar.DAY_OF_WEEK]
                    // Calendar numbers Sunday as 1, so a Sunday start moves a week ahead before
                    // the day is set, unless today is Sunday.
                    if (startDay == 1) {
                        //星期日
                        if (nowDay != 1) nowCalendar.add(Calendar.DAY_OF_YEAR, 7)
                        // Setting the weekday after adding 7 picks that weekday in the later week.
                        // For a Wednesday start on a Friday, the Friday becomes next Friday, then
                        // the Wednesday of that week.
                        nowCalendar[Calendar.DAY_OF_WEEK] = startDay
                    } else {
                        if (nowDay == 1) {
                            nowCalendar[Calendar.DAY_OF_WEEK] = startDay
                        } else if (startDay < nowDay) {
                            // A start weekday already passed this week moves to the following
                            // week. A later or equal weekday stays in the current week.
                            nowCalendar.add(Calendar.DAY_OF_YEAR, 7)
                            nowCalendar[Calendar.DAY_OF_WEEK] = startDay
                        } else {
                            nowCalendar[Calendar.DAY_OF_WEEK] = startDay
                        }
                    }
                    bean.endTime = nowCalendar.timeInMillis.toString()
                }
                3 -> {
                    //月
                    val startDay = startCalendar[Calendar.DAY_OF_MONTH]
                    val nowDay = nowCalendar[Calendar.DAY_OF_MONTH]
                    // A start day of 10 seen on the 15th moves to the 10th of next month. On the
                    // 10th it stays today.
                    if (nowDay > startDay) {
                        //直接加一月
                        nowCalendar.add(Calendar.MONTH, 1)
                    }
                    // Clamps to month length. A start day of 31 seen on 10 February in a non-leap
                    // year gives 28 February.
                    val maxDay = nowCalendar.getActualMaximum(Calendar.DATE)
                    if (maxDay < startDay) {
                        nowCalendar[Calendar.DAY_OF_MONTH] = maxDay
                    } else {
                        nowCalendar[Calendar.DAY_OF_MONTH] = startDay
                    }
                    bean.endTime = nowCalendar.timeInMillis.toString()
                }
                4 -> {
                    //年
                    val startMonth = startCalendar[Calendar.MONTH]
                    val nowMonth = nowCalendar[Calendar.MONTH]
                    val startDay = startCalendar[Calendar.DAY_OF_MONTH]
                    val nowDay = nowCalendar[Calendar.DAY_OF_MONTH]
                    var addYear = false
                    addYear = if (nowMonth == startMonth) {
                        //同月判断日期
                        nowDay > startDay
                    } else {
                        // Past the start month, or past the start day within it, the date moves to
                        // next year.
                        nowMonth > startMonth
                    }
                    // The day is set to 1 before the month so the change cannot overflow. Moving
                    // 31 March to February directly would roll into March.
                    nowCalendar[Calendar.DAY_OF_MONTH] = 1
                    nowCalendar[Calendar.MONTH] = startMonth
                    if (addYear) {
                        nowCalendar.add(Calendar.YEAR, 1)
                    }
                    // A 29 February start lands on 28 February in a non-leap year.
                    val maxDay = nowCalendar.getActualMaximum(Calendar.DATE)
                    if (maxDay < startDay) {
                        nowCalendar[Calendar.DAY_OF_MONTH] = maxDay
                    } else {
                        nowCalendar[Calendar.DAY_OF_MONTH] = startDay
                    }
                    bean.endTime = nowCalendar.timeInMillis.toString()
                }
            }

        }

    }
}
