/*
 * Shows an update dialog that lists release notes from a GetNewBean and, on a button press,
 * downloads the APK and hands it to the package installer. b() fills a RecyclerView from the
 * bean's log and wires the button to updateApp(). updateApp() swaps the button for a
 * NumberProgressBar and starts GTDownloadUtils. Its listener stores the result in file and
 * currentProgress, then posts message codes 1002, 1003 or 1004 to handler. The handler updates the
 * bar, dismisses the dialog, or launches the installer; if the install intent throws or the
 * download fails, downurl is opened in a VIEW intent instead.
 */
package com.dalriren.ixnolor.widget

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean
import com.gtdev5.geetolsdk.mylibrary.util.GTDownloadUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.gtdev5.geetolsdk.mylibrary.widget.NumberProgressBar
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.DLApkAdapter
import com.dalriren.ixnolor.util.clickDelay
import java.io.File
import java.util.ArrayList

/**
 * mGetNewBean may be null, in which case downurl is null and the default release note is shown;
 * mAuthority is only used as the FileProvider authority on Android N and later.
 */
class DownloadApkDialog(context: Context, val mGetNewBean: GetNewBean?, val mAuthority: String) : BaseDialog(context) {

    var rcAdapter: DLApkAdapter? = null
    var rcList: ArrayList<String>? = null
    /**
     * Written by onDownloading just before message 1003 is sent, and read when the handler runs,
     * so the bar shows the latest value and may skip intermediate ones.
     */
    var currentProgress: Int = 0
    /**
     * Assigned in onDownloadSuccess before 1002 is posted; the 1002 branch dereferences it with
     * !!, so that order must hold.
     */
    var file: File? = null

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * dialog, so every branch below runs on that thread whichever thread the download callbacks
     * use.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The dialog is dismissed first, so it is gone whether or not the installer
                // starts.
                1002 -> {
                    //下载完成
                    ToastUtils.showShortToast("下载完成")
                    dismiss()
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.putExtra("name", "")
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        val contentUri: Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            contentUri = FileProvider.getUriForFile(c, mAuthority, file!!)
                        } else {
                            contentUri = Uri.fromFile(file)
                        }
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                        // NEW_TASK lets startActivity succeed even when the context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        c.startActivity(intent)
                    } catch (e: Exception) {
                        Log.e("安装失败", e.toString())
                        if (!TextUtils.isEmpty(mGetNewBean?.downurl)) {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            intent.data = Uri.parse(mGetNewBean?.downurl)
                            c.startActivity(intent)
                        }
                    }
                }
                1003 -> {
                    //数字进度条
                    if (findViewById<NumberProgressBar>(R.id.number_progressBar) != null) {
                        val progressBar = findViewById<NumberProgressBar>(R.id.number_progressBar)
                        progressBar.progress = currentProgress
                    }
                }
                // This branch only toasts and dismisses; the browser fallback for a failed
                // download is started by onDownloadFailed itself.
                1004 -> {
                    ToastUtils.showShortToast("下载失败，打开浏览器进行下载更新")
                    dismiss()
                }

            }


        }
    }

    /**
     * App更新
     */
    private fun updateApp() {
        // With no network, only a toast appears and the button stays visible, so the user can
        // press it again.
        if (Utils.isNetworkAvailable(c)) {
            //将更新按钮隐藏，显示进度条
            val thisTvBtn = findViewById<PressedTextView>(R.id.dg_dl_apk_btn)
            thisTvBtn.visibility = View.GONE
            val mProgressBar = findViewById<NumberProgressBar>(R.id.number_progressBar)
            mProgressBar.visibility = View.VISIBLE
            GTDownloadUtils.get()
                    .download(mGetNewBean?.downurl, "Update", object : GTDownloadUtils.OnDownloadListener {
                        override fun onDownloadSuccess(files: File) {
                            file = files
                            handler.sendEmptyMessage(1002)
                        }

                        override fun onDownloading(progress: Int) {
                            currentProgress = progress
                            handler.sendEmptyMessage(1003)
                        }

                        // Posts 1004 before opening downurl, but the browser starts at once, while
                        // the dismiss waits until the handler runs.
                        override fun onDownloadFailed() {
                            handler.sendEmptyMessage(1004)
                            if (!TextUtils.isEmpty(mGetNewBean?.downurl)) {
                                val intent = Intent()
                                intent.action = "android.intent.action.VIEW"
                                intent.data = Uri.parse(mGetNewBean?.downurl)
                                c.startActivity(intent)
                            }

                        }
                    })
        } else {
            ToastUtils.showShortToast("当前网络不可用，请检查网络")
        }

    }


    /**
     * Supplies the layout resource holding the button, progress bar and list.
     */
    override fun a(): Int {
        return R.layout.dg_download_apk
    }

    override fun b() {
        // In this class, dismiss is only called from handler, so the dialog stays up until the
        // download succeeds or fails.
        setCancelable(false)
        rcList = ArrayList()
        // The log is split on '\n' and blank lines are dropped, so "a\n\nb\n" gives two rows, "a"
        // and "b"; a null bean or empty log gives the single default row.
        if (mGetNewBean != null && !TextUtils.isEmpty(mGetNewBean.log)) {
            for (l in mGetNewBean.log.split('\n')) {
                if (!TextUtils.isEmpty(l)) {
                    rcList?.add(l)
                }
            }
        } else {
            rcList?.add("多处功能优化，体验更流畅，服务更稳定，马上更新吧！")
        }
        rcAdapter = DLApkAdapter(R.layout.item_dl_apk, rcList)
        val recyclerView = findViewById<RecyclerView>(R.id.dg_dl_apk_rc)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rcAdapter?.bindToRecyclerView(findViewById(R.id.dg_dl_apk_rc))

        val widgetBtn = findViewById<PressedTextView>(R.id.dg_dl_apk_btn)
        // updateApp hides this button once the network check passes, so a started download cannot
        // be triggered twice.
        widgetBtn.clickDelay {
            updateApp()
        }
    }

    override fun c(): AnimatorSet? {
        return null
    }

    override fun d(): AnimatorSet? {
        return null
    }

    override fun e(): Float {
        return 0.9f
    }
}
