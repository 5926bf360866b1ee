/*
 * Shows the items of one book and keeps them current. initView takes the book from the "bean"
 * extra and binds the adapter over rcList to a vertical list. initData fills that list from
 * BookDataUtil, then reloads the book in a coroutine to draw its cover, and subscribes to
 * EventBus. UpdateHomeBeanEvent refreshes the list, and BookAddEvent reloads the book and its
 * cover. Tapping an item opens CDDetailActivity with its index and the book.
 */
package com.dalriren.ixnolor.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.HomeItemAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.BookAddEvent
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.clickDelay
import kotlinx.android.synthetic.main.act_book_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BookListActivity : BaseActivity() {

    /**
     * The adapter holds this same list, so setData clears and refills it in place.
     */
    var rcList: ArrayList<HomeBean>? = null
    var rcAdapter: HomeItemAdapter? = null
    var bean: BookBean? = null

    /**
     * Passed to gotoAddBook; set from the "position" extra in setBg, default 1.
     */
    var mPosition: Int = 1

    override fun initData() {
        setData()
        setBg()
        // Guarded so the instance registers once; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        book_list_add.clickDelay {
            gotoAddCD(null, bean?.uid)
        }
        title_bar_img_back.clickDelay {
            finish()
        }
        title_bar_img_right.clickDelay{
            gotoAddBook(bean, mPosition)
        }

        // Items with a null uid are ignored; others open the detail screen with the tapped index
        // and the current book.
        rcAdapter?.clickDelay { _, _, i ->
            rcList?.run {
                this[i].uid ?: return@run
                val intent = Intent(this@BookListActivity, CDDetailActivity::class.java)
                intent.putExtra("localPosition", i)
                intent.putExtra("bookBean", bean)
                startActivity(intent)
            }
        }
    }
    /**
     * 设置内容
     */
    private fun setData() {
        // Needs bean to be set, which initView does from the intent; items are looked up by the
        // book's uid and baseNormal.
        val cdList = BookDataUtil.getInstance().getCDListByBookId(bean!!.uid,bean!!.baseNormal)
        rcList?.clear()
        rcList?.addAll(cdList)
        rcAdapter?.setNewData(rcList)
    }

    private fun setBg() {
        // The book is fetched again by uid so the cover and bean match stored data; if there is no
        // book the activity finishes.
        mainScope.launch {
            var newBean = bean
            if (newBean != null) {
                newBean = BookDataUtil.getInstance().getBookData(newBean.uid)
                bean = newBean
                mPosition = intent.getIntExtra("position",1)
            }
            if(bean != null) {
                GlideApp.with(this@BookListActivity).load(bean?.cover).placeholder(R.mipmap.bg_book_list)
                    .error(R.mipmap.bg_book_list).into(book_list_bg)
            }else {
                finish()
            }
        }
    }

    /**
     * 更新至列表
     */
    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent) {
        setData()
    }


    @Subscribe
    fun bookAddEvent(event: BookAddEvent){
        setBg()
    }

    override fun initView() {
        setContentView(R.layout.act_book_list)
        if (intent != null) {
            bean = intent.getParcelableExtra("bean")
            rcList = ArrayList()
            rcAdapter = HomeItemAdapter(R.layout.item_home_new, rcList)
            // Checked so the spacing decoration is never added twice.
            if (book_list_rc.itemDecorationCount == 0) {
                book_list_rc.addItemDecoration(GridSpacingItemDecoration(1, 12,true))
            }
            book_list_rc.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
            rcAdapter?.bindToRecyclerView(book_list_rc)
            // The empty layout shows whenever the list has no items.
            rcAdapter?.setEmptyView(R.layout.include_empty)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //如果已经注册过了，则需要反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    override fun setStatusBar(): ImmersionBar {
        // Keeps the base status bar settings and switches to dark icons.
        return super.setStatusBar().statusBarDarkFont(true)
    }
}
