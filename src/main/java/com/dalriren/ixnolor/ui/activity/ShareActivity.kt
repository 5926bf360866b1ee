/*
 * Builds a shareable image from a HomeBean passed in the intent, offering five templates, each a
 * NormalShareFragment page in a ViewPager chosen from a horizontal thumbnail list. Whenever the
 * template, the custom background or the note changes, the activity posts a ShareNoteChangeEvent
 * over EventBus with the note, addressData and shareBg. The note is posted only after a 400 ms
 * pause in typing. Save and share both render the visible page through
 * BaseShareFragment.getBitmap() in mainScope and write it to the gallery on the IO dispatcher.
 * Save then shows a toast, and share passes the saved file to GTShareUtils.shareImage.
 */
package com.dalriren.ixnolor.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.gyf.barlibrary.ImmersionBar
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.BaseFragmentAdapter
import com.dalriren.ixnolor.adpter.ShareRcAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.ShareNoteChangeEvent
import com.dalriren.ixnolor.bean.ShareTypeBean
import com.dalriren.ixnolor.ui.fragment.BaseShareFragment
import com.dalriren.ixnolor.ui.fragment.NormalShareFragment
import com.dalriren.ixnolor.util.BitmapUtil
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.BGAddDialog
import kotlinx.android.synthetic.main.act_share.*
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class ShareActivity : BaseActivity() {
    override val TAG: String
        get() = "ShareActivity"
    override val clickOutCloseKeyBoard: Boolean
        get() = false

    /**
     * Requested under CHECK_STORAGE_PERMISSIONS before save() or share() runs, when
     * PermissionUtils.checkPermission reports they are missing.
     */
    private var storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val CHECK_STORAGE_PERMISSIONS = 1
    private val RESULT_ACTION_SETTING = 1
    private val PermissionsLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Read from the "bean" intent extra in initView; initData dereferences it with !!, so it must
     * be set before initData runs.
     */
    var bean: HomeBean? = null
    /**
     * Last note text seen by the debounce watcher; comparing against it keeps an unchanged text
     * from restarting the timer.
     */
    var note : String = ""
    var rcList: ArrayList<ShareTypeBean>? = null
    var fragments: ArrayList<Fragment>? = null
    var rcAdapter: ShareRcAdapter? = null
    /**
     * Taken from the "gy" extra and handed unchanged to every template fragment.
     */
    var gy:String? = null
    override fun setStatusBar(): ImmersionBar {

        return super.setStatusBar().statusBarDarkFont(true)

    }
    /**
     * rcList and fragments are filled in the same order, so thumbnail position i always selects
     * pager page i; adding a template means adding to both lists together.
     */
    override fun initData() {
        rcList = ArrayList()
        fragments = ArrayList()
        rcList?.add(ShareTypeBean(R.mipmap.share_bg_1, R.layout.include_share_2,0))
        rcList?.add(ShareTypeBean(R.mipmap.share_bg_2, R.layout.include_share_3,1))
        rcList?.add(ShareTypeBean(R.mipmap.share_bg_3, R.layout.include_share_4,2))
        rcList?.add(ShareTypeBean(R.mipmap.share_bg_4, R.layout.include_share_5,3))
        rcList?.add(ShareTypeBean(R.mipmap.share_bg_5, R.layout.include_share_6,4))

        fragments?.add(NormalShareFragment.instance(rcList!!.get(0).layoutId,bean!!,gy,R.mipmap.share_bg_1))
        fragments?.add(NormalShareFragment.instance(rcList!!.get(1).layoutId,bean!!,gy,R.mipmap.share_bg_2))
        fragments?.add(NormalShareFragment.instance(rcList!!.get(2).layoutId,bean!!,gy,R.mipmap.share_bg_3))
        fragments?.add(NormalShareFragment.instance(rcList!!.get(3).layoutId,bean!!,gy,R.mipmap.share_bg_4))
        fragments?.add(NormalShareFragment.instance(rcList!!.get(4).layoutId,bean!!,gy,R.mipmap.share_bg_5))

        rcAdapter = ShareRcAdapter(R.layout.item_share, rcList)
        act_share_rc.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcAdapter?.bindToRecyclerView(act_share_rc)
        (act_share_rc.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        share_vp.setAdapter(BaseFragmentAdapter(supportFragmentManager,androidx.viewpager.widget.PagerAdapter.POSITION_NONE,fragments!!))

    }

    override fun initListener() {


        // Tapping the already visible template does nothing. Tapping another clears any custom
        // background, both shareBg and bean.background, and posts the event with a null
        // background. It then resets the preview to white and jumps to the page without a scroll
        // animation.
        rcAdapter.clickDelay{ _, _, position ->
            if (position != share_vp.currentItem){
                rcAdapter?.notifyChangeItem(position)
                shareBg = null
                bean?.background = null
                EventBus.getDefault().post(ShareNoteChangeEvent(note,addressData,shareBg))
                share_select_bg_img.setImageResource(R.color.white)
                share_vp.setCurrentItem(position,false)
            }
        }

        share_edit.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Example: "a" typed at 0 ms and "ab" at 300 ms. The second change removes the first
            // runnable, so a single event carrying "ab" is posted at about 700 ms.
            override fun afterTextChanged(s: Editable?) {
                // Debounce: each change of the note cancels the pending post. The note is only
                // sent once typing has paused for 400 ms.
                if (note != s.toString()){
                    editHandler.removeCallbacks(editRunnable)
                    note = s.toString()
                    editHandler.postDelayed(editRunnable,400)
                }

            }
        })

        share_select_bg_cl.clickDelay {
            // Picking an image shows it in the preview and posts its path as the background.
            // Cancelling clears the background and resets the preview to white.
            BGAddDialog.useDialog(this, "设置日期管理事件背景", object : BGAddDialog.CallBack {
                override fun cameraClick(path: String) {
                    // Glide load errors are swallowed, so shareBg is still set and posted even if
                    // the preview fails to show.
                    try {
                        GlideApp.with(this@ShareActivity).load(path)
                                .transition(DrawableTransitionOptions.withCrossFade()).into(share_select_bg_img)
                    }catch (e:Exception){

                    }
                    shareBg = path
                    EventBus.getDefault().post(ShareNoteChangeEvent(note,addressData,shareBg))
                }

                override fun cancelBg() {
                    shareBg = null
                    EventBus.getDefault().post(ShareNoteChangeEvent(note,addressData,shareBg))
                    share_select_bg_img.setImageResource(R.color.white)
                }

            }).show()
        }

        share_share_tv.clickDelay {
            // If permission is missing, an explanatory dialog comes first. share() runs only after
            // the user confirms and the storage permissions are granted; choosing exit does
            // nothing.
            if (!PermissionUtils.checkPermission(this)) {
                ShowTopDialog(this,"用于分享图片场景",object :OnDialogClickListener{
                    override fun OnDialogOK() {
                        PermissionUtils.checkAndRequestMorePermissions(this@ShareActivity, storagePermissions, CHECK_STORAGE_PERMISSIONS,object : PermissionUtils.PermissionRequestSuccessCallBack{
                            override fun onHasPermission() {
                                share()
                            }

                        })
                    }

                    override fun OnDialogExit() {

                    }

                })

            }else{
                share()
            }
        }


        share_save_tv.clickDelay {
            // Same permission flow as the share button, ending in save() instead.
            if (!PermissionUtils.checkPermission(this)) {
                ShowTopDialog(this,"用于保存图片场景",object :OnDialogClickListener{
                    override fun OnDialogOK() {
                        PermissionUtils.checkAndRequestMorePermissions(this@ShareActivity, storagePermissions, CHECK_STORAGE_PERMISSIONS,object : PermissionUtils.PermissionRequestSuccessCallBack{
                            override fun onHasPermission() {
                                save()
                            }

                        })
                    }

                    override fun OnDialogExit() {

                    }

                })
            }else{
                save()
            }
        }
    }

    /**
     * The page is picked by the pager's current item, so the saved image matches the visible
     * template. The bitmap is taken on the main thread, and only the gallery write moves to IO.
     */
    private fun save(){
        mainScope.launch {
            val fragment = if (fragments != null){
                fragments!![share_vp.currentItem]
            }else{
                null
            }
            val bitmap = (fragment as BaseShareFragment).getBitmap()
            val strUrl = withContext(Dispatchers.IO){
                BitmapUtil.saveImageToGallery(this@ShareActivity,bitmap)
            }
            // Success is judged only by saveImageToGallery returning a non-null path.
            ToastUtils.showShortToast( if (strUrl != null) "图片保存成功！" else "图片保存失败！")
        }

    }


    private fun share(){
        // Shares directly only for a logged-in user whose vip record exists and whose isIsout is
        // false. Everyone else gets a dialog that opens VipActivity on confirm, while exiting the
        // dialog still shares.
        if (UserDataUtils.getInstance().isUserLogin && DataSaveUtils.getInstance().vip != null){
            if (!DataSaveUtils.getInstance().vip.isIsout){
                shareBitmap()
                return
            }
        }
        DialogUtil.ShowTipDialog(this, getString(R.string.app_name), "购买vip可去除水印,是否前往购买？", "确定", object : OnDialogClickListener {
            override fun OnDialogOK() {
                startActivity(Intent(this@ShareActivity, VipActivity::class.java))
            }

            override fun OnDialogExit() {
                shareBitmap()
            }
        })
    }

    var addressData: String? = null
    var shareBg:String? = null

    override fun onResume() {
        super.onResume()
    }

    /**
     * Saves the visible page to the gallery exactly as save() does, then shares the resulting file
     * path under the given provider authority.
     */
    private fun shareBitmap(){
        mainScope.launch {

            val fragment = if (fragments != null){
                fragments!![share_vp.currentItem]
            }else{
                null
            }

            val bitmap = (fragment as BaseShareFragment).getBitmap()
            val strUrl = withContext(Dispatchers.IO){
                BitmapUtil.saveImageToGallery(this@ShareActivity,bitmap)
            }
            GTShareUtils.shareImage(this@ShareActivity, File(strUrl!!),"com.welronix.jnrdsr.provider")

        }
    }

    /**
     * The text from bean.bz is set before this method adds its watcher, so that watcher does not
     * run for the initial value.
     */
    override fun initView() {
        setContentView(R.layout.act_share)
        if (intent != null) {
            bean = intent.getParcelableExtra<HomeBean>("bean")
            share_edit.setText(bean?.bz)
            gy = intent.getStringExtra("gy")
        }

        showTitleBar("")
        title_bar.setBackgroundResource(0)
        share_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Blank or whitespace-only text hides share_btn_fl and leaves the counter as it was.
            override fun afterTextChanged(s: Editable) {
                val str: String = s.toString()
                if (!TextUtils.isEmpty(s.toString().trim { it <= ' ' })) {
                    share_btn_fl.visibility = View.VISIBLE
                    // Example: pasting 120 characters deletes characters 100 to 119 and puts the
                    // cursor at 100. The deletion fires this watcher again with length 100, and
                    // that pass sets the counter to "100/100".
                    if (str.length > 100) {
                        // Cut in place, so the note watcher reads the same 100 characters.
                        s.delete(100, str.length)
                        share_edit.setSelection(100)
                    } else {
                        tv_bz_sum.text = "${str.length}/100"
                    }
                } else {
                    share_btn_fl.visibility = View.GONE
                }
            }

        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending debounced post so no event is sent after the activity is destroyed.
        editHandler.removeCallbacks(editRunnable)
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it uses the main looper and editRunnable runs on the UI thread.
     */
    private var editHandler : Handler = Handler()

    // Posts the current note, address and background once typing has paused.
    private var editRunnable: Runnable = object : Runnable{
        // Reads note, addressData and shareBg at run time, so the event carries their latest
        // values rather than those from when the post was scheduled.
        override fun run() {

            EventBus.getDefault().post(ShareNoteChangeEvent(note,addressData,shareBg))
        }
    }


}
