/*
 * Shows one constellation's fortune in five tabs loaded from ApiService. initData reads the "id",
 * "img" and "name" extras sent by ConstellationActivity, falling back to id 1 and the xinzuo_1
 * picture, then starts getWebData. getWebData fetches the detail by id in mainScope. It builds the
 * titles and fragments lists in parallel, so entry i of one names the page at entry i of the
 * other, before attaching the pager adapter and linking the tab layout. The listener that
 * initListener adds stays on constellation_dt_tab, so it also styles the tabs created later, when
 * the data arrives.
 */
package com.dalriren.ixnolor.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.ui.fragment.ConstelDayFragment
import com.dalriren.ixnolor.ui.fragment.ConstelWeekFragment
import kotlinx.android.synthetic.main.act_constellation_detail.*
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * 详情
 */
class ConstellationDetailActivity : BaseActivity() {
    /**
     * Constellation id passed to the detail request; it is 1 when no extra is given.
     */
    private var id = 1
    private var fragments : ArrayList<Fragment>?=null
    private var titles : ArrayList<String>?=null
    override fun initData() {
        //获取参数
        if (intent != null) {
            intent.getIntExtra("img",R.mipmap.xinzuo_1).let {
                constell_detail_img.setImageResource(it)
            }
            constell_detail_subtitle.text = intent.getStringExtra("name")
            id = intent.getIntExtra("id",1)
        }
        showTitleBar("运势详情")
        title_bar.setBackgroundResource(0)

        getWebData()

    }

    private fun getWebData() {
        mainScope.launch {
            try {
                val data = ApiService.getInstance().getConstellationDetailData(id)
                cl_loading.visibility = View.GONE
                // Tabs are built only for status 0 with a non-null result. Other replies leave the
                // pager empty and show no message.
                if (data != null && data.status == 0)
                {
                    val resultData = data.result
                    if (resultData != null) {
                        titles = arrayListOf<String>().apply {
                            add("今日运势")
                            add("明日运势")
                            add("本周运势")
                            add("本月运势")
                            // The fifth title is prefixed with the current calendar year from the
                            // device clock.
                            add("${Calendar.getInstance().get(Calendar.YEAR)}运势")
                        }
                        fragments = arrayListOf<Fragment>().apply {
                            // Today and tomorrow use the day fragment, while week, month and year
                            // all reuse ConstelWeekFragment, in the same order as the five titles.
                            add(ConstelDayFragment(resultData.today))
                            add(ConstelDayFragment(resultData.tomorrow))
                            add(ConstelWeekFragment(resultData.week))
                            add(ConstelWeekFragment(resultData.month))
                            add(ConstelWeekFragment(resultData.year))
                        }
                        constellation_dt_vp.adapter = object : FragmentStatePagerAdapter(
                            supportFragmentManager,
                            BEHAVIOR_SET_USER_VISIBLE_HINT
                        ) {
                            override fun destroyItem(container: ViewGroup, position: Int, obj: Any
                            ) = super.destroyItem(container, position, obj)
                            // Both lists are assigned before the adapter is created, so these !!
                            // reads find non-null lists.
                            override fun getCount(): Int = fragments!!.size
                            override fun getItem(position: Int): Fragment = fragments!![position]
                            override fun getPageTitle(position: Int): CharSequence? =
                                titles!![position]
                        }
                        // This is called after the adapter is set, so each tab takes its text from
                        // getPageTitle.
                        constellation_dt_tab.setupWithViewPager(constellation_dt_vp)
                    }
                }
            }catch (e:Exception){ ToastUtils.showShortToast("加载失败") }
        }
    }

    override fun initListener() {
        constellation_dt_tab.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Removing the custom view returns the tab to its default look.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.setCustomView(null)
            }

            // Only the selected tab shows an inflated tab_item_text TextView carrying the tab's
            // own text.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tv = LayoutInflater.from(this@ConstellationDetailActivity)
                    .inflate(R.layout.tab_item_text, constellation_dt_tab, false) as TextView
                tv.text = tab?.text
                tab?.setCustomView(tv)
            }

        })
    }

    override fun initView() {
        setContentView(R.layout.act_constellation_detail)
    }

}
