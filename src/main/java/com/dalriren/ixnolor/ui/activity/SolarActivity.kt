/*
 * Shows solar-term information. initData loads the current term and the full term list, fills the
 * name and lunar-date text and a three-column grid, then requests details for the list entry whose
 * name matches the current term. getDetail fetches one term by id and overwrites the same name and
 * calendar views, plus a scrollable introduction. Tapping a grid item also triggers getDetail.
 * rcList is the adapter's backing list, so it is filled in place and followed by
 * notifyDataSetChanged. Each network call runs in mainScope between showLoadingDialog and
 * hideLoadingDialog, and failures are shown as toasts.
 */
package com.dalriren.ixnolor.ui.activity

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.SolarAdapter
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.SolarListBean

import kotlinx.coroutines.launch

class SolarActivity : BaseActivity() {

    /**
     * Created in initView and handed to the adapter; initData appends to it and the click listener
     * reads from it by position.
     */
    var rcList: ArrayList<SolarListBean>? = null
    var rcAdapter: SolarAdapter? = null

    var topTimeView: View? = null
    var topSongView: View? = null

    override fun initData() {
        mainScope.launch {
            showLoadingDialog()
            try {
                val body = ApiService.getInstance().getSolarTermsData()
                // A status of 0 counts as success; any other status, or a null body, goes to the
                // toast branch with the server's msg or the fixed empty-data text.
                if (body != null && body.status == 0) {
                    body.result?.let {
                        it.now?.let { bean ->
                            findViewById<TextView>(R.id.solar_name).text = bean.name
                            bean.lunar?.let { lunar ->
                                val sbStr = StringBuilder()
                                // Each lunar entry gets a leading space, so ["a", "b"] becomes " a
                                // b".
                                lunar.iterator().forEach { l -> sbStr.append(" $l") }
                                findViewById<TextView>(R.id.solar_lunar_calendar).text =
                                    sbStr.toString()
                            }
                        }
                    }
                    body.result?.let {
                        it.list?.let { terms ->
                            rcList?.addAll(terms)
                            rcAdapter?.notifyDataSetChanged()
                            // getDetail launches its own coroutine and returns at once, so each
                            // matching term starts a separate request; a missing jieqiid falls
                            // back to 1.
                            terms.iterator().forEach { term ->
                                if (term.name == body.result?.now?.name) {
                                    getDetail(term.jieqiid ?: 1)
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showShortToast(body?.msg ?: "数据为空！")
                }
            } catch (e: Exception) {
                ToastUtils.showShortToast("网络数据解析出错！")
            }
            // Runs after success, an error status or an exception alike, so an empty grid always
            // gets the placeholder layout.
            rcAdapter?.setEmptyView(R.layout.gt_emptyview)
            hideLoadingDialog()
        }
    }

    override fun initListener() {

        // The adapter must already exist when this runs; while rcAdapter is null the safe call
        // registers nothing.
        rcAdapter?.setOnItemClickListener { adapter, view, position ->

            mainScope.launch {
                val item = rcList?.get(position)
                // Id 1 is used when the position has no item or the item has no jieqiid.
                getDetail(item?.jieqiid ?: 1)
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.act_solar)
        rcList = ArrayList()
        rcAdapter = SolarAdapter(R.layout.item_solar, rcList)
        findViewById<RecyclerView>(R.id.solar_rc).layoutManager = GridLayoutManager(this, 3)
        rcAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.solar_rc))

        showTitleBar("")
        // Resource 0 clears the title bar's background.
        findViewById<ConstraintLayout>(R.id.title_bar).setBackgroundResource(0)

    }

    fun getDetail(id: Int) {
        mainScope.launch {
            showLoadingDialog()
            try {
                val body = ApiService.getInstance().getSolarTermsDatadel(id)
                if (body != null && body.status == 0) {
                    body.result?.let {
                        it.jianjie?.let { intro ->
                            findViewById<TextView>(R.id.solar_txt)?.text = intro
                            findViewById<TextView>(R.id.solar_txt)?.movementMethod =
                                ScrollingMovementMethod();//设置文本可滚动
                            // Resets the scroll offset, which would otherwise carry over from the
                            // previously shown term's text.
                            findViewById<TextView>(R.id.solar_txt).scrollTo(0, 0);//让文本显示在最 最上面
                            // Keeps the scrollbar visible so the text reads as scrollable.
                            findViewById<TextView>(R.id.solar_txt)?.isScrollbarFadingEnabled =
                                false;
                        }
                    }
                    body.result?.let {
                        it.name?.let { name ->
                            findViewById<TextView>(R.id.solar_name)?.text = name
                        }
                    }
                    body.result?.let {
                        // Only the first entry's time is shown; an empty list throws inside the
                        // try and ends in the parse-error toast.
                        it.list?.let { times ->
                            findViewById<TextView>(R.id.solar_lunar_calendar)?.text =
                                times[0].time
                        }
                    }
                } else {
                    ToastUtils.showShortToast(body?.msg ?: "数据为空！")
                }
            } catch (e: Exception) {
                ToastUtils.showShortToast("网络数据解析出错！")
            }
            hideLoadingDialog()
        }
    }
}
