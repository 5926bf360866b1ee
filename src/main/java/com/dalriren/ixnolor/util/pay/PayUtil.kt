/*
 * Starts a paid order, hands it to a payment channel, and afterwards refreshes the locally saved
 * app data. pay first applies a login gate, then posts an order request. A successful order goes
 * to AliPay when pway is 2 and to WXPayEntryActivity otherwise. Only the AliPay success callback
 * calls getUpdateInfo, which saves the returned UpdateBean and then broadcasts a UserInfoEvent on
 * the default EventBus. The caller's loading dialog is shown when the order request begins and
 * hidden in each of its three outcome callbacks.
 */
package com.dalriren.ixnolor.util.pay

import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.base.MyApp
import com.dalriren.ixnolor.bean.UserInfoEvent
import com.dalriren.ixnolor.util.CommonUtils
import com.dalriren.ixnolor.util.GT.http.HttpHelper
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.VIVOUtils
import com.bririlin.daoshurijinian.wxapi.WXPayEntryActivity

import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

object PayUtil {

    /**
     * 查询信息
     */
    fun getUpdateInfo() {

        HttpUtils.getInstance()
            .postUpdate(object : BaseCallback<UpdateBean>() {
                override fun onSuccess(response: Response, o: UpdateBean?) {
                    if (o != null) {
                        // When the bean is null or issucc is false, nothing is saved, nothing is
                        // posted and no message is shown.
                        if (o.issucc) {
                            // Saving comes before posting, so subscribers that react to
                            // UserInfoEvent read the new data.
                            DataSaveUtils.getInstance()
                                .saveAppData(o)
                            EventBus.getDefault()
                                .post(UserInfoEvent())
                        }
                    }
                }

                // onError and onFailure show only their literal callback names as toasts, not the
                // error details.
                override fun onError(response: Response, errorCode: Int, e: Exception) {
                    ToastUtils.showShortToast("onError")
                }

                override fun onFailure(request: Request, e: Exception) {
                    ToastUtils.showShortToast("onFailure")
                }

                override fun onRequestBefore() {}
            })
    }


    /**
     * pway picks the channel: 2 means AliPay and any other value means WXPayEntryActivity. If gid
     * is left null, only the login gate runs and no order is placed.
     */
    fun pay(
        activity: BaseActivity,
        pway: Int,
        gid: Int? = null,
    ) {
        // 检查是否强制登录
        if (!UserDataUtils.getInstance()
                .isUserLogin()
        ) {
            // The login requirement comes from VIVOUtils on the VIVO channel and from CommonUtils
            // everywhere else. When it applies, the login screen opens and nothing is ordered.
            if (VIVOUtils.isVIVOChannel(MyApp.getAppContext())) {
                if (VIVOUtils.isPayNeedLogin()) {
                    Intentuntils.intentlogin(activity)
                    return
                }
            } else {
                if (CommonUtils.isLoginPay()) {
                    Intentuntils.intentlogin(activity)
                    return
                }
            }
        }
        gid ?: return

        HttpUtils.getInstance()
            .post(
                HttpHelper.getUrl("translate.order"),
                MapUtils.getOrder(
                    1, gid, 0f, pway
                ), object : BaseCallback<OdResultBean>() {
                    override fun onSuccess(response: Response?, t: OdResultBean?) {
                        if (t != null) {
                            if (t.isIssucc) {
                                if (pway == 2) {
                                    val aliPay = AliPay()
                                    aliPay.pay(activity, t.package_str, object : OnPayCallBack {
                                        override fun onPaySuccess(resultInfo: String?) {
                                            getUpdateInfo()
                                            ToastUtils.showShortToast("支付成功")
                                        }

                                        override fun onPayFailed() {
                                            ToastUtils.showShortToast("支付失败")
                                        }
                                    })
                                } else {
                                    // The whole order result is handed on here. This class neither
                                    // refreshes data nor shows a result toast on this path.
                                    WXPayEntryActivity.startAction(activity, t)
                                }
                            } else {
                                // A null result skips every toast and only closes the loading
                                // dialog below.
                                ToastUtils.showShortToast("支付失败")
                            }
                        }

                        // This also runs for a null result, so every onSuccess closes the dialog.
                        // For AliPay it runs once aliPay.pay has returned.
                        activity.hideLoadingDialog()

                    }

                    override fun onRequestBefore() {
                        activity.showLoadingDialog()
                    }

                    override fun onFailure(request: Request?, e: Exception?) {
                        // Closes the dialog without any message, unlike onError.
                        activity.hideLoadingDialog()
                    }

                    override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                        activity.hideLoadingDialog()
                        ToastUtils.showShortToast("支付失败")
                    }
                })
    }


}
