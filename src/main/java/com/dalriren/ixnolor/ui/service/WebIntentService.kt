/*
 * Queues sync work on Android's IntentService and, for the sync action, posts local records to the
 * server through RequestUtil. startActionSync starts the service only while MyApp counts at least
 * one activity. Each sync intent sends at most one record: the first queued deletion, or else the
 * first book, or else the first HomeBean whose hasChange is not 1. Records are read from and
 * written back to the BookDataUtil singleton.
 */
package com.dalriren.ixnolor.ui.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.DeleteBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.ReflectionUtil
import com.dalriren.ixnolor.util.UserDataUtils

import kotlinx.coroutines.launch

private const val ACTION_SYNC = "com.dalriren.ixnolor.ui.service.action.SYNC"
private const val ACTION_BAZ = "com.dalriren.ixnolor.ui.service.action.BAZ"

private const val EXTRA_PARAM1 = "com.dalriren.ixnolor.ui.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "com.dalriren.ixnolor.ui.service.extra.PARAM2"

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so
 * handleActionSync calls run one after another.
 */
class WebIntentService : IntentService("WebIntentService") {


    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_SYNC -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                // A null intent matches no branch, and an intent missing either extra is ignored.
                if (param1 != null && param2 != null) {
                    handleActionSync(param1, param2)
                }
            }
            ACTION_BAZ -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                if (param1 != null && param2 != null) {
                    handleActionBaz(param1, param2)
                }
            }
        }
    }

    private fun handleActionBaz(param1: String, param2: String) {

    }

    // Syncs one pending change per call: a deletion first, else a changed book, else a changed countdown.
    private fun handleActionSync(param1: String, param2: String) {
        if (!UserDataUtils.getInstance().isUserLogin) {
            return
        }
        // Deletions come first: while this list has entries, no book or HomeBean edit is sent.
        val list: List<DeleteBean> = BookDataUtil.getInstance().getDeleteList()
        val map: MutableMap<String, String> = MapUtils.getCurrencyMap()
        if (list.isNotEmpty()) {
            val bean: DeleteBean = list[0]
            if (!TextUtils.isEmpty(bean.uid)) {
                map["uid"] = bean.uid!!
                // Type 0 selects the books endpoint; any other type selects the data endpoint.
                if (bean.type == 0) {
                    RequestUtil.getInstance().post("other.dsr.books.del", map)
                } else {
                    RequestUtil.getInstance().post("other.dsr.data.del", map)
                }

            }
            // The entry is removed even when its uid is empty, so such an entry is dropped without
            // a request.
            BookDataUtil.getInstance().removeDeleteData(bean)
        } else {
            val bookList: List<BookBean> = BookDataUtil.getInstance().bookData
            for (bookItem: BookBean in bookList) {
                // Items with hasChange 1 are skipped. The update below passes 1 as its third
                // argument and runs on the app's main scope, so it may finish after this method
                // returns.
                if (bookItem.hasChange != 1) {
                    RequestUtil.getInstance().post("other.dsr.books.edit", ReflectionUtil.objectToMap(bookItem))
                    MyApp.getAppContext().getMainScope().launch {
                        BookDataUtil.getInstance().updateBookData(bookItem, false, 1)
                    }

                    // Returning here sends one book per intent; HomeBean items are sent only once
                    // no book has a hasChange other than 1.
                    return
                }
            }
            val cdList: List<HomeBean> = BookDataUtil.getInstance().cdData
            for (cdItem: HomeBean in cdList) {
                if (cdItem.hasChange != 1) {
                    RequestUtil.getInstance().post("other.dsr.data.edit", ReflectionUtil.objectToMap(cdItem))
                    MyApp.getAppContext().getMainScope().launch {
                        BookDataUtil.getInstance().updateCDData(cdItem, false, 1)
                    }


                    return
                }
            }

        }
    }

    companion object {
        @JvmStatic
        fun startActionSync(context: Context, param1: String, param2: String) {
            // With a count of zero, nothing is started and only a log line is written.
            if (MyApp.mActivityCount == 0) {
                LogUtil.e("webIntentService", "app位于后台")
                return;
            }
            try {
                val intent = Intent(context, WebIntentService::class.java).apply {
                    action = ACTION_SYNC
                    putExtra(EXTRA_PARAM1, param1)
                    putExtra(EXTRA_PARAM2, param2)
                }
                // Newer Android versions throw IllegalStateException when a background app calls
                // startService; the catch logs it instead of passing it to the caller.
                context.startService(intent)
            } catch (e: Exception) {
                LogUtil.e("webIntentService", "app位于后台")
            }

        }

        @JvmStatic
        fun startActionBaz(context: Context, param1: String, param2: String) {
            val intent = Intent(context, WebIntentService::class.java).apply {
                action = ACTION_BAZ
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }


}
