package com.dalriren.ixnolor.util.pay

/**
 * Result of an Alipay payment, delivered on the main thread.
 */
interface OnPayCallBack {
    fun onPaySuccess(resultInfo: String?)

    fun onPayFailed()
}
