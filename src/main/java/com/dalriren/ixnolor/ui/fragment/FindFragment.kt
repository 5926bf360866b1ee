/*
 * Builds a two-column grid of tool entries that opens the matching activity when tapped, plus a
 * separate horoscope entry whose visibility follows a saved switch. initView fills mList and binds
 * mAdapter to find_rc. initListener then attaches the tap handler to that adapter, so it only
 * takes effect if initView has already run, because mAdapter starts out null. Taps are routed by
 * comparing the tapped item's name with fixed label strings, so the names added in initView and
 * the when branches must match exactly.
 */
package com.dalriren.ixnolor.ui.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.FindAdapter
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.FindBean
import com.dalriren.ixnolor.ui.activity.BrainActivity
import com.dalriren.ixnolor.ui.activity.CalendarActivity
import com.dalriren.ixnolor.ui.activity.ConstellationActivity
import com.dalriren.ixnolor.ui.activity.DateCalActivity
import com.dalriren.ixnolor.ui.activity.HisActivity
import com.dalriren.ixnolor.ui.activity.JokeActivity
import com.dalriren.ixnolor.ui.activity.SolarActivity
import com.dalriren.ixnolor.ui.activity.XHYActivity
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.MyDensityUtils
import kotlinx.android.synthetic.main.frg_find.*

class FindFragment: BaseFragment() {

    // Created in initView and null until then; while it is null, initListener attaches no item
    // click listener.
    var mAdapter: FindAdapter?=null
    // Backing list for mAdapter; its item names are the keys the tap handler switches on.
    var mList:ArrayList<FindBean>?=null
    var topView:View?=null

    override fun setResId(): Int {
        return R.layout.frg_find
    }

    override fun initData() {
        val swt = DataSaveUtils.getInstance().swt

        // Hidden first, so the entry stays off when swt is null or empty, or when no entry matches
        // and is enabled.
        find_astro.visibility = View.GONE

        // Show the horoscope entry only when the server switch is on
        swt?.forEach {
            // Only a val1 of exactly 1 shows the entry; later entries that do not match leave the
            // visibility as already set.
            if (it.name == "星座运势开关" && it.val1 == 1) {
                find_astro.visibility = View.VISIBLE

            }
        }
    }

    override fun initListener() {
        // The safe call skips wiring when the synthetic view is not available; clickDelay wraps
        // the tap before ConstellationActivity is started.
        find_astro?.let { find_astro.clickDelay {
            activity?.startActivity(Intent(activity,ConstellationActivity::class.java))
        } }

        // position indexes mList directly; a name with no matching branch falls through and does
        // nothing.
        mAdapter?.setOnItemClickListener { adapter, view, position ->

            when(mList!![position].name){
                //历史今天
                "历史今天"->{
                    activity?.startActivity(Intent(activity,HisActivity::class.java))

                }
                //二十四节气
                "二十四节气" ->{
                      activity?.startActivity(Intent(activity,SolarActivity::class.java))

                }
                "日历"->{
                     activity?.startActivity(Intent(activity,CalendarActivity::class.java))

                }
                "星座运势"->{
                     activity?.startActivity(Intent(activity,ConstellationActivity::class.java))

                }
                "日期计算器"->{
                      activity?.startActivity(Intent(activity,DateCalActivity::class.java))

                }
                "脑筋急转弯"->{
                      activity?.startActivity(Intent(activity,BrainActivity::class.java))

                }
                "笑话大全"->{
                      activity?.startActivity(Intent(activity,JokeActivity::class.java))

                }
                "歇后语"->{
                    activity?.startActivity(Intent(activity,XHYActivity::class.java))
                }
            }

        }
    }

    override fun initView() {

        mList= ArrayList()
        // The second argument is the label that is shown and matched in initListener; insertion
        // order is the grid order, filled row by row across the two columns.
        mList?.add(FindBean(R.mipmap.find_calendar,"日历","rili",R.mipmap.find_calendar))
        mList?.add(FindBean(R.mipmap.find_jisuanqi,"日期计算器","xiahuadaquan",R.mipmap.find_jisuanqi))
        mList?.add(FindBean(R.mipmap.todayhistory,"历史今天","once upon a time",R.mipmap.todayhistory))
        mList?.add(FindBean(R.mipmap.find_24jieqi,"二十四节气","ershisijieqi",R.mipmap.find_24jieqi))
        mList?.add(FindBean(R.mipmap.jzw,"脑筋急转弯","xiehouyu",R.mipmap.jzw))
        mList?.add(FindBean(R.mipmap.xiaohua,"笑话大全","constellation",R.mipmap.xiaohua))
        mList?.add(FindBean(R.mipmap.xhy,"歇后语","xiahuadaquan",R.mipmap.xhy))

        mAdapter= FindAdapter(R.layout.item_find,mList)
        // The count check keeps repeated initView calls on the same RecyclerView from stacking
        // spacing decorations, which would widen the gaps each time.
        if (find_rc.itemDecorationCount == 0) {
            // The span of 2 matches the GridLayoutManager below; 5dp is converted to pixels for
            // the current screen density, and false leaves no spacing on the outer edges.
            find_rc!!.addItemDecoration(GridSpacingItemDecoration(2, MyDensityUtils.dip2px(activity!!, 5f), false))
        }
        find_rc!!.layoutManager= GridLayoutManager(activity,2)
        mAdapter?.bindToRecyclerView(find_rc)
    }
}
