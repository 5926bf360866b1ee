/*
 * Attaches click handlers to single views and to BaseQuickAdapter item clicks. Each handler runs
 * its action only when the shared ClickUtil throttle accepts the click. The top-level clickDelay
 * functions forward to the extensions, with JvmName giving each a distinct JVM method name.
 */
@file:JvmName("ClickUtilKt")

package com.dalriren.ixnolor.util

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 点击事件，有click延迟
 */
fun View.clickDelay(clickAction: () -> Unit) {
    setOnClickListener {
        if (ClickUtil.clickEnable())
            clickAction()
    }
}

/**
 * 点击事件，有click延迟
 */
fun<T, K: BaseViewHolder?> BaseQuickAdapter<T,K>?.clickDelay(clickAction: (BaseQuickAdapter<Any, BaseViewHolder>, View, Int) -> Unit) {
    // A null adapter makes this a no-op, and no listener is set.
    this?.run {
        setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (ClickUtil.clickEnable())
                    clickAction(adapter, view, position)
            }
        })
    }
}

/**
 * Call forms clickDelay(view) { } and clickDelay(adapter) { a, v, p -> }; they hand on to the
 * extensions above. JvmNames avoid clashing with the extensions' JVM signatures.
 */
@JvmName("clickDelayOnView")
fun clickDelay(view: View?, clickAction: () -> Unit) {
    // A null view is ignored.
    view?.clickDelay(clickAction)
}

@JvmName("clickDelayOnAdapter")
fun <T, K : BaseViewHolder?> clickDelay(adapter: BaseQuickAdapter<T, K>?, clickAction: (BaseQuickAdapter<Any, BaseViewHolder>, View, Int) -> Unit) {
    // The nullable adapter is handed on as is; the extension handles null.
    adapter.clickDelay(clickAction)
}
