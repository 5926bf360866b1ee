/*
 * Shows the countdowns of one book as a horizontal pager, one item per page, over a darkened
 * background image that follows the page on screen. The book and starting index come from the
 * intent, or are found from a countdown id. setData loads the book's list from BookDataUtil, keeps
 * localPosition within range and scrolls to it. A scroll listener keeps localPosition, the
 * "n/total" title and the background in step, and the delete, edit, save and share buttons all act
 * on the item at localPosition. The activity registers with EventBus in initData and unregisters
 * in onDestroy, and each UpdateHomeBeanEvent reloads the list through setData.
 */
package com.dalriren.ixnolor.ui.activity

import android.graphics.Bitmap
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.DetailAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.UpdateHomeBeanEvent
import com.dalriren.ixnolor.util.BitmapUtil
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.GlidePlaceholderDrawable
import com.dalriren.ixnolor.util.PermissionDialog
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.PromptDialog

import jp.wasabeef.glide.transformations.ColorFilterTransformation

import kotlinx.android.synthetic.main.act_cd_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CDDetailActivity : BaseActivity() {
    override val TAG = "CDDetailActivity"
    /**
     * The book whose countdowns are paged; setData does nothing while it is null.
     */
    var bookBean: BookBean? = null
    /**
     * Index into mList of the page on screen; the title, the background and every button read it,
     * so it must stay in step with the pager.
     */
    var localPosition = 0
    private var mList: ArrayList<HomeBean>? = null
    private var mAdapter: DetailAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Last URL passed to setDetailImgBg; while it is empty the next call takes the plain
     * first-load path instead of the cross-fade.
     */
    private var beforeBg: String? = null

    override fun initView() {
        setContentView(R.layout.act_cd_detail)
        bookBean = intent.getParcelableExtra("bookBean")
        localPosition = intent.getIntExtra("localPosition", 0)
        // gotoCDDetail sends only the countdown's "id": find its book and its place in that book.
        intent.getStringExtra("id")?.let { id ->
            val cd = BookDataUtil.getInstance().getCDData(id) ?: return@let
            bookBean = BookDataUtil.getInstance().getBookData(cd.bookId)
            // The index comes from the same getCDListByBookId call that setData later makes, so it
            // points at the matching page.
            localPosition = BookDataUtil.getInstance().getCDListByBookId(cd.bookId, bookBean?.baseNormal ?: 1).indexOf(cd)
        }
        mList = ArrayList()
        mAdapter = DetailAdapter(R.layout.item_cd_detail, mList)
        cd_detail_title_bar_img_back.clickDelay {
            finish()
        }
        mLinearLayoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Child views go back to the shared pool when the RecyclerView is detached.
        mLinearLayoutManager?.setRecycleChildrenOnDetach(true)

        cd_detail_rc!!.layoutManager = mLinearLayoutManager
        // Each fling settles on exactly one item, so the first visible position in the scroll
        // listener is the page being shown.
        PagerSnapHelper().attachToRecyclerView(cd_detail_rc!!)
        mAdapter?.bindToRecyclerView(cd_detail_rc)
    }

    override fun initData() {
        setData()
        // The guard stops a repeated initData call from registering twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Reloads from BookDataUtil on every call, so it serves both the first load and update events.
     * mList is cleared and refilled rather than replaced, so the adapter keeps the same list
     * object.
     */
    private fun setData() {
        if (bookBean != null) {
            val list: ArrayList<HomeBean> =
                BookDataUtil.getInstance().getCDListByBookId(bookBean!!.uid, bookBean!!.baseNormal)
            mList?.clear()
            mList?.addAll(list)
            mAdapter?.setNewData(mList)
            if (list.size == 0) {
                finish()//删的只有一个 就直接退出
                return
            }
            // After a delete shrinks the list, a stale index is pulled back to the last item. For
            // example, localPosition 2 with a new two-item list becomes 1.
            if (list.size <= localPosition) {
                localPosition = list.size - 1
            }
            setDetailImgBg(list[localPosition].backgroundWeb)
            cd_detail_rc!!.scrollToPosition(localPosition)
            // The title is 1-based: index 0 in a three-item list shows "1/3".
            cd_detail_title_bar_name!!.text = String.format("%d/%d", localPosition + 1, list.size)//1/3
        }
    }

    /**
     * 设置图片背景
     * @param imgUrl 图片地址
     */
    private fun setDetailImgBg(imgUrl: String?) {
        if (!TextUtils.isEmpty(beforeBg)) {//获取第一次成功过了
            // The cross-fade needs the current drawable as its placeholder, so it is used only
            // when that drawable has a real size; otherwise control falls through to the
            // first-load path.
            if (cd_detail_bg!!.drawable != null && cd_detail_bg!!.drawable.intrinsicWidth != 0 && cd_detail_bg!!.drawable.intrinsicHeight != 0) {
                try {
                    // Fades from the background already on screen to the new one, so a page change
                    // does not flash the fallback image. Disk caching keeps both the source and
                    // the transformed result.
                    GlideApp.with(this)
                        .load(imgUrl)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(GlidePlaceholderDrawable(resources, cd_detail_bg!!.drawable))
                        .error(R.mipmap.fengjin1)
                        .transform(ColorFilterTransformation(0x30000000))
                        .into(cd_detail_bg!!)
                } catch (e: Exception) {
                }
                // Set after the try block, so a load that throws still counts as the last
                // background.
                beforeBg = imgUrl
                return
            }
        }

        // First load, or no usable drawable: no animation, and the fengjin1 mipmap serves as
        // placeholder, thumbnail and error image, with the same colour filter as the cross-fade
        // path.
        try {
            GlideApp.with(this)
                .load(imgUrl)
                .dontAnimate()
                .error(R.mipmap.fengjin1)
                .placeholder(R.mipmap.fengjin1)
                .thumbnail(GlideApp.with(this).load(R.mipmap.fengjin1))
                .transform(ColorFilterTransformation(0x30000000))
                .into(cd_detail_bg!!)
        } catch (e: Exception) {
        }

        // Once this holds a non-empty URL, later calls take the cross-fade path.
        beforeBg = imgUrl
    }

    override fun initListener() {
        if (cd_detail_rc != null) {
            cd_detail_rc!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Acts only when scrolling has stopped, so the title and background change
                    // once per page rather than during a drag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val position: Int =
                            mLinearLayoutManager!!.findFirstVisibleItemPosition()
                        // Skips NO_POSITION and any index past the reloaded list. It also skips
                        // the page already shown, so a snap back to the same page does not reload
                        // the background.
                        if (position != RecyclerView.NO_POSITION && mList!!.size > position && position != localPosition) {
                            localPosition = position
                            cd_detail_title_bar_name!!.text = String.format(
                                "%d/%d",
                                localPosition + 1,
                                mList!!.size
                            )
                            setDetailImgBg(
                                mList!![localPosition].backgroundWeb
                            )
                        }
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }

        cd_detail_tv_delete.clickDelay {
            // Returns quietly when the list is shorter than the stored index.
            if (localPosition >= mList!!.size) {
                return@clickDelay
            }
            PromptDialog(
                this,
                "确认删除${mList!![localPosition]?.name}这个事件吗？",
                object : PromptDialog.CallBack {
                    override fun confirm() {
                        // mList is not edited here; setData refreshes it when an
                        // UpdateHomeBeanEvent arrives, and closes the activity if the book has no
                        // countdowns left.
                        mainScope.launch {
                            ToastUtils.showShortToast("删除倒计时" + (mList!![localPosition]?.name))
                            BookDataUtil.getInstance().deleteCDData(mList!![localPosition], true)
                        }
                    }
                }).show()
        }
        cd_detail_title_bar_img_edit.clickDelay {
            // Opens the editor for the countdown on the current page.
            gotoAddCD(mList!![localPosition])
        }
        cd_detail_tv_save.clickDelay {
            //view截图
            if (!XXPermissions.isGranted(this, PermissionDialog.Permissions)) {
                // The explanation dialog appears before the system request and is dismissed in
                // both callbacks.
                PermissionDialog.showDialog(this, "权限使用说明：", "储存权限：保存图片")
                XXPermissions.with(this).permission(PermissionDialog.Permissions)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            all: Boolean
                        ) {
                            PermissionDialog.getDialog(this@CDDetailActivity).dismiss()
                            // save runs only when every requested permission was granted; a
                            // partial grant just closes the dialog.
                            if (all) save()
                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            never: Boolean
                        ) {
                            // The default onDenied runs first, before this method closes the
                            // dialog and shows its toast.
                            super.onDenied(permissions, never)
                            PermissionDialog.getDialog(this@CDDetailActivity).dismiss()
                            ToastUtils.showShortToast("您已拒绝储存权限，请手动前往设置页授权")
                        }
                    })
            } else {
                save()
            }
        }
        cd_detail_tv_share.clickDelay {
            if (mList!=null && mList!!.size>localPosition){//保护下防止出意外
                val bean = mList!![localPosition]
                // The item's bz text goes to gotoShare, or an empty string when it is null.
                gotoShare(bean,mList!![localPosition].bz?:"")
            }
        }
    }

    @Subscribe
    fun updateEvent(event: UpdateHomeBeanEvent) {
        setData()
    }

    private val CHECK_LOCATION_PERMISSITONS = 1
    private fun save() {
        mainScope.launch {
            // The view is drawn to a bitmap on the main thread; only the gallery write moves to
            // Dispatchers.IO.
            val screenShot: Bitmap = BitmapUtil.viewToBitmap(cd_detail_content!!)

            val imagePath: String? = withContext(Dispatchers.IO) {
                // 保存图片到手机相册
                BitmapUtil.saveImageToGallery(this@CDDetailActivity, screenShot)
            }
            // A null path from saveImageToGallery is reported as a failed save.
            if (imagePath != null) {
                ToastUtils.showShortToast("图片保存成功！")
            } else {
                ToastUtils.showShortToast("图片保存失败！")
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering updates to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setStatusBar(): ImmersionBar {
        // The status bar is transparent so the background image shows under it.
        return ImmersionBar
            .with(this)
            .transparentStatusBar()
            .navigationBarAlpha(0.5f)
            .navigationBarEnable(false)
    }


}
