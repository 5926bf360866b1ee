/*
 * An abstract fragment base that builds its screen lazily. The layout from setResId is inflated
 * once and reused, and initView, initListener and initData run only after the activity is created
 * and the fragment has been reported visible through setUserVisibleHint. prepareFetchData is the
 * one gate that both callbacks go through, and it reads three flags that onDestroyView resets so a
 * rebuilt view is set up again. The class also offers helpers that start other screens with
 * extras, show or hide a shared loading dialog, and set up a title bar in the inflated layout, and
 * it holds a main-thread coroutine scope that is cancelled in onDestroy.
 */
package com.dalriren.ixnolor.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.ui.MainActivity
import com.dalriren.ixnolor.ui.activity.AddBookActivity
import com.dalriren.ixnolor.ui.activity.AddCDActivity
import com.dalriren.ixnolor.ui.activity.BookListActivity
import com.dalriren.ixnolor.ui.activity.CDDetailActivity
import com.dalriren.ixnolor.ui.activity.WebActivity
import com.dalriren.ixnolor.widget.LoadingDialog
import com.dalriren.ixnolor.widget.TopDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseFragment : Fragment() {
    /**
     * Last value passed to setUserVisibleHint; it starts false, so nothing is initialised until a
     * true hint arrives.
     */
    private var isVisibleToUser = false
    private var isViewInitiated = false
    private var isDataInitiated = false
    var loadingDialog: LoadingDialog? = null
    var mainScope: CoroutineScope = MainScope()
    /**
     * The JVM name mainScopeOf keeps this method from clashing with the property's generated
     * getter of the same signature.
     */
    @JvmName("mainScopeOf") fun getMainScope() = mainScope
    var baseView: View? = null
    /**
     * Stays true until initView and initListener have run for the current view; while true it also
     * holds back fragmentVisible.
     */
    private var isFirstInitView = true

    val PICTURE_PERMISSION = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    val PICTURE_PERMISSION2 = arrayOf(Manifest.permission.CAMERA)

    abstract fun setResId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun initListener()

    /**
     * fragment可见回调
     */
    open fun fragmentVisible(isVisibleToUser: Boolean) {

    }

    /**
     * Both listener callbacks are invoked at once, before the dialog appears; the dialog is shown
     * and its text set only while the activity is not finishing.
     */
    open fun ShowTopDialog(context: Activity, content: String?, listener: OnDialogClickListener) {
        val dialog = TopDialog(context, R.layout.dialog_show_top, false)
        listener.OnDialogExit()
        listener.OnDialogOK()
        if (!context.isFinishing) {
            dialog.show()
            dialog.setText(R.id.dialog_tv_text, content)
        }
    }

    /**
     * Each navigation helper does nothing while the fragment is detached, because activity is null
     * then.
     */
    fun gotoMain() {
        val intent = Intent()
        activity?.let {
            intent.setClass(it, MainActivity::class.java)
            startActivity(intent)
        }
    }

    fun gotoAddCD(bean: HomeBean?, bookId: String? = "") {
        val intent = Intent()
        activity?.let {
            intent.setClass(it, AddCDActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("bookId", bookId)
            startActivity(intent)
        }
    }

    fun gotoCDDetail(id: String) {
        val intent = Intent()
        activity?.let {
            intent.setClass(it, CDDetailActivity::class.java)
            intent.putExtra("id", id)
            startActivity(intent)
        }
    }

    fun gotoAddBook(bean: BookBean?, position: Int = 1) {
        val intent = Intent()
        activity?.let {
            intent.setClass(it, AddBookActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("position", position)
            startActivity(intent)
        }
    }

    fun gotoBookList(bean: BookBean?, position: Int = 1) {
        val intent = Intent()
        activity?.let {
            intent.setClass(it, BookListActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("position", position)
            startActivity(intent)
        }
    }

    fun gotoWeb(type: Int) {
        val intent = Intent()
        activity?.let {
            intent.setClass(it, WebActivity::class.java)
            intent.putExtra("type", type)
            startActivity(intent)
        }
    }

    /**
     * The dialog is created on the first call and then reused; if the fragment is detached at that
     * moment it stays null and nothing is shown.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = activity?.let { LoadingDialog(it) }
        }
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * 显示标题栏并设置标题栏文字
     */
    fun showTitleBar(name: String, center: Boolean = true) {
        // requireView throws outside the view's lifetime, and the inflated layout must contain
        // title_bar, title_bar_name and title_bar_name_left.
        val title_bar = requireView().findViewById<ConstraintLayout>(R.id.title_bar)
        title_bar.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        if (center) {
            requireView().findViewById<TextView>(R.id.title_bar_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_bar_name_left).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.title_bar_name).text = name
        } else {
            requireView().findViewById<TextView>(R.id.title_bar_name_left).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_bar_name).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.title_bar_name_left).text = name
        }

    }

    /**
     * baseView survives onDestroyView, so a recreated view reuses the same inflated View, and the
     * reset flags make initView run on it again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == baseView) {
            baseView = inflater.inflate(setResId(), container, false)
        }

        return baseView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the hint already reported the fragment visible, this call triggers the first load.
        isViewInitiated = true
        prepareFetchData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewInitiated = false
        isFirstInitView = true
        isDataInitiated = false
    }

    /**
     * Determine if load the data
     */
    open fun prepareFetchData() {
        // Example: the hint is true before the view exists, so loading is skipped and
        // onActivityCreated runs it later. Later, after being hidden and shown again,
        // isDataInitiated is already true, so only fragmentVisible(true) fires.
        if (isViewInitiated && !isDataInitiated) {
            if (isVisibleToUser) {
                if (isFirstInitView) {
                    isFirstInitView = false
                    initView()
                    initListener()
                    // 懒加载
                }
                // initData runs once per view lifetime, on the first pass right after initView and
                // initListener.
                initData()
                isDataInitiated = true
            }
        }
        // Skipped before the first visible load, so fragmentVisible never fires ahead of
        // initView; after it, every visibility change is passed on.
        if (!isFirstInitView) {
            fragmentVisible(isVisibleToUser)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        prepareFetchData()
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        // Coroutines still running in mainScope are cancelled here, and anything launched on it
        // afterwards is cancelled immediately.
        mainScope.cancel()

        super.onDestroy()
    }
}
