/*
 * Shows one tab and one pager page for each book that BookDataUtil returns, with each page being a
 * HomeItemFragment for that book. initView creates the adapter, which reads the shared fragments
 * and titles lists by position, and links the TabLayout to the ViewPager. setData returns early
 * until that adapter exists, and after that it refills both lists and notifies the adapter. The
 * fragment listens on EventBus: a BookAddEvent rebuilds every tab, and an UpdateHomeBeanEvent only
 * refreshes the home-screen app widget.
 */
package com.dalriren.ixnolor.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.appwidget.BaseAppWidget
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.BookAddEvent
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.clickDelay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment : BaseFragment() {
    /**
     * Index i of fragments and index i of titles describe the same page, so the two lists must
     * always be refilled together and stay the same length.
     */
    private var fragments: ArrayList<HomeItemFragment?>? = null
    private var titles: ArrayList<String?>? = null
    private var vpAdapter: FragmentStatePagerAdapter? = null
    private fun setData() {
        if (vpAdapter == null) return
        fragments?.clear()
        titles?.clear()
        val bookData = BookDataUtil.getInstance().bookData
        for (i in vpAdapter!!.count - 1 downTo 0) {
            vpAdapter!!.destroyItem(requireView().findViewById(R.id.home_vp), i, vpAdapter!!.getItem(i))
            requireView().findViewById<TabLayout>(R.id.home_tab).removeTabAt(i)
        }
        // Books are appended in order, so tab i shows book i. A null book still gets a page, with
        // a null title and no book in its arguments.
        for (book in bookData) {
            titles?.add(book?.name)
            fragments?.add(HomeItemFragment.setInstance(book))
        }
        // getItemPosition returns POSITION_NONE, so this notify makes the pager recreate every
        // page. setupWithViewPager also rebuilds the tabs from getPageTitle when the adapter
        // changes.
        requireView().findViewById<TabLayout>(R.id.home_tab).invalidate()
        vpAdapter?.notifyDataSetChanged()
    }

    override fun setResId(): Int {
        return R.layout.frg_home
    }

    override fun initData() {
        setData()
        // The check is needed because EventBus throws if an object that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.home_add)?.run {
            clickDelay {
                   gotoAddCD(null)
            }
        }
        requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.home_tab).addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            @SuppressLint("InflateParams")
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) { //更改字体选中状态
                // The selected tab gets a custom TextView from tab_home_item_text that carries the
                // same text. onTabUnselected clears it, so the tab goes back to its default text
                // view.
                val tabNameTv = LayoutInflater.from(activity)
                        .inflate(R.layout.tab_home_item_text, requireView().findViewById(R.id.home_tab), false) as TextView
                tabNameTv.text = tab?.text
                tab?.customView = tabNameTv
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) { //更改字体选中状态
                tab?.customView = null
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}
        })
    }

    override fun initView() {
        fragments = ArrayList()
        titles = ArrayList()
        // This behaviour makes the pager call setUserVisibleHint on pages as they become current.
        // The state adapter destroys page fragments that go off-screen and keeps only their saved
        // state.
        vpAdapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getItem(position: Int): Fragment {
                // The non-null assertion holds because setData adds a fragment for every book,
                // including a null one.
                return fragments!![position]!!
            }

            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                super.destroyItem(container, position, `object`)
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles!![position]
            }

            // setData builds new pages for every book, so none of the old pages is kept.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }
        // The adapter has to be set before setupWithViewPager so that the first set of tabs is
        // built from its titles.
        requireView().findViewById<ViewPager>(R.id.home_vp).adapter = vpAdapter
        requireView().findViewById<TabLayout>(R.id.home_tab).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.home_vp))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the guarded register in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent) {
        // Each HomeItemFragment reloads its own list on this event, so here only the app widget is
        // told that the data changed.
        BaseAppWidget.updateAppWidget(activity!!, "receive_appwidget_change_data")
    }

    @Subscribe
    fun bookAddEvent(event: BookAddEvent) {
        // Adding a book changes the set of pages, so the whole tab list is rebuilt.
        setData()
    }
}
