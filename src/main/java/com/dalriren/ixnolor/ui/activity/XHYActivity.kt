/*
 * Shows a swipeable stack of cards loaded from ApiService, and fetches another batch whenever a
 * card is swiped out or the stack empties. initView builds the list, adapter, touch helper and
 * card layout manager, and initData then starts the first load. getData appends to the rcList that
 * both the adapter and the touch callback hold. Three buttons swipe the top card left, right or
 * down, sharing one click timer.
 */
package com.dalriren.ixnolor.ui.activity

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonSyntaxException
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.XHYRCAdapter
import com.dalriren.ixnolor.base.ApiService
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.XhyListBean
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.widget.cardlib.CardLayoutManager
import com.dalriren.ixnolor.widget.cardlib.CardSetting
import com.dalriren.ixnolor.widget.cardlib.CardTouchHelperCallback
import com.dalriren.ixnolor.widget.cardlib.OnSwipeCardListener
import com.dalriren.ixnolor.widget.cardlib.utils.ReItemTouchHelper
import kotlinx.android.synthetic.main.act_xhy.*
import kotlinx.coroutines.launch

class XHYActivity : BaseActivity() {

    var rcAdapter: XHYRCAdapter? = null
    /**
     * Created in initView; a getData call before that leaves the list untouched because of the
     * null-safe calls.
     */
    var rcList: ArrayList<XhyListBean>? = null

    private var page: Int = 1

    /**
     * Minimum gap in milliseconds between two button-driven swipes, shared by all three buttons.
     */
    var SPACE_TIME: Long = 600
    /**
     * Stays null until initView runs, so button presses before then do nothing.
     */
    var mReItemTouchHelper: ReItemTouchHelper? = null
    var lastClickTime: Long = 0

    /**
     * Results are appended rather than replacing the list, so it grows by one batch for every
     * successful request.
     */
    private fun getData() {
        showLoadingDialog()
        mainScope.launch {
            try {
                var map = HashMap<String, Any>()
                map["appkey"] = "YOUR_APP_KEY"
                var result =
                    ApiService.getInstance().getXHYData(map)
                if (result != null && result.status == 0) {
                   var bean = result.result
                    bean?.list?.let {
                        LogUtil.e("歇后语", "${it[0].content}")
                        rcList?.addAll(it)
                        // Passes the same list instance that was just extended, so the adapter and
                        // the swipe callback keep seeing one list.
                        rcAdapter?.setNewData(rcList)
                        hideLoadingDialog()
                    } ?: throw JsonSyntaxException("数据为空")
                } else {
                    // A null result, a missing list or a non-zero status is routed into the
                    // catch, so the user sees the same failure toast as for a network error.
                    throw JsonSyntaxException("数据为空")
                }
            } catch (e: Exception) {
                // Any failure lands here, including network errors and empty data, and leaves the
                // list unchanged.
                ToastUtils.showShortToast("加载失败")
                hideLoadingDialog()
            }
        }
    }

    override fun setStatusBar(): ImmersionBar {
        return super.setStatusBar().statusBarDarkFont(true)
    }

    override fun initData() {
        getData()
    }

    override fun initListener() {
        xhy_left.setOnClickListener {
            // Example: lastClickTime starts at 0, so the first press passes; after a press at
            // t=1000, a press at t=1400 (gap 400) is ignored and one at t=1700 (gap 700) swipes.
            if (System.currentTimeMillis() - lastClickTime > SPACE_TIME) {
                lastClickTime = System.currentTimeMillis()
                mReItemTouchHelper?.swipeManually(ItemTouchHelper.LEFT)
            }
        }
        xhy_right.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > SPACE_TIME) {
                lastClickTime = System.currentTimeMillis()
                mReItemTouchHelper?.swipeManually(ItemTouchHelper.RIGHT)
            }
        }
        xhy_center.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > SPACE_TIME) {
                lastClickTime = System.currentTimeMillis()
                mReItemTouchHelper?.swipeManually(ItemTouchHelper.DOWN)
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.act_xhy)
        showTitleBar("歇后语")
        title_bar.setBackgroundResource(0)
        title_bar_name.setTextColor(resources.getColor(R.color.cl_title))
        title_bar_img_back.setImageResource(R.mipmap.back_black)

        // Must be created before the callback below, which dereferences rcList with !!.
        rcList = ArrayList()
        rcAdapter = XHYRCAdapter(R.layout.item_xhy, rcList)
        // The setting label lets the nested apply on xhy_rc refer to this CardSetting instead of
        // the RecyclerView.
        CardSetting().apply setting@{
            setSwipeListener(object : OnSwipeCardListener<XhyListBean> {
                override fun onSwipedClear() {
                    getData()
                }

                // Every card swiped out triggers another request, so each swipe adds a batch.
                override fun onSwipedOut(viewHolder: RecyclerView.ViewHolder?, item: XhyListBean?, position: Int) {
                    getData()
                }

                override fun onSwiping(
                    viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, position: Int
                ) {
                }
            })

            xhy_rc.apply {
                var mCallback = CardTouchHelperCallback(xhy_rc, rcList!!, this@setting)
                // Stored in the field so the buttons can drive the same helper that the layout
                // manager uses.
                mReItemTouchHelper = ReItemTouchHelper(mCallback)
                var cardLayoutManager = CardLayoutManager(mReItemTouchHelper!!, this@setting)
                layoutManager = cardLayoutManager
                rcAdapter?.bindToRecyclerView(xhy_rc)
            }

        }
    }

}
