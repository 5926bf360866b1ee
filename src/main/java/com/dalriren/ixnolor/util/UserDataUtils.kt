/*
 * Keeps the logged-in LoginInfo cached in memory and persisted as Gson JSON in SPUtils. Reads load
 * the cache from storage on demand, putUserInfo writes to both, and clearUserInfo empties both and
 * posts a UserInfoEvent on the default EventBus.
 */
package com.dalriren.ixnolor.util

import android.text.TextUtils
import com.google.gson.Gson
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfo
import com.luck.picture.lib.tools.SPUtils
import com.dalriren.ixnolor.bean.UserInfoEvent
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

class UserDataUtils private constructor(){


    private var mInfo: LoginInfo? = null
    private val USER_INFO_DATA = "user_info_data"
    private var gson = Gson()


    companion object {
        val instance: UserDataUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserDataUtils()
        }
        // This JvmName and those on the properties below prevent JVM signature clashes between
        // generated getters (getInstance, isUserLogin, getUserInfo) and the functions with the
        // same names.
        @JvmName("instanceOf") fun getInstance() = instance
    }
    val isUserLogin: Boolean @JvmName("loggedIn") get() = isUserLogin()
    val isUsertel: Boolean @JvmName("hasTel") get() = isUsertel()
    val userInfo: LoginInfo? @JvmName("userInfoOrNull") get() = getUserInfo()

    fun clearUserInfo(){
        mInfo = null
        SPUtils.getInstance().put(USER_INFO_DATA, "")
        EventBus.getDefault().post(UserInfoEvent())
    }

    fun getUserInfo():LoginInfo?{
        if(mInfo == null){
            val string = SPUtils.getInstance().getString(USER_INFO_DATA,"")
            // An empty string means nothing is stored, which is what clearUserInfo writes.
            // Malformed JSON leaves mInfo null, so the next call tries the read again.
            if(string != ""){
                try {
                    mInfo =  gson.fromJson(string, LoginInfo::class.java)
                }catch (e:Exception){
                    //解析失败时保持为空
                }
            }
        }
       return mInfo
    }

    fun isUserLogin():Boolean{
        getUserInfo()
        if(mInfo !=null) {
            // Either a phone number or a nickname counts as logged in.
            if (!TextUtils.isEmpty(mInfo!!.tel) || !TextUtils.isEmpty(mInfo!!.nickname)) {
                return true
            }
        }
        return false
    }

    fun isUsertel():Boolean{
        getUserInfo()
        if(mInfo !=null) {
            if (!TextUtils.isEmpty(mInfo!!.tel) ) {
                return true
            }
        }
        return false
    }

    fun putUserInfo( info: LoginInfo ){
       mInfo = info
        val json = gson.toJson(info)
        // Unlike clearUserInfo, this posts no event.
        SPUtils.getInstance().put(USER_INFO_DATA,json);
    }
}
