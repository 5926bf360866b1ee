/*
 * Binds the layout attribute isVisible to a view: true shows it, and false sets GONE, so the view
 * also frees its layout space.
 */
package com.dalriren.ixnolor.ui.fk.activity.bindingAdapter

import android.view.View

object BindingAdapter {

    /**
     * 自定义控制方法，实现通过Databinding控制view显示隐藏
     */
    @JvmStatic
    @androidx.databinding.BindingAdapter("isVisible")
    fun setVisible(view: View, isVisible: Boolean) {
        if (isVisible)
            view.visibility = View.VISIBLE
        else
            view.visibility = View.GONE
    }
}
