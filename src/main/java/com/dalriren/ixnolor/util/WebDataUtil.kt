/*
 * Loads countdown rows whose end time is still ahead from the local database on the IO dispatcher.
 * It returns them as an ArrayList, or null if the query fails.
 */
package com.dalriren.ixnolor.util

import android.content.Context
import com.dalriren.ixnolor.bean.HomeBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

object WebDataUtil{

    suspend fun selectWebData(context: Context) : ArrayList<HomeBean>?{
        val result = withContext(Dispatchers.IO){
            // 查询未结束的数据 置顶优先 按结束时间升序
            context.database.use {
                try {
                    // Pinned rows (isTop descending) come first. Adding 0 to endTime makes SQLite
                    // sort and compare it as a number.
                    return@use select("tb_countdown")
                        .orderBy("isTop", SqlOrderDirection.DESC)
                        .orderBy("endTime + 0", SqlOrderDirection.ASC)
                        .whereArgs("endTime+0 > {et}", "et" to System.currentTimeMillis())
                        .exec { parseList(classParser<HomeBean>()) }
                } catch (e: Exception) {
                    LogUtil.e("homeFragment:setData",e.message.toString())
                    // Failures are logged and return null, which is distinct from the empty list
                    // returned when no rows match.
                    return@use null
                }
            }
        }
        return result?.let { ArrayList(it) }
    }
}
