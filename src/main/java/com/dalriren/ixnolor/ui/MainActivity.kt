/*
 * Hosts the app's five tab pages in a ViewPager and keeps the bottom tab labels in step with the
 * selected page. localTV holds the currently highlighted label and is swapped on each page change.
 * Startup work checks for an update, requests an OSS key and loads book and countdown data into
 * BookDataUtil. A login event pulls the server copy and replaces the local tables. A handler loop
 * starts WebIntentService every five seconds until onDestroy removes it.
 */
package com.dalriren.ixnolor.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.transition.Explode
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.gyf.barlibrary.ImmersionBar
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.BaseFragmentAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.ConsultBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.LoginSucEvent
import com.dalriren.ixnolor.ui.fragment.BookFragment
import com.dalriren.ixnolor.ui.fragment.ConsultFragment
import com.dalriren.ixnolor.ui.fragment.FindFragment
import com.dalriren.ixnolor.ui.fragment.HomeFragment
import com.dalriren.ixnolor.ui.fragment.SetFragment
import com.dalriren.ixnolor.ui.service.RequestUtil
import com.dalriren.ixnolor.ui.service.WebIntentService
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.SqliteSaveUtil
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.getDatabase
import com.dalriren.ixnolor.widget.DownloadApkDialog
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.db.delete

class MainActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press on the home page. A second press within
     * TIME_EXIT exits: a press at 10000 stores 10000, and a press at 11500 gives 1500 < 2000, so
     * super.onBackPressed runs.
     */
    private var mBackPressed: Long = 0
    private val TIME_EXIT = 2000
    /**
     * Pages in pager order. Indices 0 to 4 must match the tab positions used in initListener and
     * onBackPressed.
     */
    var fragments: ArrayList<Fragment>? = null
    /**
     * Label currently drawn as selected. onPageSelected clears it before choosing the next one.
     */
    var localTV: TextView? = null
    /**
     * Counts polling runs and is only used in the log line.
     */
    private var webNum = 0
    /** 资讯显示开关 */
    var consult_flag = 1


    /**
     * An intent delivered to the running activity goes through the same share-import path as the
     * launch intent handled in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        shareIntent(intent)
    }

    /**
     * With no network it only shows a toast. Failures and errors are ignored silently.
     */
    private fun autoUpdateVersion() {
        if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showLongToast("请检查网络链接")
            return
        }

        HttpUtils.getInstance().postNews(object : BaseCallback<GetNewBean>() {
            override fun onRequestBefore() {
            }

            override fun onFailure(request: Request?, e: java.lang.Exception?) {
            }

            override fun onSuccess(response: Response?, t: GetNewBean?) {
                // The dialog appears only when the HTTP call succeeded, the body parsed and
                // isHasnew is true.
                if (response == null || !response.isSuccessful || t == null) return
                if (t.isHasnew) {
                    DownloadApkDialog(this@MainActivity, t, "com.welronix.jnrdsr.fileprovider").show()
                }
            }
            override fun onError(response: Response, errorCode: Int, e: java.lang.Exception?) {
            }
        })
    }

    // 请求阿里云 key
    private fun getAliOss() {
        // The request uses the shared parameter map plus a bkn entry, and passes "get_ali_oss" as
        // the last argument. Without a network only a toast is shown.
        if (Utils.isNetworkAvailable(this)) {
            val map = MapUtils.getCurrencyMap()
            map["bkn"] = "gt-bak-clouds"
            HttpUtils.getInstance().post(HttpHelper.getUrl("get_ali_oss"), map, object : BaseCallback<String>() {
                override fun onError(response: Response?, errorCode: Int, e: java.lang.Exception?) {

                }

                override fun onFailure(request: Request?, e: java.lang.Exception?) {

                }

                override fun onSuccess(response: Response?, t: String?) {
                }

                override fun onRequestBefore() {
                }
            }, "get_ali_oss")
        } else {
            ToastUtils.showShortToast("当前网络不可用")
        }
    }

    // 处理分享跳转逻辑
    private fun shareIntent(intent: Intent?) {
        // A null intent or a missing "share_path" extra does nothing. Otherwise the pager jumps to
        // the home page and asks before importing from that path.
        intent ?: return
        intent.getStringExtra("share_path")?.let { p ->
            main_vp.setCurrentItem(0, false)
            DialogUtil.ShowTipDialog(this, "备份", "是否导入其ta应用分享来的日期管理数据？", "确认",
                    object : OnDialogClickListener {
                        override fun OnDialogOK() {
                            // The import runs in a mainScope coroutine after confirmation. The
                            // page is set to home again in case the user switched tabs while the
                            // dialog was open.
                            mainScope.launch {
                                main_vp.setCurrentItem(0, false)
                                LogUtil.e("MainActivity", p)
                                SqliteSaveUtil.importDataFromFile(this@MainActivity, p, true)
                            }
                        }

                        override fun OnDialogExit() {}
                    })
        }
    }

    /**
     * Steps run in order: update check, OSS key, local data, then the first polling run 5000 ms
     * later.
     */
    override fun initData() {
        // 检查更新
        autoUpdateVersion()
        // 请求阿里云 key
        getAliOss()
        // 初始化数据
        initBaseData()
        // 启动轮询
        mHandler.postDelayed(runnable, 5000)
    }

    /**
     * Loads books and countdowns into BookDataUtil's cache and broadcasts a change before any
     * seeding. A logged-in user stops there. Otherwise fewer than 4 books triggers seeding: 3
     * books calls initBookData, while 4 does nothing.
     */
    fun initBaseData() {
        mainScope.launch {
            BookDataUtil.getInstance().selectAllBook()
            BookDataUtil.getInstance().selectAllCD()
            BookDataUtil.sendChangeEvent()
            if (UserDataUtils.getInstance().isUserLogin) {
                return@launch
            }
            if (BookDataUtil.getInstance().bookData.size < 4) {
                BookDataUtil.initBookData()
            }
        }
    }

    override fun initListener() {
        // Each tab jumps straight to its page without a scroll animation. The positions follow the
        // order of the fragments list.
        main_tv_home.clickDelay {
            main_vp.setCurrentItem(0, false)
        }
        main_tv_his.clickDelay {
            main_vp.setCurrentItem(1, false)
        }
        main_tv_consult.clickDelay {
            main_vp.setCurrentItem(2, false)
        }
        main_tv_find.clickDelay {
            main_vp.setCurrentItem(3, false)
        }
        main_tv_set.clickDelay {
            main_vp.setCurrentItem(4, false)
        }
        main_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Removes any paint shader and the selected state from the old label, picks the label
            // for the new position, and relayouts that page's view. The view is null if the
            // fragment has not created it yet.
            override fun onPageSelected(position: Int) {
                localTV?.paint?.shader = null
                localTV?.isSelected = false
                when (position) {
                    0 -> localTV = main_tv_home
                    1 -> localTV = main_tv_his
                    2 -> {
                            localTV = main_tv_consult
                    }
                    3 -> localTV = main_tv_find
                    4 -> localTV = main_tv_set
                }
                fragments?.get(position)?.view?.requestLayout()
                localTV?.isSelected = true
            }
        })
    }

    /**
     * Builds the pages in tab order. ConsultFragment is added at index 2 even when its tab is
     * hidden, so every index still matches its tab.
     */
    override fun initView() {
        this.setContentView(R.layout.activity_main)
        fragments = ArrayList()
        fragments!!.add(HomeFragment())
        fragments!!.add(BookFragment())


        // 查询swt表，读取资讯显示开关
        val swtList = DataSaveUtils.getInstance().swt
        // The first entry with this name sets consult_flag from val1. A null list or no matching
        // entry keeps the default of 1.
        swtList?.firstOrNull { it.name == "资讯开关" }?.let {
            consult_flag = it.val1
        }

        // 判断轮播图中有无资讯图，有再显示
        HttpUtils.getInstance().post(HttpHelper.getUrl("other.adurl"), MapUtils.getCurrencyMap(), object : BaseCallback<ConsultBean>() {
            override fun onRequestBefore() {

            }

            override fun onFailure(request: Request?, e: java.lang.Exception?) {
                main_tv_consult.visibility = View.GONE
            }

            override fun onSuccess(response: Response?, t: ConsultBean?) {
                // The consult tab shows only when the request succeeded, data is non-empty and
                // consult_flag is 1. Every other outcome, including failure and error, hides it.
                if (t?.issucc == true && t?.data?.isNotEmpty() == true){
                    if(consult_flag == 1)
                        main_tv_consult.visibility = View.VISIBLE
                    else
                        main_tv_consult.visibility = View.GONE
                }
                else
                    main_tv_consult.visibility = View.GONE
            }

            override fun onError(response: Response?, errorCode: Int, e: java.lang.Exception?) {
                main_tv_consult.visibility = View.GONE
            }
        })
        fragments!!.add(ConsultFragment())
        fragments!!.add(FindFragment())
        fragments!!.add(SetFragment())
        main_vp.adapter = BaseFragmentAdapter(supportFragmentManager, androidx.viewpager.widget.PagerAdapter.POSITION_NONE, fragments!!)
        // A limit equal to the page count keeps all five fragments alive when switching tabs.
        main_vp.offscreenPageLimit = fragments!!.size

        // The home label starts selected, matching the pager's initial item 0.
        localTV = main_tv_home
        localTV?.isSelected = true
    }

    override fun setStatusBar(): ImmersionBar {
        return super.setStatusBar()
    }

    @Subscribe
    fun loginSuc(event: LoginSucEvent) {
        // Both requests run on the IO dispatcher, and nothing happens unless both return non-null
        // JSON. Toasts switch back to Main.
        mainScope.launch {
            withContext(Dispatchers.IO) {
                val json = RequestUtil.getInstance().post("other.dsr.books.gets", MapUtils.getCurrencyMap())
                val homejson = RequestUtil.getInstance().post("other.dsr.data.gets", MapUtils.getCurrencyMap())
                if (json != null && homejson != null) {
                    try {
                        val gson = Gson()
                        val data = json.getJSONArray("data")
                        val homedata = homejson.getJSONArray("data")

                        val datalist: ArrayList<BookBean> = gson.fromJson(data.toString(), object : TypeToken<ArrayList<BookBean>>() {}.type)
                        val homelist: ArrayList<HomeBean> = gson.fromJson(homedata.toString(), object : TypeToken<ArrayList<HomeBean>>() {}.type)

                        // If the server has fewer than 4 books, defaults are seeded and the local
                        // tables are not replaced. For example, 2 server books calls initBookData
                        // and the transaction never runs.
                        if (datalist.size < 4) {
                            BookDataUtil.initBookData()
                            return@withContext
                        }

                        // The tables are cleared and refilled in one transaction, so a failure
                        // part way keeps the local data as it was.
                        MyApp.appContext.getDatabase().use {
                            beginTransaction()
                            try {
                                this.delete("tb_countdown")
                                this.delete("tb_book")
                                // Only the first three items with baseNormal 1 keep it, and later
                                // ones are stored with 0. Only the first item with baseNormal 2 is
                                // stored, and later ones are skipped. Values [1,1,1,1,2,2] are
                                // stored as [1,1,1,0,2].
                                var count = 0 // 计数器，用于计算 baseNormal 为 1 的数据个数
                                var count2 = 0
                                for (item in datalist) {
                                    item.hasChange = 1
                                    if (item.baseNormal == 1) {
                                        // 如果 baseNormal 为 1，并且已经达到限制数量的限制，则将 baseNormal 改为 0 再插入
                                        if (count >= 3) {
                                            item.baseNormal = 0
                                        } else {
                                            count++
                                        }
                                    }

                                    if (item.baseNormal == 2) {
                                        if (count2 >= 1) {
                                            continue
                                        } else {
                                            count2++
                                        }
                                    }
                                    // 将数据插入到 SQLite 数据库中
                                    item.insertSql(MyApp.appContext)
                                }
                                for (item in homelist) {
                                    item.hasChange = 1
                                    item.insertSql(MyApp.appContext)
                                }
                                setTransactionSuccessful()
                            } finally {
                                endTransaction()
                            }
                        }
                        // The cache is reloaded and the change event sent only after the
                        // transaction block has closed.
                        BookDataUtil.getInstance().selectAllBook()
                        BookDataUtil.getInstance().selectAllCD()
                        BookDataUtil.sendChangeEvent()
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShortToast("导入数据成功")
                        }
                    } catch (e: Exception) {
                        LogUtil.e("导入倒数本数据失败", "e:${e.message}")
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShortToast("加载失败")
                        }
                    }
                }
            }
        }
    }

    /**
     * On pages other than home, back returns to the home page. On page 2, a false result from
     * ConsultFragment.onBackPressed consumes the press, and the pager stays.
     */
    override fun onBackPressed() {
        if (main_vp.currentItem != 0) {
            if(main_vp.currentItem == 2) {
                if(fragments?.get(2) is ConsultFragment) {
                    val f = fragments?.get(2) as ConsultFragment?
                    if(f?.onBackPressed() == false)
                        return
                }
            }
            main_vp.setCurrentItem(0, false)
            return
        }

        val t = System.currentTimeMillis()
        if (t - mBackPressed >= TIME_EXIT) {
            ToastUtils.showShortToast("再点击一次返回退出程序")
            mBackPressed = t
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Explode enter transition lasts 1000 ms.
        val explode = Explode() //依次创建并且设置转场动画
        explode.duration = 1000 //设置转场时间
        window.enterTransition = explode //设置转场动画效果

        // The isRegistered check stops a second registration of the same subscriber. Without
        // registration, loginSuc never receives LoginSucEvent.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // 导入其他 app 分享的 database
        shareIntent(intent)
        // 初始化笑话数据
        MyApp.appContext.initJokeBrainData()
        // 百度定位-SDK 初始化
        SDKInitializer.initialize(applicationContext)
        // 设置坐标系
        SDKInitializer.setCoordType(CoordType.BD09LL)
    }

    /**
     * Stops the polling loop before unregistering and stopping the sync service. Otherwise the
     * runnable would keep rescheduling itself and starting the service.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(runnable)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        stopService(Intent(this, WebIntentService::class.java))
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

    }

     /**
      * The no-argument Handler binds to the looper of the thread building the activity, the main
      * thread, so runnable runs there.
      */
     val mHandler: Handler = Handler()

     /**
      * Each run starts the sync service with empty strings and schedules itself again 5000 ms
      * later. After initData it runs at 5 s, 10 s, 15 s and so on until onDestroy removes it.
      */
     val runnable: Runnable = object : Runnable {
        override fun run() {
            // handler自带方法实现定时器
            webNum++
            LogUtil.e("网络数据接口启动", "第${webNum}次循环")
            WebIntentService.startActionSync(this@MainActivity, "", "")
            mHandler.postDelayed(this, (1000 * 5).toLong())
        }
    }
}
