/*
 * Shows a centred dialog listing a single sync option and, when its button is pressed, replaces
 * the local book and countdown tables with lists fetched from the server. The press runs a
 * coroutine on the app object's main scope: the button is locked, WebIntentService is stopped,
 * both lists are posted for and parsed on the IO dispatcher, and the tables are rewritten inside
 * one transaction. If fewer than four books come back, the tables are left alone and the dialog
 * closes. Helper calls then refresh BookDataUtil and send a change event, and loadingEnd restores
 * the button on every path.
 */
package com.dalriren.ixnolor.widget

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.SyscDataRcAdapter
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.SysDataBean
import com.dalriren.ixnolor.ui.service.RequestUtil
import com.dalriren.ixnolor.ui.service.WebIntentService
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.database
import java.util.UUID
import kotlinx.android.synthetic.main.dg_sysc_data.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.db.delete

class SyscDataDialog(context: Context, val object_content: String, val object_type: String) : BaseDialog(context) {
    private val mList = ArrayList<SysDataBean>()
    private var mAdapter: SyscDataRcAdapter? = null
    private var mPosition: Int = 0
    private val activity: Context = context

    override fun initViews() {
        window!!.setGravity(Gravity.CENTER)
        window!!.setWindowAnimations(R.style.DialogCentreAnim)

        dg_sysc_data_cancel.clickDelay {
            dismiss()
        }

        mList.add(SysDataBean(R.mipmap.sysc_data_2, R.mipmap.sysc_data_2_select, "下载云端数据", "所有本地数据将被删除并替换为云端数据", true))

        mAdapter = SyscDataRcAdapter(R.layout.item_sysc_data, mList)
        dg_sysc_data_rc.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The count check keeps a second divider from being added if initViews runs again on the
        // same RecyclerView.
        if (dg_sysc_data_rc.itemDecorationCount == 0) {
            dg_sysc_data_rc.addItemDecoration(ListDivider.get(1f, R.color.cl_line, 0))
        }
        mAdapter?.bindToRecyclerView(dg_sysc_data_rc)

        //同步数据
        dg_sysc_data_btn.clickDelay {
             // The coroutine runs on a scope held by the application object, not by the dialog.
             MyApp.appContext.mainScope.launch {
                 loadingOnLine()
                 MyApp.appContext.stopService(Intent(MyApp.appContext, WebIntentService::class.java))
                 //获取网络数据
                 withContext(Dispatchers.IO) {
                     // The two requests run one after the other on the IO thread, and the block
                     // below needs both of them to return non-null.
                     val jsonObject = RequestUtil.getInstance().post("other.dsr.books.gets", MapUtils.getCurrencyMap())
                     val jsonObjectCd = RequestUtil.getInstance().post("other.dsr.data.gets", MapUtils.getCurrencyMap())

                     // If either response is null, nothing is shown to the user; only the
                     // loadingEnd call after withContext runs.
                     if (jsonObject != null && jsonObjectCd != null) {
                         try {
                             val gson = Gson()
                             val datas = jsonObject.getJSONArray("data")
                             val datasCd = jsonObjectCd.getJSONArray("data")

                             val webBookList = gson.fromJson<ArrayList<BookBean>>(datas.toString(), object : TypeToken<ArrayList<BookBean>>() {

                             }.type)

                             val webCDList = gson.fromJson<ArrayList<HomeBean>>(datasCd.toString(), object : TypeToken<ArrayList<HomeBean>>() {

                             }.type)

                             //如果获取出来的数据过少，则不删除本地数据
                             if(webBookList.size<4){
                                 // Example: if the server returns 3 books, neither table is
                                 // touched; the button is reset, the dialog closes, and the IO
                                 // block returns, so loadingEnd also runs again afterwards.
                                 BookDataUtil.initBookData()
                                 withContext(Dispatchers.Main) {
                                     loadingEnd()
                                     dismiss()

                                 }
                                 return@withContext
                             }
                             //清除所有Countdown不做检查
                             MyApp.appContext.database.use {
                                 // Both tables are emptied and refilled in one transaction, so the
                                 // server lists fully replace local data, and a step that throws
                                 // leaves the local data as it was.
                                 beginTransaction()
                                 try {
                                     delete("tb_countdown")

                                     //清除所有Book表数据
                                     delete("tb_book")

                                     //插入网络数据到本地
                                     var defaultBookCount = 0
                                     // Counters for the capping rules below: at most three books
                                     // keep baseNormal 1, and only the first book with baseNormal
                                     // 2 is written.
                                     var haveTimingBook:Boolean = false

                                     webBookList.iterator().apply {
                                         while (hasNext()){
                                             val bookBean = next()
                                             // Every row from the server is written with hasChange
                                             // set to 1.
                                             bookBean.hasChange = 1

                                             //检查默认书本是否超出最大数量，没有则插入本地
                                             if (bookBean.baseNormal == 1) {
                                                 // Example: with five books marked baseNormal 1, the
                                                 // first three keep it and are counted, while the
                                                 // fourth and fifth are set to 0 but are still
                                                 // inserted.
                                                 if(defaultBookCount >= 3){
                                                     //已达到最大数量时，修改成不是展示书；
                                                     bookBean.baseNormal = 0
                                                 }else{
                                                     defaultBookCount++
                                                 }
                                             }
                                             if (bookBean.baseNormal == 2) {
                                                 // Any later book with baseNormal 2 is skipped by
                                                 // continue and never inserted. Books demoted from 1
                                                 // to 0 are not affected by this check.
                                                 if(haveTimingBook){
                                                     continue
                                                 }else{
                                                     haveTimingBook = true
                                                 }
                                             }
                                             bookBean.insertSql(MyApp.appContext)
                                         }
                                     }

                                     webCDList.iterator().apply {
                                         while (hasNext()){
                                             val homebean = next()
                                             homebean.hasChange = 1
                                             homebean.insertSql(MyApp.appContext)
                                         }
                                     }
                                     // This is reached only if every delete and insert above
                                     // finished without throwing, so endTransaction in the finally
                                     // block commits only in that case.
                                     setTransactionSuccessful()
                                 } finally {
                                     endTransaction()
                                 }
                             }

                             // These calls run only after the transaction block has ended without
                             // an exception, and the change event is sent after both selects.
                             BookDataUtil.getInstance().selectAllBook()
                             BookDataUtil.getInstance().selectAllCD()
                             BookDataUtil.sendChangeEvent()


                             // The toast and dismiss are moved to the main thread because UI calls
                             // cannot run on the IO dispatcher.
                             withContext(Dispatchers.Main) {
                                 ToastUtils.showShortToast("导入数据成功")
                                 dismiss()

                             }

                         } catch (e: Exception) {
                             // Parsing and database errors end up here. The dialog stays open, the
                             // user is told, and the button is restored at the end.
                             LogUtil.e("先导入倒数本数据失败", "e:" + e.message)
                             withContext(Dispatchers.Main) {
                                 ToastUtils.showShortToast("加载失败")
                             }
                         }
                     }

                 }
                 // This runs on the main scope after the IO block returns on every path: success,
                 // the short-list early return, null responses and caught exceptions. It puts the
                 // button back into its idle state.
                 loadingEnd()
             }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dg_sysc_data
    }

    /**
     * No show or dismiss animators are supplied; the window animation set in initViews is the only
     * animation.
     */
    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        // A dim amount of 0.9 darkens most of the screen behind the dialog.
        return 0.9f//设置半透明
    }


    /**
     * This reverses loadingOnLine by making the button clickable again and restoring its idle
     * label.
     */
    private fun loadingEnd() {
        dg_sysc_data_btn.isClickable = true
        dg_sysc_data_btn.text = "开始同步云端数据"
    }

    private fun loadingOnLine() {
        // Turning off clicks while the requests run stops a second sync from starting on top of
        // the first one.
        dg_sysc_data_btn.isClickable = false
        dg_sysc_data_btn.text = "访问网络中..."
    }

    companion object {
        fun getUUID(): String {
            // A random UUID is 36 characters long including four hyphens, so the returned string
            // has 32 hexadecimal characters.
            return UUID.randomUUID().toString().replace("-", "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added to the window, so this call
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)  //点击外部区域关闭dialog
        setCancelable(true)   //设置dialog可取消，响应返回键

    }
}
