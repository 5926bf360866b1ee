/*
 * Base for the app's screens. In onCreate it fixes portrait orientation, sets up an ImmersionBar
 * status bar, and runs the subclass setup in order: initView, then initData, then initListener. It
 * also opens other screens with their extras and shows tip, top and loading dialogs. It hides the
 * soft keyboard when the user taps outside a focused EditText and reports pause and resume to
 * MobclickAgent. A MainScope lives with the activity and is cancelled in onDestroy, along with the
 * loading dialog and the status bar.
 */
package com.dalriren.ixnolor.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gtdev5.geetolsdk.mylibrary.base.BaseGTActivity
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.gyf.barlibrary.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.ui.MainActivity
import com.dalriren.ixnolor.ui.activity.AddBookActivity
import com.dalriren.ixnolor.ui.activity.AddCDActivity
import com.dalriren.ixnolor.ui.activity.BookListActivity
import com.dalriren.ixnolor.ui.activity.CDDetailActivity
import com.dalriren.ixnolor.ui.activity.ShareActivity
import com.dalriren.ixnolor.ui.activity.WebActivity
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.LoadingDialog
import com.dalriren.ixnolor.widget.TopDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseActivity : BaseGTActivity() {
    // 加载圈
    var loadingDialog: LoadingDialog? = null
    /**
     * Kept so that onDestroy destroys the same bar that setStatusBar built in onCreate.
     */
    var mStatusBar: ImmersionBar? = null
    open val TAG: String = "BaseActivity"
    /**
     * A subclass overrides this with false to keep the keyboard open when the user taps outside an
     * input field.
     */
    open val clickOutCloseKeyBoard: Boolean = true
    /**
     * Coroutines launched here run on the main thread and are cancelled in onDestroy.
     */
    var mainScope: CoroutineScope = MainScope()
    @JvmName("mainScopeOf") fun getMainScope() = mainScope

    /**
     * 跳转增加书本
     */
    fun gotoAddBook(bean: BookBean?, position: Int = 1) {
        // The target screen gets the book under "bean" and the index under "position", and
        // position is 1 when omitted.
        val intent = Intent()
        intent.setClass(this, AddBookActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("position", position)
        startActivity(intent)
    }

    /**
     * 跳转 增加CD
     */
    fun gotoAddCD(bean: HomeBean?, bookId: String? = "") {
        // bean may be null and bookId is an empty string when omitted; both go out as extras.
        val intent = Intent()
        intent.setClass(this, AddCDActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("bookId", bookId)
        startActivity(intent)
    }

    /**
     * 跳转书本列表
     */
    fun gotoBookList(bean: BookBean?, position: Int = 1) {
        val intent = Intent()
        intent.setClass(this, BookListActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("position", position)
        startActivity(intent)
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard(token: IBinder?) {
        // With a null token nothing is hidden.
        if (token != null) {
            val im =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Runs in onCreate before initData, so views set up here exist when data is loaded.
     */
    abstract fun initView()

    abstract fun initData()

    /**
     * Runs last in onCreate, after the back button has been wired.
     */
    abstract fun initListener()

    /**
     * 判断点击位置是否在输入框外
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Only a focused EditText can lead to hiding; any other view, or null, returns false.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            // Bounds are in window coordinates and the tests are strict, so a tap exactly on an
            // edge counts as outside. Example: an EditText at (100, 200) sized 300x50 spans x
            // 100–400 and y 200–250, so a tap at (50, 220) returns true.
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)

        }
        return false
    }

    /**
     * 显示标题
     */
    fun showTitleBar(name: String, center: Boolean = true) {
        // Centered mode shows title_bar_name and hides the left-aligned title, and the other mode
        // does the reverse, so after this call only one of the two is visible.
        if (center) {
            findViewById<TextView>(R.id.title_bar_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_bar_name_left).visibility = View.GONE
            findViewById<TextView>(R.id.title_bar_name).text = name
        } else {
            findViewById<TextView>(R.id.title_bar_name_left).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_bar_name).visibility = View.GONE
            findViewById<TextView>(R.id.title_bar_name_left).text = name
        }
    }

    /**
     * 展示普通提示dialog
     */
    open fun ShowTipDialog(
        context: Activity,
        name: String?,
        content: String?,
        btnText: String?,
        listener: OnDialogClickListener
    ) {
        val centerDialog = CenterDialog(
            context,
            R.layout.dialog_show_tips, intArrayOf(R.id.dialog_bt_dis, R.id.dialog_bt_ok), false
        )
        // OK runs the listener before dismissing, while cancel dismisses before running the
        // listener. Either dismissal is skipped once this activity is finishing.
        centerDialog.setOnCenterClickListener { dialog, view ->
            if (view.id == R.id.dialog_bt_ok) {
                listener.OnDialogOK()
                if (!isFinishing)
                    centerDialog.dismiss()
            }
            if (view.id == R.id.dialog_bt_dis) {
                if (!isFinishing)
                    centerDialog.dismiss()
                listener.OnDialogExit()
            }
        }
        // The texts are set only after show(), and nothing is shown once this activity is
        // finishing.
        if (!isFinishing) {
            centerDialog.show()
            centerDialog.setText(R.id.dialog_tv_title, name)
            centerDialog.setText(R.id.dialog_tv_text, content)
            centerDialog.setText(R.id.dialog_bt_ok, btnText)
        }
    }

    /**
     * 展示Top dialog
     */
    open fun ShowTopDialog(context: Activity, content: String?, listener: OnDialogClickListener) {
        val dialog = TopDialog(
            context,
            R.layout.dialog_show_top, false
        )
        // Both callbacks fire right away, exit then OK, whether or not the dialog is later shown.
        // No button handling is attached to this dialog.
        listener.OnDialogExit()
        listener.OnDialogOK()
        if (!context.isFinishing) {
            dialog.show()
            dialog.setText(R.id.dialog_tv_text, content)
        }
    }

    /**
     * 全局点击事件，
     * 判断点击事件是否是点击到键盘外。如果是，就隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the first press of a gesture is checked, not moves or releases.
        if (ev.action == MotionEvent.ACTION_DOWN) {//获得当前得到焦点的View
            val v: View? = currentFocus
            if (clickOutCloseKeyBoard) {
                if (isShouldHideKeyboard(v, ev)) {
                    // v is not null here, because isShouldHideKeyboard returns true only for an
                    // EditText.
                    hideKeyboard(v!!.windowToken)
                }
            }
        }
        // The event always goes on to normal dispatch, so the tap still reaches its target after
        // the keyboard hides.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 跳转详情
     */
    fun gotoCDDetail(id: String) {
        val intent = Intent()
        intent.setClass(this, CDDetailActivity::class.java)
        // The detail screen receives only the item id, under the "id" extra.
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * 跳转 mainactivity
     */
    fun gotoMain() {
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
    }

    /**
     * 跳转 分享
     */
    fun gotoShare(bean: HomeBean?, gy: String) {
        val intent = Intent()
        intent.setClass(this, ShareActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("gy", gy)
        startActivity(intent)
    }

    /**
     * 跳转到网页
     */
    fun gotoWeb(type: Int) {
        val intent = Intent()
        intent.setClass(this, WebActivity::class.java)
        // Only the type number is passed, under the "type" extra.
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * 隐藏加载圈
     */
    fun hideLoadingDialog() {
        // The dialog is dismissed but kept, so the next showLoadingDialog reuses it.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState)
        // setStatusBar is open, so a subclass can return its own bar configuration before init
        // applies it.
        mStatusBar = setStatusBar()
        mStatusBar?.init()
        initView()
        initData()
        // The safe call skips this for layouts without title_bar_img_back.
        findViewById<ImageView>(R.id.title_bar_img_back)?.clickDelay {
            finish()
        }
        initListener()

    }

    override fun onDestroy() {
        // The loading dialog is dismissed first, while the activity is still alive.
        if (loadingDialog != null)
            loadingDialog!!.dismiss()
        super.onDestroy()
        if (mStatusBar != null)
            mStatusBar!!.destroy()
        // Cancelling here stops any coroutine still running in mainScope once the screen is gone.
        mainScope.cancel()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     *
     * 设置状态栏
     */
    open fun setStatusBar(): ImmersionBar {
        return ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white).keyboardEnable(true)
    }

    /**
     * 显示加载圈
     */
    fun showLoadingDialog() {
        // The dialog is created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }
}
