/*
 * Acts as a process-wide singleton that loads joke and brain-teaser lists from remote APIs and
 * keeps them in mutable lists for callers to read. initJokeFilter first fetches a sensitive-word
 * list to build the filter, then fetches 20 random jokes, keeps only the ones with no sensitive
 * words and strips HTML from them. initBrain fetches the first page of five teasers. Both do their
 * network work on Dispatchers.IO and replace the stored list only when the block returns a
 * non-null list.
 */
package com.dalriren.ixnolor.util

import com.google.gson.Gson
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.bean.BrainListBean
import com.dalriren.ixnolor.bean.JokeListBean
import com.dalriren.ixnolor.ui.service.RequestUtil
import com.dalriren.ixnolor.util.sensitiveWord.SensitivewordFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataUtil private constructor() {
    //笑话
    var jokeList: ArrayList<JokeListBean>? = ArrayList()

    //脑筋急转弯
    var brainList: ArrayList<BrainListBean>? = ArrayList()
    /**
     * The filter is built inside initJokeFilter and stays null until the keyword request succeeds.
     */
    var filter: SensitivewordFilter? = null

    // 初始化笑话
    suspend fun initJokeFilter() {
        val mapFilter = withContext(Dispatchers.IO) {
            // 任何异常都按无数据处理
            try {
                val listNew: ArrayList<JokeListBean>? = ArrayList()
                val resultRequest = RequestUtil.getInstance()
                    .post(ContentUtil.FILTER_KEYWORDS, MapUtils.getCurrencyMap())
                    ?: return@withContext null
                val result =
                    Gson().fromJson(resultRequest.toString(), DataResultBean<Any>().javaClass)
                if (!result.issucc)
                    // A failed keyword response returns an empty list, which still clears jokeList
                    // below, unlike a null result.
                    return@withContext listNew
                filter = SensitivewordFilter(result.data as MutableList<String>?)
                val map = HashMap<String, Any>()
                map["appkey"] = ContentUtil.JI_SU_APP_KEY
                map["sort"] = "rand"
                map["pagenum"] = 1
                map["pagesize"] = 20
                val data = ApiService.getInstance().getJokeData(map)
                data?.let { result2 ->
                    if (result2.status != null && result2.status == 0) {
                        val base = result2.result
                        base?.let { joke ->
                            val listJoke = joke.list
                            listJoke?.let {
                                for (bean in listJoke) {
                                    val content = bean.content;
                                    content?.let {
                                        // A joke that contains a sensitive word is skipped
                                        // entirely rather than cleaned.
                                        if (!filter!!.isContaintSensitiveWord(content, SensitivewordFilter.minMatchType)) {
                                            bean.content = HTMLSpirit.delHTMLTag(content)
                                            listNew?.add(bean)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                listNew
            } catch (e: Exception) {
                null
            }
        }
        mapFilter?.let {
            jokeList?.clear()
            jokeList?.addAll(mapFilter)
        }
    }


    // 初始化脑筋急转弯
    suspend fun initBrain() {
        val resultValue = withContext(Dispatchers.IO) {
            val map = HashMap<String, Any>()
            map["appkey"] = ContentUtil.JI_SU_APP_KEY
            map["pagenum"] = 1
            map["pagesize"] = 5
            val data = try {
                ApiService.getInstance().getBrainData(map)
            } catch (e: Exception) {
                null
            }
            // Only status 0 counts as success; any other status, or a failed call, keeps the
            // previous brainList.
            if (data?.status != null && data.status == 0) {
                val base = data.result
                return@withContext base?.list
            }
            return@withContext null
        }
        resultValue?.let {
            brainList?.clear()
            brainList?.addAll(resultValue)
        }
    }

    companion object {
        private var util: DataUtil? = null
        /**
         * The single instance is created on the first call and reused after that.
         */
        fun instance(): DataUtil {
            if (util == null) {
                util = DataUtil()
            }
            return util!!
        }
    }

}
