package com.dalriren.ixnolor.util

import android.content.Context
import com.google.gson.Gson
import com.dalriren.ixnolor.bean.MottoBean
import com.dalriren.ixnolor.bean.MottoBeanItem
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
*
* 本地json文件读取工具类
*
* */

object JsonUtil {
    // 将assets中的json文件作为String读入
    fun getJson(fileName: String, context: Context): String? {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        try { //获取assets资源管理器
            val assetManager = context.assets
            //通过管理器打开文件并读取
            // use closes the reader and the asset stream, on the error path too.
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            ).use { bf ->
                // Lines are joined without their line breaks, which JSON tolerates but other
                // multi-line text would not.
                while (true) {
                    val line = bf.readLine() ?: break
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            // On an IOException, such as a missing asset, whatever was read so far is returned,
            // possibly empty; never null.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    // 随机读取一条格言，失败时返回默认格言
    suspend fun getMotto(context: Context) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; a missing file, bad JSON or a null result lands in the catch
        // and falls back to the default motto.
        try {
            val jsStr = getJson("motto.json", context)
            //这里将json字符串转化为 对应的Bean对象
            val gson = Gson()
            // 直接解析出 集合
            val arrays = gson.fromJson(
                jsStr,
                MottoBean::class.java
            )
            // random() on an empty range throws, so an empty list also ends in the default motto.
            return@withContext arrays[arrays.indices.random()]
        } catch (e: Exception) {
            LogUtil.e("getMotto", e.message.toString())
        }
        return@withContext MottoBeanItem("逝者如斯夫，不舍昼夜", "")
    }
}
