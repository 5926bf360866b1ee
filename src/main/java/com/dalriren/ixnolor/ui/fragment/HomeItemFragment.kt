/*
 * Lists the CDs of one book in a vertical RecyclerView. setInstance stores the book as a
 * Parcelable argument, and onCreateView reads it back each time the view is created. rcList is the
 * list object the adapter holds. setData clears and refills that same list from
 * BookDataUtil.getCDListByBookId, and does this on start and again on every UpdateHomeBeanEvent.
 * Tapping a row opens CDDetailActivity with the row position and the book.
 */
package com.dalriren.ixnolor.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.HomeItemAdapter
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.ui.activity.CDDetailActivity
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.clickDelay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeItemFragment : BaseFragment() {
    /**
     * This stays null when the fragment was built without a book, and then setData leaves the list
     * as it is.
     */
    var bookBean: BookBean? = null
    var rcAdapter: HomeItemAdapter? = null
    var rcList: ArrayList<HomeBean>? = null
    override fun setResId(): Int {
        return R.layout.frg_home_item
    }

    private fun setData() {
        if (bookBean != null) {
            val rcItems = BookDataUtil.getInstance().getCDListByBookId(bookBean!!.uid, bookBean!!.baseNormal)
            // The list is refilled in place instead of being replaced, so the adapter keeps
            // working on the same object.
            rcList?.clear()
            rcList?.addAll(rcItems)
            rcAdapter?.setNewData(rcList)
            // The check makes sure the empty view is set only once across repeated reloads.
            if (rcAdapter?.emptyView == null) {
                rcAdapter?.setEmptyView(R.layout.empty_home_item)
            }
        }
    }

    override fun initData() {
        setData()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        rcAdapter?.run {
            clickDelay { _, _, position ->
                val intent = Intent(activity, CDDetailActivity::class.java)
                // The position counts within this book's list only, so the detail screen also
                // needs bookBean to locate the item.
                intent.putExtra("localPosition", position)
                intent.putExtra("bookBean", bookBean)
                startActivity(intent)
            }
        }
    }

    override fun initView() {
        rcList = ArrayList()
        rcAdapter = HomeItemAdapter(R.layout.item_home_new, rcList)
        LogUtil.e("测试：碎片:$baseView", "测试：碎片:" + requireView().findViewById<RecyclerView>(R.id.home_item_rc) + "+")
        // One column with 5dp spacing, converted to pixels, including the edges. The count check
        // stops spacing from stacking if this runs again on the same RecyclerView.
        if (requireView().findViewById<RecyclerView>(R.id.home_item_rc).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.home_item_rc).addItemDecoration(GridSpacingItemDecoration(1, MyDensityUtils.dip2px(activity, 5f), true))
        requireView().findViewById<RecyclerView>(R.id.home_item_rc).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // setEmptyView with a layout id inflates its view against the RecyclerView that is bound
        // here.
        this.rcAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.home_item_rc))
    }

    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent) {
        setData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // bookBean is taken from the arguments each time the view is created, before the call is
        // passed to the base class.
        bookBean = arguments?.getParcelable("bookBean")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * The book goes into arguments rather than a constructor parameter, so Android can restore
         * it when it re-creates the fragment. A null book is stored as null.
         */
        fun setInstance(bookBean: BookBean?): HomeItemFragment {
            val fragment = HomeItemFragment()
            val bundle = Bundle()
            bundle.putParcelable("bookBean", bookBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
