/*
 * Lets the user turn a gesture-pattern lock on or off, change it, and set whether an app widget is
 * hidden behind the lock. Tapping a settings row sets a mode in gesture_type and animates the
 * drawing panel in. Each completed pattern from gestureLockView is then handled by that mode,
 * which stores or checks the pattern through ContentUtil. When a flow ends, or back is pressed
 * while the panel shows, the panel animates out and judgeViewShow re-reads the switches from
 * stored state.
 */
package com.dalriren.ixnolor.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.wangnan.library.listener.OnGestureLockListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.appwidget.BaseAppWidget
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.ContentUtil
import com.dalriren.ixnolor.widget.GesturePwdPainter
import kotlinx.android.synthetic.main.act_gestures_pwd.*

class SetGesturePwdActivity : BaseActivity() {

    // Mode for the next completed pattern: 1 draws a new pattern, 2 confirms it, 3 checks the
    // current pattern before removing it, and 4 checks it before a change, then moves to 1.
    private var gesture_type = 1
    // Holds the pattern drawn in mode 1 so that mode 2 can compare the second drawing against it.
    private var first_pwd = ""

    private fun gestureInAnim() {
        // The panel is made visible before it animates, so it scales and fades from 0.7 to 1 over
        // 200 ms.
        gesture_pwd_content.visibility = ViewGroup.VISIBLE
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(gesture_pwd_content,"scaleX",0.7f,1.0f))
                .with(ObjectAnimator.ofFloat(gesture_pwd_content,"scaleY",0.7f,1.0f))
                .with(ObjectAnimator.ofFloat(gesture_pwd_content,"alpha",0.7f,1.0f))
        set.duration = 200
        set.start()
    }

    private fun gestureOutAnim() {

        val set = AnimatorSet()

        set.play(ObjectAnimator.ofFloat(gesture_pwd_content,"scaleX",1.0f,0.7f))
                .with(ObjectAnimator.ofFloat(gesture_pwd_content,"scaleY",1.0f,0.7f))
                .with(ObjectAnimator.ofFloat(gesture_pwd_content,"alpha",1.0f,0.7f))

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // The panel is hidden only after the shrink finishes, and the switches are then
            // refreshed to show what the flow stored.
            override fun onAnimationEnd(animation: Animator?) {
                gesture_pwd_content.visibility = View.GONE
                 judgeViewShow()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })

        set.duration = 200
        set.start()
    }

    private fun judgeViewShow() {
        // A match against the empty string, which mode 3 stores when it removes the lock, is
        // treated as no lock set. The switch turns off and the change row is hidden.
        if (ContentUtil.verifyGestureLock("")) {
            gesture_pwd_set_switch.isChecked = false
            gesture_pwd_update_content.visibility = View.GONE
        } else {
            gesture_pwd_set_switch.isChecked = true
            gesture_pwd_update_content.visibility = View.VISIBLE
        }

        // The widget-hiding switch follows the lock_appwidget preference, which defaults to false
        // when unset.
        val state = SpUtils.getInstance().getBoolean("lock_appwidget",false)
        gesture_pwd_hide_appwidget_switch.isChecked = state
    }

    override fun initData() {

    }

    override fun initView() {
        setContentView(R.layout.act_gestures_pwd)

        showTitleBar("设置手势密码")

        judgeViewShow()

        // The switch cannot be toggled directly. Its state changes only through judgeViewShow,
        // after a flow completes.
        gesture_pwd_set_switch.isClickable = false

        gestureLockView.setPainter(GesturePwdPainter())
        gestureLockView.setGestureLockListener(object : OnGestureLockListener{
            override fun onComplete(result: String?) {
                // A null or empty result is ignored. Fewer than 4 dots, for example 3, clears the
                // view and shows a toast without changing the mode.
                if (TextUtils.isEmpty(result)) return
                if (result!!.length < 4) {
                    gestureLockView.clearView()
                    ToastUtils.showShortToast("密码太短，至少需选择4个圆点")
                    return
                }
                when (gesture_type) {
                    1 -> {
                        first_pwd = result
                        gesture_type = 2
                        gesture_pwd_pt.text = "再次绘制解锁密码"
                        gestureLockView.clearView()
                    }
                    2 -> {
                        // On a mismatch, the mode stays 2 and first_pwd is kept, so only the
                        // confirmation has to be redrawn.
                        if (result == first_pwd) {
                            ContentUtil.setGestureLock(result)
                            gestureOutAnim()
                            gestureLockView.clearView()
                        } else {
                            gestureLockView.showErrorStatus(600)
                            ToastUtils.showShortToast("两次密码不一致")
                        }
                    }
                    3 -> {
                        if (ContentUtil.verifyGestureLock(result)) {
                            gestureOutAnim()
                            // The stored pattern is cleared only after the current one is
                            // verified.
                            ContentUtil.setGestureLock("")
                            gestureLockView.clearView()
                        } else {
                            gestureLockView.showErrorStatus(600)
                            ToastUtils.showShortToast("密码不正确")
                        }
                    }
                    4 -> {
                        if (ContentUtil.verifyGestureLock(result)) {
                            gesture_pwd_pt.text = "请输入新的手势密码"
                            // The old pattern stays stored until a new one passes both mode 1 and
                            // mode 2.
                            gesture_type = 1
                            gestureLockView.clearView()
                        } else {
                            gestureLockView.showErrorStatus(600)
                            ToastUtils.showShortToast("密码不正确")
                        }
                    }
                }

            }

            override fun onProgress(progress: String?) {

            }

            override fun onStarted() {

            }
        })

    }

    override fun initListener() {
        gesture_pwd_set_tv.clickDelay {
            // With the switch off there is no lock, so the flow creates one. With it on, the flow
            // verifies the pattern and removes it.
            if (!gesture_pwd_set_switch.isChecked) {
                gesture_type = 1
                gesture_pwd_pt.text = "绘制解锁密码"
                gestureInAnim()
            } else {
                gesture_type = 3
                gesture_pwd_pt.text = "绘制解锁密码"
                gestureInAnim()
            }

        }
        gesture_pwd_update_tv.clickDelay {
            gesture_type = 4
            gesture_pwd_pt.text = "请输入原手势密码"
            gestureInAnim()
        }

        title_bar_img_back.clickDelay {
            if (gesture_pwd_content.visibility == View.VISIBLE) {
                gestureOutAnim()
            } else {
                finish()
            }
        }

        gesture_pwd_hide_appwidget.clickDelay {
            // Flips the current switch state, saves it, and then asks the widget to refresh so it
            // picks up the new value.
            val state = !gesture_pwd_hide_appwidget_switch.isChecked
            SpUtils.getInstance().putBoolean("lock_appwidget",state)
            gesture_pwd_hide_appwidget_switch.isChecked = state
            BaseAppWidget.updateAppWidget(this,"receive_appwidget_change_data")
        }
    }

    override fun onBackPressed() {
        // While the panel is open, back closes the panel instead of the activity, the same as the
        // title-bar back button.
        if (gesture_pwd_content.visibility == View.VISIBLE) {
            gestureOutAnim()
        } else {
            super.onBackPressed()
        }
    }
}
