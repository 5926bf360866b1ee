/*
 * Declares Retrofit suspend endpoints for text lookups, constellation lists and fortunes,
 * today-in-history events and solar terms, and each wraps its payload in BaseBean. Every @GET
 * holds an absolute address, so Retrofit does not apply the base URL set in ApiService to any of
 * them. Callers must run these from a coroutine.
 */
package com.dalriren.ixnolor.base

import com.dalriren.ixnolor.bean.BaseBean
import com.dalriren.ixnolor.bean.BrainBean
import com.dalriren.ixnolor.bean.ConstellationBean
import com.dalriren.ixnolor.bean.ConstellationDetailBean
import com.dalriren.ixnolor.bean.HisBean
import com.dalriren.ixnolor.bean.JokeBean
import com.dalriren.ixnolor.bean.SolarBean
import com.dalriren.ixnolor.bean.SolardetailBean
import com.dalriren.ixnolor.bean.XhyBean

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface Api {
    /**
     * These three map-based calls send only the parameters that the caller puts in the map, so any
     * key parameter has to be added there.
     */
    @GET("https://api.jisuapi.com/xhy/search")
    suspend fun getXHYData(@QueryMap map: HashMap<String, Any>): BaseBean<XhyBean>

    @GET("https://api.jisuapi.com/xiaohua/text")
    suspend fun getJokeData(@QueryMap map: HashMap<String, Any>): BaseBean<JokeBean>

    @GET("https://api.jisuapi.com/jzw/search")
    suspend fun getBrainData(@QueryMap map: HashMap<String, Any>): BaseBean<BrainBean>

    @GET("https://api.jisuapi.com/astro/all?appkey=YOUR_APP_KEY")
    suspend fun getConstellationData(): BaseBean<List<ConstellationBean>>

    @GET("https://api.jisuapi.com/astro/fortune?appkey=YOUR_APP_KEY")
    suspend fun getConstellationDetailData(@Query("astroid") id: Int): BaseBean<ConstellationDetailBean>

    /**
     * The other calls carry a fixed appkey in the path and add typed query values. Kotlin callers
     * that leave out pic get 1.
     */
    @GET("https://api.jisuapi.com/todayhistory/query?appkey=YOUR_APP_KEY")
    suspend fun getHisData(
        @Query("month") month: Int,
        @Query("day") day: Int,
        @Query("pic") pic: Int = 1
    ): BaseBean<ArrayList<HisBean>>

    @GET("https://api.jisuapi.com/jieqi/query?appkey=YOUR_APP_KEY")
    suspend fun getSolarTermsData(): BaseBean<SolarBean>

    @GET("https://api.jisuapi.com/jieqi/detail?appkey=YOUR_APP_KEY")
    suspend fun getSolarTermsDatadel(@Query("jieqiid") jieqi: Int): BaseBean<SolardetailBean>
}
