/*
 * Throttles clicks for the whole app: one shared timestamp means a click accepted anywhere blocks
 * all others for SPACE_TIME ms.
 */
package com.dalriren.ixnolor.util

object ClickUtil {
    var lastClickTime: Long = 0
    var SPACE_TIME = 400L
    var hash = 0
    /**
     * 函数描述：判断是否过快的点击当前View，如果两次之间隔大于某个时间返回true
     */
    fun clickEnable(): Boolean {
        val currentTime = System.currentTimeMillis()
        // With the last accepted click at 1000 and a gap of 400, a click at 1399 is refused and
        // one at 1400 is accepted; refused clicks leave lastClickTime unchanged.
        if (currentTime - SPACE_TIME >= lastClickTime) {
            lastClickTime = currentTime
            return true
        } else {
            return false
        }
    }
}
