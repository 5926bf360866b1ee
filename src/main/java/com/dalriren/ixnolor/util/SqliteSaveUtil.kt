/*
 * Converts book and countdown data between the database and JSON backup files. To export,
 * dataToJson pairs each book with its countdowns as SqliteSaveBean entries and serializes the
 * list, and dataToFile writes that string to a dated file. To import, parsingData turns JSON back
 * into that list and dataToSqlite inserts it. importDataFromFile instead passes the file contents
 * to BookDataUtil.updateAll.
 */
package com.dalriren.ixnolor.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.SqliteSaveBean
import com.dalriren.ixnolor.widget.SyscDataDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import java.util.Calendar

object SqliteSaveUtil {

    suspend fun dataToFile(context: Context, data: String): File? = withContext(Dispatchers.IO) {
        val calendar = Calendar.getInstance()
        val time = calendar.time.time
        // Calendar.MONTH is zero-based, hence the +1; March 5 gives "_03_05_". The last part is
        // the epoch milliseconds mod 1,000,000 (their last six digits), so exports made on the
        // same day get different names.
        val fileName = "${context.getString(R.string.app_name_py)}_" +
                "${calendar.get(Calendar.YEAR)}_${String.format("%02d", calendar.get(Calendar.MONTH) + 1)
                }_${String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))}_${time % 1_000_000}"
        return@withContext FileUtil.saveSqliteData(context, fileName, data)
    }

    suspend fun dataToJson(): String {
        // The database reads run on the caller's dispatcher, one countdown query per book; only
        // serialization is moved to IO.
        val bookList = BookDataUtil.getInstance().bookData
        val mList = arrayListOf<SqliteSaveBean>()
        for (item in bookList) {
            val cdList = BookDataUtil.getInstance().getCDListByBookId(item.uid)
            mList.add(SqliteSaveBean(item, cdList))
        }
        return withContext(Dispatchers.IO) {
            val gson = Gson()
            // The TypeToken keeps the generic element type, so Gson writes and reads the list as
            // SqliteSaveBean entries.
            val type = object : TypeToken<ArrayList<SqliteSaveBean>>() {}.type
            val result = gson.toJson(mList, type)
            LogUtil.e("dataToJson", result)
            return@withContext result
        }
    }

    suspend fun dataToSqlite(
        context: Context,
        mList: List<SqliteSaveBean>,
        isShareFile: Boolean = false
    ) {
        for (item in mList) {
            val bookBean = item.bookBean
            // For a shared file, each book gets a fresh uid, so it is inserted as a new entry
            // rather than reusing the exporter's id.
            if (isShareFile) {
                bookBean.uid = SyscDataDialog.getUUID()
            }
            // The book is assigned its new uid before its countdowns are processed, which lets
            // them copy that uid as their bookId.
            bookBean.insertSql(context)
            LogUtil.e("dataToSqlite", "book name:${bookBean.name}")
            val cdList = item.CDList
            if (null != cdList) {
                for (cdItem in cdList) {
                    if (isShareFile) {
                        cdItem.uid = SyscDataDialog.getUUID()
                        // The countdown follows its book to the book's new uid.
                        cdItem.bookId = bookBean.uid
                    }
                    // Every imported countdown is inserted with note_time cleared, whatever the
                    // file held.
                    cdItem.note_time = null
                    cdItem.insertSql(context)
                    LogUtil.e("dataToSqlite", "countdown name:${cdItem.name}")
                }
            }
        }
    }
    suspend fun importDataFromFile(context: Context, fileName: String, isShareFile: Boolean = false) {
        withContext(Dispatchers.IO) {
            val data = FileUtil.readSqliteData(context, fileName, isShareFile)
            BookDataUtil.getInstance().updateAll(data)
        }
    }

    suspend fun parsingData(data: String): ArrayList<SqliteSaveBean>? {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<SqliteSaveBean>>() {}.type
        var mList: ArrayList<SqliteSaveBean>? = null
        // A malformed or empty file shows a toast on Main and gives null.
        try {
            // fromJson returns null for empty input, and the !! turns that into an exception so it
            // takes the same catch path as malformed JSON.
            mList = gson.fromJson<ArrayList<SqliteSaveBean>>(data, type)!!
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ToastUtils.showShortToast("文件数据缺损！")
            }
            LogUtil.e("parsingData", "${e.message}")
        }
        return mList
    }


}
