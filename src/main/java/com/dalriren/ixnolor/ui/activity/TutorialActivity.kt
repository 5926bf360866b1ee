/*
 * Presents an eight-step guide to adding a home-screen widget as a vertical list, where a
 * PagerSnapHelper snaps to one step per swipe. initView sets the layout and the titled bar.
 * initData builds the step list and wires the RecyclerView, so it needs that layout in place
 * first.
 */
package com.dalriren.ixnolor.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.TutorialRcAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.TutorBean

/**
 * 小部件添加教程
 */
class TutorialActivity : BaseActivity() {
    private var rcList: ArrayList<TutorBean>? = null

    private var rcAdapter: TutorialRcAdapter? = null

    override fun initData() {
        // The app name is inserted into step 5, so that step tells the user to pick the icon
        // labelled with this app's name.
        val string = resources.getString(R.string.app_name)

        // Steps are added in display order, each pairing its caption with a matching screenshot
        // drawable.
        rcList = ArrayList()
        rcList!!.add(TutorBean("1、打开手机界面", R.drawable.jiaocheng_1))
        rcList!!.add(TutorBean("2、用食指和大拇指如图所示进行滑动", R.drawable.jiaocheng_2))
        rcList!!.add(TutorBean("3、此时下方出现“窗口小工具”图标", R.drawable.jiaocheng_3))
        rcList!!.add(TutorBean("4、可以看到有知很多小工具，在下方位置用手指往右边滑动", R.drawable.jiaocheng_4))
        rcList!!.add(
            TutorBean(
                "5、以时钟为例，在这里选择“时钟”图标，若需添加本应用倒计时，则选择“${string}”图标",
                R.drawable.jiaocheng_5
            )
        )
        rcList!!.add(TutorBean("6、此时屏幕上面就出现了时钟", R.drawable.jiaocheng_6))
        rcList!!.add(TutorBean("7、点击空白的位置，退出选择工权具的模式", R.drawable.jiaocheng_7))
        rcList!!.add(
            TutorBean(
                "8、想要删掉这个小工具的话，可以拖动时钟到“移除”的位置上面就可以将时钟小工具删掉了",
                R.drawable.jiaocheng_8
            )
        )

        rcAdapter = TutorialRcAdapter(R.layout.item_tutor, rcList)
        findViewById<RecyclerView>(R.id.tutorial_rc).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.tutorial_rc).adapter = rcAdapter
        // Snapping settles scrolling on a single item, turning the vertical list into page-by-page
        // steps.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.tutorial_rc))
    }

    /**
     * No listeners are needed; the list is read-only and swiping is handled by the snap helper.
     */
    override fun initListener() {
    }

    override fun initView() {
        setContentView(R.layout.act_tutorial)
        showTitleBar("小部件添加教程", true)
    }
}
