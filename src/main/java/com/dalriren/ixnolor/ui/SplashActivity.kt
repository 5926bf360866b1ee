/*
 * Runs the launch screen: it holds first use behind a two-step consent dialog, may show one splash
 * ad, and then opens the next screen. onCreate and onUpdateDone both call doAd when
 * TTBannerAdUtil.isAdSwtOpen() is true, and isShowAd stops onUpdateDone from starting a second ad
 * after onCreate has started one. doAd lets GtSwitchAdUtils.checkAndShowAd pick a handler, which
 * either loads a TTBannerAdUtil, KsAdSDK or SplashAdLoad splash into the splash_container layout
 * or moves on. The ad skip, end, error and failure callbacks call goMain, which waits the given
 * delay and then runs goActivity to pass on any shared file path and finish this activity.
 */
package com.dalriren.ixnolor.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.gtdev5.geetolsdk.mylibrary.beans.Nads
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.hihonor.adsdk.base.AdSlot
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener
import com.hihonor.adsdk.base.api.splash.SplashExpressAd
import com.hihonor.adsdk.base.callback.AdListener
import com.hihonor.adsdk.splash.SplashAdLoad
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseSplashActivity
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.rongyaoad.AppInfoConfig
import com.dalriren.ixnolor.ui.activity.GestureVerifyActivity
import com.dalriren.ixnolor.util.ContentUtil
import com.dalriren.ixnolor.util.GetRealPathUtil
import com.dalriren.ixnolor.util.VIVOUtils
import com.dalriren.ixnolor.util.adset.ExecuteTaskManager
import com.dalriren.ixnolor.util.adset.GtSwitchAdUtils
import com.dalriren.ixnolor.util.adset.KSSdkInitUtil
import com.dalriren.ixnolor.util.adset.TTAdManagerHolder
import com.dalriren.ixnolor.util.adset.TTBannerAdUtil
import com.dalriren.ixnolor.widget.JiNianPermissionDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class SplashActivity : BaseSplashActivity() {
    /**
     * File path resolved from a VIEW intent in goActivity; it stays null otherwise, so the
     * share_path extra can be null.
     */
    private var path: String? = null
    /**
     * Consent dialogs are created on first use and reused, and each is shown only when it is not
     * already showing.
     */
    private var mDialog1: JiNianPermissionDialog? =null
    private var mDialog2: JiNianPermissionDialog? =null
    /**
     * Splash helper built in showAd; onDestroy releases it.
     */
    private var mAdUtils: TTBannerAdUtil?=null
    /**
     * Set only when onCreate starts an ad, so that onUpdateDone does not call doAd a second time.
     */
    private var isShowAd: Boolean = false
    override fun getLayoutId(): Int = R.layout.act_splash
    private var mSplashExpressAd: SplashExpressAd? = null
    /**
     * Shared container for every ad network's view; addView looks up the same splash_container id
     * again.
     */
    private var mAdLayout: FrameLayout? = null

    /**
     * Receives the result of the SplashAdLoad request made in obtainAd. A failed load moves on
     * after 1500 ms; a successful load puts the ad's view into mAdLayout, and a skip on that ad
     * moves on with no delay.
     */
    private val mAdLoadListener = object : SplashAdLoadListener {
        override fun onFailed(code: String, errorMsg: String) {
            Log.e("TAG", "onFailed: code: $code, errorMsg: $errorMsg")
            goMain(1500)
        }

        override fun onLoadSuccess(splashExpressAd: SplashExpressAd) {
            Log.e("TAG", "onLoadSuccess, ad load success")
            mSplashExpressAd = splashExpressAd
            if (mAdLayout == null) {
                Log.e("TAG", "onLoadSuccess, mRootView is null")
                return
            }
            Log.e("TAG", "onLoadSuccess isCachedData = " + mSplashExpressAd?.isCachedData)
            val expressAdView = splashExpressAd.expressAdView
            splashExpressAd.setAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    Log.e("TAG", " AdListener#onAdClosed")
                }

                override fun onAdImpression() {
                    Log.e("TAG", "AdListener#onAdImpression")
                }

                override fun onAdImpressionFailed(errCode: Int, msg: String) {
                    Log.e("TAG", "AdListener#onAdImpressionFailed#msg:$msg")
                }

                override fun onAdSkip(type: Int) {
                    super.onAdSkip(type)
                    Log.e("TAG", "AdListener#onAdSkip")
                    goMain(0)
                }

                override fun onMiniAppStarted() {
                    Log.e("TAG", "AdListener#onMiniAppStarted")
                }
            })
            // Clearing the container first leaves the express ad as its only child.
            mAdLayout?.removeAllViews()
            mAdLayout?.addView(expressAdView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //荣耀广告展示容器
        mAdLayout = findViewById<FrameLayout>(R.id.splash_container)
        // Only showDialog1's confirm writes this flag, so the consent dialog appears on each
        // launch until the user agrees.
        if (!SpUtils.getInstance().getBoolean("is_allow_permission", false)) {
            showDialog1()
        }else {
            DataSaveUtils.getInstance().update
            initData()
            // With ads on, an ad starts here only when every permission checked by
            // isGetPermissions is granted; otherwise starting it is left to onUpdateDone.
            if (TTBannerAdUtil.isAdSwtOpen()) {
                if(isGetPermissions()) {
                    doAd()
                    isShowAd = true
                }
            }else{
                showSplash()
            }

        }
    }

    companion object {
        fun startAction(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    override fun onDestroy() {
        if(mAdUtils!=null) {
            mAdUtils?.destroy()
        }
        super.onDestroy()
    }

    private fun showSplash(){

    }

    /**
     * Base-class callback. With ads off it moves on after 1500 ms; with ads on it calls doAd
     * unless onCreate has already done so.
     */
    override fun onUpdateDone() {
        if (TTBannerAdUtil.isAdSwtOpen()) {
            if(!isShowAd) {
                doAd()
            }
        }else{
            showSplash()
            goMain(1500)
        }

    }

    /**
     * Handler() binds to the calling thread's Looper, so goActivity runs on that thread after time
     * milliseconds; a delay of 0 still posts the call instead of running it directly.
     */
    private fun goMain(time :Long) {
        Handler().postDelayed({
            goActivity()
        }, time)
    }

    private fun doAd(){
        if (TTBannerAdUtil.isAdSwtOpen()) {
            // Each handler either loads one network's splash or calls goMain(0). The default
            // handler falls through to handleDefaultRYAd, and a Kuaishou handler loads an ad only
            // when bean.type is 1.
            GtSwitchAdUtils.checkAndShowAd("开屏",object :GtSwitchAdUtils.AdHandler{
                override fun handleToutiaoAd(bean: Nads?) {
                    showAd()
                }

                override fun handleYoulianghuiAd(bean: Nads?) {
                    goMain(0)
                }

                override fun handleDefaultAd() {
                    handleDefaultRYAd()
                }

                override fun handleZiyingAd(bean: Nads?) {
                    goMain(0)
                }

                override fun handleKsAd(bean: Nads) {
                    // Only type 1 loads a Kuaishou splash; other types go straight on.
                    if(bean.type==1){
                        doKSAd()
                    } else {
                        goMain(0)
                    }
                }

            })
        } else {
            goMain(0)
        }


    }

    private fun doKSAd(){
        // The code from GtSwitchAdUtils.getADcode(4, 1) becomes the Long id that KSSdkInitUtil
        // builds the scene with.
        val adCode =  java.lang.Long.valueOf(GtSwitchAdUtils.getADcode(4, 1))
        val sceneBuilder = KSSdkInitUtil.createKSSceneBuilder(adCode)
        KsAdSDK.start()
        val scene: KsScene = sceneBuilder.build()
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene,object :KsLoadManager.SplashScreenAdListener{
            override fun onError(code: Int, msg: String) {
                // When the request fails, the container is hidden and the app moves on at once.
                mAdLayout?.visibility = View.GONE
                Log.e("TAGxx", "loadSplashScreenAd_onError--开屏广告请求失败,code: $code" + "---msg:$msg")
                goMain(0)
            }

            // Only logs the fill count; the ad itself arrives in onSplashScreenAdLoad.
            override fun onRequestResult(adNumber: Int) {
                Log.e("TAGxx", "onRequestResult:开屏广告广告填充,adNumber: $adNumber")
            }

            override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
                mAdLayout?.visibility = View.VISIBLE
                Log.e("TAGxx", "onSplashScreenAdLoad:开始数据返回成功 ")
                addView(splashScreenAd)
            }

        })

    }

    /**
     * Builds the loaded ad's view with a listener. The show error, show end and skip callbacks
     * move on at once; the other callbacks only log.
     */
    private fun addView(splashScreenAd: KsSplashScreenAd?) {
        if (isFinishing) {//这里写自己页面对应的finish条件，避免继续添加广告了
            return
        }
        val splashView = splashScreenAd?.getView(this, object : KsSplashScreenAd.SplashScreenAdInteractionListener {

            override fun onAdClicked() {
                Log.e("TAGxx", "onAdClicked:开屏广告点击 ")
            }

            override fun onAdShowError(code: Int, extra: String) {
                Log.e("TAGxx", "onAdShowError: 开屏广告显示错误 $code" + " extra " + extra)
                goMain(0)
            }

            override fun onAdShowStart() {
                Log.e("TAGxx", "onAdShowStart: 开屏广告显示开始 ")
            }

            override fun onAdShowEnd() {
                Log.e("TAGxx", "onAdShowEnd: 开屏广告显示结束 ")
                goMain(0)
            }

            override fun onDownloadTipsDialogShow() {
                Log.e("TAGxx", "onDownloadTipsDialogShow: 开屏广告显示下载合规弹窗 ")
            }

            override fun onDownloadTipsDialogDismiss() {
                Log.e("TAGxx", "onDownloadTipsDialogDismiss: 开屏广告关闭下载合规弹窗 ")
            }

            override fun onDownloadTipsDialogCancel() {
                Log.e("TAGxx", "onDownloadTipsDialogCancel: 开屏广告取消下载合规弹窗 ")
            }

            /**
             * 开屏广告跳过播放
             */
            override fun onSkippedAd() {
                Log.e("TAGxx", "onSkippedAd: 用户跳过开屏广告 ")
                goMain(0)
            }
        })

        // A null ad and a null view both reach this branch through the safe call, and the app
        // moves on without showing anything.
        if (splashView == null) {
            goMain(0)
        } else {
            val viewGroup = findViewById<ViewGroup>(R.id.splash_container)
            viewGroup.removeAllViews()
            // MATCH_PARENT in both directions makes the ad fill splash_container.
            splashView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            viewGroup.addView(splashView)
        }
    }

    /**
     * Loads the SplashAdLoad splash only when all three checks in isSwitchOn hold; otherwise it
     * waits 3000 ms and moves on.
     */
    fun handleDefaultRYAd(){
        var isSwitchOn = "com.alnolia.daojishi" == "com.welronix.jnrdsr" &&
                GtSwitchAdUtils.isRONGYAOChannel(MyApp.getMApplication())&&VIVOUtils.isAdShow()
        if (isSwitchOn){
            obtainAd()
        }else{
            goMain(3000)
        }

    }

    fun obtainAd() {
        // The slot id comes from AppInfoConfig for this context, and the load result goes to
        // mAdLoadListener.
        val builder = AdSlot.Builder().setSlotId(AppInfoConfig.getSlotId(this)).setLoadType(0)
        SplashAdLoad.Builder().setSplashAdLoadListener(mAdLoadListener).setAdSlot(builder.build()).build().loadAd()
    }

    private fun goActivity() {
        // MainScope uses the main dispatcher, so the activity start and finish happen on the UI
        // thread.
        MainScope().launch {
            if (intent != null) {
                // A VIEW intent must carry a data URI, because the !! throws when it is missing.
                // The decoded path and the URI are only logged; GetRealPathUtil turns the URI into
                // path.
                if (Intent.ACTION_VIEW == intent!!.action){
                    val uri: Uri =intent!!.data!!
                    val str = Uri.decode(uri.encodedPath)
                    Log.e("uri:","" +uri.toString())
                    Log.e("str:", "" +str)
                    path = GetRealPathUtil.getFPUriToPath(this@SplashActivity, uri)
                }
            }

            val nextIntent = Intent()
            nextIntent.putExtra("share_path", path)
            Log.e("share_path", "$path")
            // FLAG_ACTIVITY_NO_ANIMATION stops the transition animation, so the next screen
            // replaces the splash without one.
            nextIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            // When ContentUtil.verifyGestureLock("") is true the user goes straight to
            // MainActivity; otherwise GestureVerifyActivity opens first.
            if (ContentUtil.verifyGestureLock("")){
                nextIntent.setClass(this@SplashActivity, MainActivity::class.java)
            }else{
                nextIntent.setClass(this@SplashActivity, GestureVerifyActivity::class.java)
            }
            startActivity(nextIntent)
            // Finishing takes the splash out of the back stack, so Back from the next screen does
            // not return here.
            finish()
        }

    }


    /**
     * Chooses the permission list by API level: getPermissions28 up to Android 9 (API 28),
     * getPermissions above it. Returns false at the first permission not granted, and an empty
     * list gives true.
     */
    private fun isGetPermissions(): Boolean {
        val permissions= if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            getPermissions28()
        } else {
            getPermissions()
        }

        for (permission in permissions) {
            if (!PermissionUtils.checkPermission(this, permission)) {
                return false
            }
        }
        return true
    }

    /**
     * Initializes TTAdManagerHolder, then loads the TTBannerAdUtil splash into mAdLayout; its jump
     * callback moves on at once.
     */
    private fun showAd(){
        try {
            TTAdManagerHolder.init(this)
            mAdUtils =TTBannerAdUtil(this)
            mAdUtils?.setOnJumpToNext(object :TTBannerAdUtil.OnJumpToNext{
                override fun jumpToNext() {
                    goMain(0)
                }
            })
            mAdUtils?.loadSplashAd(mAdLayout)
            ExecuteTaskManager.getInstance().init()
        }catch (e :Exception){
            e.printStackTrace()
            mAdUtils =TTBannerAdUtil(this)
            mAdUtils?.setOnJumpToNext(object :TTBannerAdUtil.OnJumpToNext{
                override fun jumpToNext() {
                    goMain(0)
                }
            })
            mAdUtils?.loadSplashAd(mAdLayout)
        }


    }

    /**
     * First consent dialog. Confirm stores is_allow_permission and runs initData, but it starts no
     * ad and no navigation itself; cancel opens showDialog2.
     */
    private fun showDialog1(){
        if(mDialog1==null) {
            mDialog1 = JiNianPermissionDialog(this)
            mDialog1?.setPdCallBack(object : JiNianPermissionDialog.PDCallBack {
                override fun cancel() {
                    showDialog2()
                }

                override fun confirm() {
                    SpUtils.getInstance().putBoolean("is_allow_permission", true)
                    initData()
                }
            })
        }
        // The isFinishing check keeps a dialog from being shown on an activity that is closing.
        if(!mDialog1!!.isShowing&&!isFinishing) {
            mDialog1!!.show()
        }
    }
    /**
     * Second consent dialog, shown after a refusal. Confirm goes back to showDialog1; cancel
     * finishes the activity and ends the process with exitProcess(0).
     */
    private fun showDialog2(){
        if(mDialog2==null) {
            mDialog2 = JiNianPermissionDialog(this)
            mDialog2?.setPdCallBack(object : JiNianPermissionDialog.PDCallBack {
                override fun cancel() {
                    finish()
                    exitProcess(0)
                }

                override fun confirm() {
                    showDialog1()
                }
            })
        }
        if(!mDialog2!!.isShowing&&!isFinishing) {
            mDialog2!!.show()
            // This instance gets its own button labels and a message saying the app cannot serve
            // the user without agreement to the user agreement and privacy policy.
            mDialog2!!.setButtonText("查看协议","退出应用",
                "十分抱歉，若您不同意本应用的《用户协议》和《隐私政策》,我们将无法为您提供服务。")
        }
    }
}
