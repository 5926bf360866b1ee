/*
 * Shows the text fields of the optional ConstellationDetailWeek bean as a vertical list. initView
 * turns each non-empty field into a KeyValueBean row with a title and an icon, then binds
 * ClWeekRCAdapter to the RecyclerView.
 */
package com.dalriren.ixnolor.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.ClWeekRCAdapter
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.ConstellationDetailWeek
import com.dalriren.ixnolor.bean.KeyValueBean

/**
 * bean defaults to null; then every check in initView fails and the list stays empty.
 */
class ConstelWeekFragment(val bean: ConstellationDetailWeek? = null) : BaseFragment() {
    private var rcList: ArrayList<KeyValueBean>? = null
    private var rcAdapter: ClWeekRCAdapter? = null

    override fun setResId(): Int = R.layout.frg_constel_week
    override fun initData() {}
    override fun initListener() {}
    override fun initView() {
        rcList = ArrayList()
        // Rows are added in a fixed order: summary, love, health, money, career. A null or empty
        // field gets no row, so if only love and money are set, the list has two entries.
        if (null != bean && null != bean.summary && "" != bean.summary) {
            rcList?.add(KeyValueBean("综合运势", bean.summary, R.mipmap.xin_dt_zh))
        }

        if (null != bean && null != bean.love && "" != bean.love) {
            rcList?.add(KeyValueBean("感情运势", bean.love, R.mipmap.xin_dt_love))
        }

        if (null != bean && null != bean.health && "" != bean.health) {
            rcList?.add(KeyValueBean("健康运势", bean.health, R.mipmap.xin_dt_health))
        }

        if (null != bean && null != bean.money && "" != bean.money) {
            rcList?.add(KeyValueBean("财运运势", bean.money, R.mipmap.xin_dt_money))
        }

        if (null != bean && null != bean.career && "" != bean.career) {
            rcList?.add(KeyValueBean("工作运势", bean.career, R.mipmap.xin_dt_study))
        }

        // requireView() throws if the fragment's view does not exist yet, so this setup relies on
        // initView running after the view is created.
        rcAdapter = ClWeekRCAdapter(R.layout.item_constel_week, rcList)
        requireView().findViewById<RecyclerView>(R.id.constel_week_rc).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rcAdapter?.bindToRecyclerView(requireView().findViewById(R.id.constel_week_rc))
    }

}
