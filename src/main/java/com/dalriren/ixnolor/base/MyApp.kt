/*
 * Sets up process-wide state when the app process starts, and starts the analytics and ad SDKs.
 * onCreate first stores the instance in the companion fields and creates the shared services. It
 * then always calls UMConfigure.preInit. It initializes analytics, HnAds, KsAdSDK and the other ad
 * managers only when a stored consent flag is true. A lifecycle callback keeps mActivityCount as
 * the number of started activities minus stopped ones. activityList holds BaseActivity instances
 * that clearAllActivity finishes together, and mainScope runs startup data loading.
 */
package com.dalriren.ixnolor.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Vibrator
import android.util.Log

import androidx.annotation.Keep
import androidx.multidex.MultiDex

import com.gtdev5.geetolsdk.mylibrary.base.BaseGTApplication
import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.bean.InstallResultBean
import com.hihonor.adsdk.base.callback.AppDownloadListener
import com.hihonor.adsdk.base.init.ActivateStyle
import com.hihonor.adsdk.base.init.HnAdConfig
import com.hihonor.adsdk.base.init.HnRewardListener
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsCustomController
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.SdkConfig
import com.kwad.sdk.api.core.KsAdSdkApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.JokeListBean
import com.dalriren.ixnolor.service.LocationService
import com.dalriren.ixnolor.util.DataUtil
import com.dalriren.ixnolor.util.VIVOUtils
import com.dalriren.ixnolor.util.adset.ExecuteTaskManager
import com.dalriren.ixnolor.util.adset.GtSwitchAdUtils
import com.dalriren.ixnolor.util.adset.TTAdManagerHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MyApp : BaseGTApplication() {
    companion object {
        /**
         * Assigned only in onCreate, so it stays null during attachBaseContext and any earlier
         * code.
         */
        private var _context: MyApp? = null

        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var mApplication: Application
        /**
         * Goes up in onActivityStarted and down in onActivityStopped. A value above zero means at
         * least one activity is started and not yet stopped. The private setter keeps changes
         * inside this class.
         */
        var mActivityCount = 0
            private set



        /**
         * The !! throws NullPointerException if this is read before onCreate has set _context.
         */
        val appContext: MyApp
            get() = _context!!
        @JvmName("appContextOf") fun getAppContext() = appContext
        @JvmName("applicationOf") fun getMApplication() = mApplication
    }

    /**
     * Created in onCreate. If clearAllActivity runs before that, the uninitialized access is
     * caught by its try block.
     */
    lateinit var activityList: ArrayList<BaseActivity>
    var locationService: LocationService? = null
    var mVibrator: Vibrator? = null
    /**
     * MainScope dispatches on the main thread, so work launched here must not block.
     */
    var mainScope: CoroutineScope = MainScope()
    @JvmName("mainScopeOf") fun getMainScope() = mainScope

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate uses them.
        MultiDex.install(this)
    }

    /**
     * Bundle keys that onReward reads from the reward callback.
     */
    private val REWARD_ACTION = "reward_action"
    private val AD_ID = "ad_id"
    private val REQUEST_ID = "request_id"
    private val ADUNIT_ID = "adunit_id"
    private val APP_PACKAGE = "app_package"
    /**
     * Passed together with ActivateStyle.CONFIRM_DIALOG to setAppActivateStrategy in doInit.
     */
    private val DIS_MISS_TIME = 10
    private var APPId: String? = null
    private var APPKey: String? = null

    /**
     * 构建荣耀广告配置
     */
    private fun buildConfig(): HnAdConfig {
        // Builds the HnAds configuration for single-process use, without test tools, and with a
        // reward listener that only logs.
        return HnAdConfig.Builder()
            .setAppId("")
            .setAppKey("")
            .setSupportMultiProcess(false)
            .useTestTools(false)
            .setRewardListener(object : HnRewardListener {
                // A null bundle is ignored. A missing key gives 0 from getInt and null from
                // getString, so the log then shows "null" for that field.
                override fun onReward(bundle: Bundle?) {
                    bundle?.let {
                        val action: Int = it.getInt(REWARD_ACTION)
                        val adId: String? = it.getString(AD_ID)
                        val requestId: String? = it.getString(REQUEST_ID)
                        val adUnitId: String? = it.getString(ADUNIT_ID)
                        val packageName: String? = it.getString(APP_PACKAGE)
                        Log.e("TAGrongyao", "onReward reqId:$requestId" + "; adUnitId:" + adUnitId + "; adId:" + adId + "; action:" + action)
                    }
                }
            })
            .build()
    }

    /**
     * Order matters here: lifecycle tracking is registered, then the SDK is initialized with
     * buildConfig. Only after that are adManager settings applied. The cast throws
     * ClassCastException for a non-Application context; onCreate passes this.
     */
    private fun doInit(context: Context) {
        HnAds.get().initActivityLifecycle(context as Application)

        HnAds.get().init(context, buildConfig())
        HnAds.get().adManager.setAppActivateStrategy(ActivateStyle.CONFIRM_DIALOG, DIS_MISS_TIME)

        // Only logs install results; a null result bean is skipped.
        HnAds.get().adManager.registerNotifyListener(object : AppDownloadListener {
            override fun installFinish(installResultBean: InstallResultBean?) {
                installResultBean?.let {
                    Log.e("TAGrongyao",
                        "installFinish adUnitId:${installResultBean.adUnitId}" + "; adRequestId:" + installResultBean.adRequestId + "; adId:" + installResultBean.adId + "; adImageUrl:" + installResultBean.imgUrl + "; adBrand:" + installResultBean.brand + "; adTitle:" + installResultBean.title
                    )
                }
            }
        })
    }




    /**
     * Finishes each tracked activity, then empties the list. If finish throws partway through, the
     * exception is printed and swallowed, the remaining activities stay open, and the list is not
     * cleared.
     */
    fun clearAllActivity() {
        try {
            for (activity in activityList) {
                activity?.finish()
            }
            activityList.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at once. Both loads run one after the other inside a single coroutine on the main
     * thread, so the filter is ready before initBrain starts.
     */
    fun initJokeBrainData() {
        mainScope.launch {
            DataUtil.instance().initJokeFilter() //禁词过滤
            DataUtil.instance().initBrain() //初始化人工智障
        }
    }

    /**
     * Builds the KsAdSDK config and passes it to init; KsAdSDK.start() is called separately
     * afterwards by onCreate. The app name is read through MyApp.appContext, so this works only
     * after onCreate has set _context. The start callback only logs success or failure.
     */
    fun initKSSDK(appContext: Context?) {
        KsAdSDK.init(
                appContext,
                SdkConfig.Builder()
                        .appId(GtSwitchAdUtils.getAppId(4))
                        .appName(MyApp.appContext.resources.getString(R.string.app_name))
                        .showNotification(false) //是否展示下载通知栏
                        .debug(true)
                        .setStartCallback(object : KsInitCallback { // 监听快手SDK启动情况
                            override fun onFail(code: Int, msg: String) {
                                Log.i("TAGxx", "start fail-SDK启动失败 msg: $msg")
                            }

                            override fun onSuccess() {
                                Log.i("TAGxx", "start success-SDK启动成功")
                            }
                        })
                        .customController( object : KsCustomController(){
                            /**
                             * 是否已获得相关权限：WRITE_EXTERNAL_STORAGE 和 READ_EXTERNAL_STORAGE
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun canUseStoragePermission(): Boolean {
                                // The custom controller answers the SDK's questions about
                                // permissions and device data. Here storage, location and
                                // network-state use are reported as not allowed.
                                return false
                            }

                            /**
                             * GPS信息
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun getLocation(): Location? {
                                // Returns no location, consistent with canReadLocation returning
                                // false.
                                return null
                            }

                            /**
                             * 是否允许读取位置信息
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun canReadLocation(): Boolean {
                                return false
                            }

                            /**
                             * 是否已获得相关权限/功能：READ_PHONE_STATE
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun canUsePhoneState(): Boolean {
                                // Phone-state use is reported as allowed, yet the identifier
                                // getters below return fixed values rather than reading the
                                // device.
                                return true
                            }

                            /**
                             * Android Id
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun getAndroidId(): String {
                                return ""
                            }

                            /**
                             * IMEI
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun getImei(): String {
                                return ""
                            }

                            /**
                             * IMEI 数组
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun getImeis(): Array<String>? {
                                return null
                            }

                            /**
                             * Mac 地址
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun getMacAddress(): String {
                                return ""
                            }

                            /**
                             * 是否允许使用 OAID
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun canUseOaid(): Boolean {
                                // OAID use is reported as allowed; getOaid supplies a fixed value
                                // instead of a real identifier.
                                return true
                            }

                            @KsAdSdkApi
                            @Keep
                            override fun getOaid(): String {
                                return ""
                            }

                            /**
                             * 是否已获得相关权限/功能：canReadInstalledPackages
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun canReadInstalledPackages(): Boolean {
                                // Installed-package reading is reported as allowed, while
                                // getInstalledPackages returns null rather than a list.
                                return true
                            }

                            /**
                             * 已安装App列表
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun getInstalledPackages(): List<String>? {
                                return null
                            }

                            /**
                             * 是否已获得相关权限/功能：ACCESS_NETWORK_STATE
                             */
                            @KsAdSdkApi
                            @Keep
                            override fun canUseNetworkState(): Boolean {
                                return false
                            }


                        })
                        .build()
        )
    }


    override fun onCreate() {
        super.onCreate()
        // Both companion fields are set first, so appContext and mApplication are usable by every
        // call below, including initKSSDK.
        _context = this
        mApplication = this
        activityList = ArrayList()
        locationService = LocationService(applicationContext)
        // getSystemService returns Any?, so the cast is needed to get a Vibrator.
        mVibrator = applicationContext.getSystemService(VIBRATOR_SERVICE) as Vibrator
        GeetolSDK.init(this, "http://api.backend.example/app/")
        // Runs on every launch, before the consent check; the full UMConfigure.init happens only
        // inside the branch below.
        UMConfigure.preInit(this, "", "geetol")
        // Defaults to false, so on a fresh install none of the SDK setup below runs until the flag
        // has been stored as true and the process starts again.
        val isLibAgree = SpUtils.getInstance().getBoolean("is_allow_permission", false)
        if (isLibAgree) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            // HnAds is initialized only when the channel check passes; every other consented SDK
            // starts on all channels.
            if (VIVOUtils.isRYChannel(this)) {
                doInit(this)
            }
            // init must come before KsAdSDK.start(), because start uses the config set up by init.
            initKSSDK(appContext)
            KsAdSDK.start()

            ExecuteTaskManager.getInstance().init()
            TTAdManagerHolder.init(this)
        }
        // Registered unconditionally, so the activity count is kept whether or not consent was
        // given.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.d("test==", "我是onActivityCreated" + activity)
            }

            override fun onActivityStarted(activity: Activity) {

                Log.d("test==", "回到了前台了" + activity)
                // Example: A starts (1), B starts on top (2), A stops (1), then the app goes to
                // the background and B stops (0).
                mActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                Log.d("test==", "我是onActivityResumed" + activity)
            }

            override fun onActivityPaused(activity: Activity) {
                Log.d("test==", "我是onActivityPaused" + activity)
            }

            override fun onActivityStopped(activity: Activity) {

                Log.d("test==", "滚后台去了" + activity)
                mActivityCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                Log.d("test==", "我是onActivitySaveInstanceState" + activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                Log.d("test==", "我是onActivityDestroyed" + activity)
            }
        })
    }

    /**
     * A mutable list on the Application object, shared by any code holding the instance;
     * java.util.ArrayList is the same type as Kotlin's ArrayList.
     */
    var jokeList = java.util.ArrayList<JokeListBean>()
}
