/*
 * Shows a gesture lock pad drawn with GesturePwdPainter and checks the finished pattern against
 * the stored one. An empty result is ignored. A pattern shorter than 4 characters clears the pad
 * and shows a toast. Otherwise ContentUtil.verifyGestureLock decides: on a match the screen goes
 * on to MainActivity, and on a mismatch the pad shows its error state with a toast.
 */
package com.dalriren.ixnolor.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.wangnan.library.GestureLockView
import com.wangnan.library.listener.OnGestureLockListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.ui.MainActivity
import com.dalriren.ixnolor.util.ContentUtil
import com.dalriren.ixnolor.widget.GesturePwdPainter

class GestureVerifyActivity : BaseActivity() {
    override fun initView() {
        setContentView(R.layout.act_gesture_verify)
        findViewById<ConstraintLayout>(R.id.gesture_pwd_content).visibility = View.VISIBLE

        findViewById<GestureLockView>(R.id.gestureLockView).apply {
            setPainter(GesturePwdPainter())
            setGestureLockListener(object : OnGestureLockListener {
                override fun onProgress(progress: String?) {
                }

                override fun onComplete(result: String?) {
                    // An empty or null result returns before the length check, so the non-null
                    // assertion below is always reached with a value.
                    if (TextUtils.isEmpty(result)) {
                        return
                    }
                        // For example, a result "123" has length 3, so it is rejected before any
                        // verification takes place.
                        if (result!!.length < 4) {
                            this@GestureVerifyActivity.findViewById<GestureLockView>(R.id.gestureLockView).clearView()
                            //密码太短，至少需选择4个圆点
                            ToastUtils.showShortToast("密码太短，至少需选择4个圆点")
                            return
                        }
                        if (ContentUtil.verifyGestureLock(result)){
                            // The activity's own launching Intent is retargeted rather than a new
                            // one being created, so any extras it carried pass on to MainActivity.
                            // finish() removes this screen from the back stack.
                            intent.setClass(this@GestureVerifyActivity, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                        }else {
                            // The pad is not cleared here, unlike the too-short case.
                            // showErrorStatus receives 600 as its argument.
                            this@GestureVerifyActivity.findViewById<GestureLockView>(R.id.gestureLockView).showErrorStatus(600)
                            //密码不正确
                            ToastUtils.showShortToast("密码不正确")
                        }
                }

                override fun onStarted() {

                }
            })
        }
    }

    override fun initData() {

    }

    override fun initListener() {

    }
}
