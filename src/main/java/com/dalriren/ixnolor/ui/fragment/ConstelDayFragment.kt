/*
 * Displays one day's fortune from the ConstellationDetailToday passed to the constructor, filling
 * two grids and a summary text in initView. Five rating entries go into a two-column grid with
 * 19dp spacing, and the lucky color, lucky number and matching sign go into a three-column grid. A
 * null bean leaves every text null while the labels and icons still show.
 */
package com.dalriren.ixnolor.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.ConstelDayBottomRCAdapter
import com.dalriren.ixnolor.adpter.ConstelDayRCAdapter
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.ConstellationDetailToday
import com.dalriren.ixnolor.bean.KeyValueBean
import com.dalriren.ixnolor.util.MyDensityUtils

import kotlinx.android.synthetic.main.frg_constel_day.*

class ConstelDayFragment(val bean: ConstellationDetailToday? = null) : BaseFragment() {

    // Holds the five fortune entries, each pairing a label with a text from the bean and a star
    // drawable.
    private var rcList: ArrayList<KeyValueBean>? = null
    private var rcAdapter: ConstelDayRCAdapter? = null
    override fun setResId(): Int {
        return R.layout.frg_constel_day
    }

    override fun initView() {
        rcList = arrayListOf()
        rcList?.add(KeyValueBean("综合运势",bean?.summary,R.drawable.star_1))
        rcList?.add(KeyValueBean("爱情运势",bean?.love,R.drawable.star_2))
        rcList?.add(KeyValueBean("财富运势",bean?.money,R.drawable.star_4))
        rcList?.add(KeyValueBean("事业学业",bean?.career,R.drawable.star_5))
        rcList?.add(KeyValueBean("健康运势",bean?.health,R.drawable.star_3))

        rcAdapter = ConstelDayRCAdapter(R.layout.item_constel_day,rcList)
        constel_day_rc.layoutManager = GridLayoutManager(activity,2)
        // Checked so that repeated initView calls on the same view don't add another spacing
        // decoration.
        if (constel_day_rc.itemDecorationCount == 0){
            val spacing = MyDensityUtils.dip2px(activity, 19f)
            constel_day_rc.addItemDecoration(GridSpacingItemDecoration(2, spacing, true))
        }
        rcAdapter?.bindToRecyclerView(constel_day_rc)

        constel_day_content.setText(bean?.presummary)

        val bottomList = arrayListOf<KeyValueBean>()
        bottomList.add(KeyValueBean("幸运颜色",bean?.color))
        bottomList.add(KeyValueBean("幸运数字",bean?.number))
        bottomList.add(KeyValueBean("速配星座",bean?.star))

        constell_day_bottom_rc.layoutManager = GridLayoutManager(activity,3)
        // Keeps this grid from handling nested scrolling itself.
        constell_day_bottom_rc.isNestedScrollingEnabled = false




        // Three items in three columns fit one row; the adapter is created here and is kept only
        // by the RecyclerView it binds to.
        ConstelDayBottomRCAdapter(R.layout.item_constel_day_bottom,bottomList).bindToRecyclerView(constell_day_bottom_rc)
    }

    override fun initData() {

    }

    override fun initListener() {

    }
}
