package com.dalriren.ixnolor.util.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask

/**
 * Hands an order string (OdResultBean.package_str) to Alipay. The blocking payV2 call runs on a
 * worker thread; the callback runs on the main thread. Only resultStatus "9000" counts as paid.
 */
class AliPay {

    fun pay(activity: Activity, orderInfo: String?, callBack: OnPayCallBack) {
        Thread {
            val result: Map<String, String>? = try {
                PayTask(activity).payV2(orderInfo, true)
            } catch (e: Exception) {
                null
            }
            val paid = result?.get("resultStatus") == "9000"
            activity.runOnUiThread {
                if (paid) callBack.onPaySuccess(result?.get("result")) else callBack.onPayFailed()
            }
        }.start()
    }
}
