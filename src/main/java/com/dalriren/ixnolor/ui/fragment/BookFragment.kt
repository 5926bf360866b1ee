/*
 * Shows the books in a vertical RecyclerView and lets the user add, open, delete or reset them.
 * setData reads every book from BookDataUtil inside mainScope, stores each book's CD count in
 * cd_num, then replaces the contents of topList, the same list the adapter was built with, and
 * notifies the adapter. The fragment registers with EventBus in initData and unregisters in
 * onDestroy, so any BookAddEvent posted in between reloads the list. A child click on a row either
 * opens that book or, on the delete control, asks to delete a book whose baseNormal is 0 together
 * with its CD entries, or to reset any other book to default values.
 */
package com.dalriren.ixnolor.ui.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.BookFgTpAdapter
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.BookAddEvent
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.PromptDialog

import kotlinx.android.synthetic.main.frg_book.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BookFragment : BaseFragment() {
    val TAG = "BookFragment"

    var topList: ArrayList<BookBean>? = null
    var topAdapter: BookFgTpAdapter? = null

    override fun setResId(): Int {
        return R.layout.frg_book
    }

    override fun initView() {
        topList = arrayListOf()
        topAdapter = BookFgTpAdapter(R.layout.item_book_top,topList)
        book_rc.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        // Guard keeps a second 20dp spacing decoration from stacking on the list if initView runs
        // again on the same view.
        if (book_rc.itemDecorationCount == 0) {
            val spacing = MyDensityUtils.dip2px(activity, 20f)
            book_rc.addItemDecoration(GridSpacingItemDecoration(1, spacing, true))
        }

        book_rc.adapter = topAdapter
    }

    private fun setData() {
        mainScope.launch {
            val bookData = BookDataUtil.getInstance().bookData
            for (book in bookData) {
                // cd_num is filled in for every book before the books reach topList, so the count
                // is already set when the adapter is notified.
                book.cd_num = BookDataUtil.getInstance().getCDListByBookId(book.uid,book.baseNormal).size
                LogUtil.e(TAG, book.cd_num.toString())
            }

            // Clearing and refilling topList in place keeps the list object the adapter was given,
            // which notifyDataSetChanged then redraws.
            topList?.clear()
            topList?.addAll(bookData)
            topAdapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        setData()
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        book_add.clickDelay {
            gotoAddBook(null)
        }
        topAdapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.item_book_right_delete) {
                    val bean = topList?.get(position)
                    bean?.let {
                        if (it.baseNormal == 0) {
                            PromptDialog(activity!!,"删除此倒数本会同时删除相关日期管理数据,确认要删除倒数本吗？",object :
                                PromptDialog.CallBack {
                                override fun confirm() {
                                    mainScope.launch {
                                        // Inside forEach, it is each CD entry; after the loop it
                                        // again names the book, which is deleted only after its CD
                                        // entries.
                                        BookDataUtil.getInstance().getCDListByBookId(it.uid)!!.forEach {
                                            BookDataUtil.getInstance().deleteCDData(it)
                                        }
                                        BookDataUtil.getInstance().deleteBookData(it, true)
                                    }
                                }
                            }).show()
                            // Return keeps the reset prompt below from also opening for a book
                            // with baseNormal 0.
                            return
                        }

                        PromptDialog(activity!!,"是否重置此倒数本数据?",object :
                            PromptDialog.CallBack {
                            override fun confirm() {
                                mainScope.launch {
                                    // The default index comes from the book (全部 by type, else its default
                                    // name or its order among the default books), not the list position.
                                    val names = listOf("全部", "生活", "工作", "纪念日")
                                    // Example: a book named 工作 gets 2, while an unlisted name
                                    // gives -1 and fails the check, so the third book with
                                    // baseNormal 1 gets 2 + 1 = 3.
                                    val index = if (it.baseNormal == 2) 0 else names.indexOf(it.name).takeIf { i -> i > 0 }
                                        ?: (topList!!.filter { b -> b.baseNormal == 1 }.indexOf(it) + 1)
                                    it.resetBean(index)
                                    BookDataUtil.getInstance().updateBookData(it, true)
                                }
                            }
                        }).show()
                    }
                } else if(view.id == R.id.item_book_top_add_content){
                    val bookBean = topList?.get(position)
                    gotoBookList(bookBean,position)
                }
            }
        }
    }

    /**
     * Any posted BookAddEvent reloads every book and its CD count through setData.
     */
    @Subscribe
    fun bookAddEvent(event: BookAddEvent) {
        setData()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
