/*
 * Collects view animations: height expand and collapse, plus press-bounce, flip-rotate and shake
 * effects. The four open and close helpers all delegate to createDropAnimator, which rewrites the
 * layout height on each frame. They differ only in start and end heights and in how they set
 * visibility.
 */
package com.dalriren.ixnolor.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation

object MyAnimUtil {
    /**
     * Shrinks from the current height to 0, then sets GONE so the view stops taking space. The !!
     * cannot fail because createDropAnimator always returns an animator.
     */
    fun animateClose(view: View) {
        val animator: ValueAnimator =
            createDropAnimator(view, view.height, 0)!!
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.GONE
            }
        })
        animator.start()
    }

    // 前台动画收起，保持最小
    fun animateCloseHasMin(view: View, minHeight: Int) {
        // Unlike animateClose, the view stays visible and ends at minHeight; the end listener does
        // nothing.
        val animator: ValueAnimator =
            createDropAnimator(view, view.height, minHeight)!!
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
            }
        })
        animator.start()
    }

    /**
     * Sets VISIBLE first so the growth is drawn. Because it starts at 0, a view left at a minimum
     * height jumps to 0 before growing.
     */
    fun animateOpen(v: View, height: Int) {
        v.visibility = View.VISIBLE
        val animator: ValueAnimator =
            createDropAnimator(v, 0, height)!!
        animator.start()
    }

    fun animateOpenHasMin(view: View, height: Int) {
        val animator: ValueAnimator =
            createDropAnimator(view, view.height, height)!!
        animator.start()
    }

    // 按动画值逐帧设置view的高度
    fun createDropAnimator(
        v: View,
        start: Int,
        end: Int
    ): ValueAnimator? {
        val animator: ValueAnimator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            // Reassigning layoutParams after writing the height requests a new layout on each
            // frame.
            val layoutParams: ViewGroup.LayoutParams = v.layoutParams
            layoutParams.height = value
            v.layoutParams = layoutParams
        }
        return animator
    }

    /**
     * Over 200 ms, 13 evenly spaced keyframes (about 17 ms apart) drop alpha and scale to 0.9,
     * hold there for one step, then climb back to 1.0.
     */
    fun propertyValuesHolderDown(view: View?) {
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0F),
            PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0F),
            PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0F)
        )
        animator.setDuration(200).start()
    }

    fun rotateAnimation(view: View, clockwise: Boolean) {
        val animation: Animation
        if (clockwise) {
            // 从0度旋转到180度，顺时针
            animation = RotateAnimation(
                0f,
                180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        } else {
            animation = RotateAnimation(
                180f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        }
        // fillAfter keeps the final angle after the 300 ms run, so alternating calls flip the view
        // between 0° and 180°.
        animation.fillAfter = true
        animation.setDuration(300)
        animation.interpolator = AccelerateDecelerateInterpolator()
        view.startAnimation(animation)
    }

    fun shakeAnimation(view: View) {
        // CycleInterpolator(5) swings the 10 px x offset through 5 cycles in 200 ms, spanning -10
        // to +10 px and ending at 0.
        val animation: Animation = TranslateAnimation(0f, 10f, 0f, 0f)
        animation.interpolator = CycleInterpolator(5f)
        animation.duration = 200
        view.startAnimation(animation)
    }
}
