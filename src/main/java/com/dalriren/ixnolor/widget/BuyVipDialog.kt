/*
 * Shows a centred dialog with three fixed rows and a pay button, and starts a membership purchase
 * from it. b() decides what the button does: members get a thank-you label that only closes the
 * dialog, and others get the first stored product's price. For others, a tap checks login and
 * membership again before handing that product's gid to PayCallBack. use() is the entry point: it
 * sends logged-out users to login, otherwise it shows the dialog with a PayCallBack that posts an
 * order, passes the returned package_str to AliPay, and on payment success refreshes stored app
 * data through getUpdateInfo. The onRequestBefore and onRequestEnd lambdas bracket the order
 * request only.
 */
package com.dalriren.ixnolor.widget

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gtdev5.geetolsdk.mylibrary.beans.Gds
import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.BuyVipAdapter
import com.dalriren.ixnolor.bean.BuyVipBean
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.pay.AliPay
import com.dalriren.ixnolor.util.pay.OnPayCallBack

import okhttp3.Request
import okhttp3.Response

class BuyVipDialog(context: Context,val payCallBack:PayCallBack?) :
    BaseDialog(context) {

    /**
     * Adapter and backing list are created in b(), and each call replaces both.
     */
    var rcAdapter:BuyVipAdapter?=null
    var rcList :ArrayList<BuyVipBean>?=null



    override fun b() {
            window!!.apply {
                setGravity(Gravity.CENTER)
                setWindowAnimations(R.style.DialogCentreAnim)
            }
        findViewById<RecyclerView>(R.id.dg_buy_vip_rc).apply {
         layoutManager=LinearLayoutManager(this@BuyVipDialog.context,LinearLayoutManager.VERTICAL,false)
        }
        // The rows are fixed text entries, rebuilt every time b() runs.
        rcList= ArrayList<BuyVipBean>()
        rcList?.add(BuyVipBean("自定义封面"))
        rcList?.add(BuyVipBean("高级会员图标"))
        rcList?.add(BuyVipBean("高级图片分享样式"))
        rcAdapter= BuyVipAdapter(R.layout.item_buy_vip,rcList)
        rcAdapter?.bindToRecyclerView(findViewById(R.id.dg_buy_vip_rc))

        // A logged-in user with a vip record whose isIsout is false gets a button that only closes
        // the dialog, and setup stops before any price is loaded.
        val user_is_login = UserDataUtils.getInstance().isUserLogin//用户是否登录
        if (user_is_login && DataSaveUtils.getInstance().vip != null){
            //是否是VIP
            if (!DataSaveUtils.getInstance().vip.isIsout) {//是vip
               findViewById<TextView>(R.id.dg_buy_vip_pay).apply {
                   text = "感谢支持"
               }
                clickDelay(findViewById<TextView>(R.id.dg_buy_vip_pay)){
                   dismiss()
               }

                return
            }
        }
        // With no stored products, the pay button keeps its layout text and gets no click handler.
        val list: MutableList<Gds>? = DataSaveUtils.getInstance().allGds
        if (list.isNullOrEmpty()){
           return
        }
        // Only the first product is offered: its price sets the label, so a price of 30 shows ￥30,
        // and its gid is what gets paid for.
        val ads = list.get(0)
        findViewById<TextView>(R.id.dg_buy_vip_pay).apply {
            text = "￥"+ads.price
        }
        clickDelay(findViewById<TextView>(R.id.dg_buy_vip_pay)){
            // Dismissing first means every branch below closes the dialog. Login and membership
            // are read again at tap time, so changes made while the dialog was open are taken into
            // account.
            dismiss()
            if (!UserDataUtils.getInstance().isUserLogin) {
                Intentuntils.intentlogin(mContext)
                return@clickDelay
            }
            //是否是VIP
            if (DataSaveUtils.getInstance().vip != null && !DataSaveUtils.getInstance().vip.isIsout) {//是vip
                return@clickDelay
            }
            // With no PayCallBack, the tap only closes the dialog.
            if (payCallBack != null) {
                payCallBack.pay(ads.gid)
            }


        }


    }

    /**
     * As in BaseDesignDialog, the title feature is requested before super.onCreate, but no cancel
     * settings are applied here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun a(): Int {
        return R.layout.dg_buy_vip
    }

    override fun c(): AnimatorSet? {
        return null
    }

    override fun d(): AnimatorSet? {
        return null
    }

    override fun e(): Float {
        return 0.9f
    }

    interface PayCallBack{
        fun pay(gid:Int)
    }

    companion object {

        /**
         * 更新版本信息
         */
       fun getUpdateInfo(){
           // Stores the fetched app data only when the response reports success; errors and
           // failures are ignored, so earlier stored data stays in place.
           HttpUtils.getInstance().postUpdate(object : BaseCallback<UpdateBean>() {
               override fun onSuccess(response: Response, o: UpdateBean?) {
                   if (o != null && o.issucc) {
                      DataSaveUtils.getInstance().saveAppData(o)
                   }
               }

               override fun onError(response: Response, errorCode: Int, e: Exception) {

               }

               override fun onFailure(request: Request, e: Exception) {

               }

               override fun onRequestBefore() {

               }
           }

           )

        }
        /**
         * Logged-out users are sent to login and no dialog is shown.
         */
        fun use(activity: Activity,onRequestBefore:()->Unit,onRequestEnd:()->Unit){
            //1判断用户是否登录
            if (!UserDataUtils.getInstance().isUserLogin) {
                Intentuntils.intentlogin(activity)
                return
            }
            BuyVipDialog(activity,object :BuyVipDialog.PayCallBack{
                override fun pay(gid: Int) {
                    // onRequestBefore fires before the order request. onRequestEnd fires once on
                    // success, error or failure, and on success it fires right after AliPay is
                    // started rather than when payment finishes.
                    HttpUtils.getInstance().postOrder(1,gid,0f,2,object :BaseCallback<OdResultBean>(){
                        override fun onSuccess(response: Response?, t: OdResultBean?) {
                            // A null body shows no toast but still ends the request below, while a
                            // body with issucc false shows the failure toast.
                            if (t != null) {
                                if (t.isIssucc) {
                                    AliPay().pay(activity, t.package_str, object : OnPayCallBack {
                                        override fun onPayFailed() {
                                            ToastUtils.showShortToast("支付失败")
                                        }

                                        override fun onPaySuccess(resultInfo: String?) {
                                            // After a successful payment, the stored app data is
                                            // fetched again from the server.
                                            getUpdateInfo()
                                        }

                                    })
                                }else{
                                    ToastUtils.showShortToast("支付失败")
                                }
                            }
                            onRequestEnd()
                        }

                        override fun onError(response: Response?, errorCode: Int, e: Exception?) {
                            onRequestEnd()
                        }

                        override fun onFailure(request: Request?, e: Exception?) {
                            onRequestEnd()
                        }

                        override fun onRequestBefore() {
                            onRequestBefore.invoke()
                        }
                    })



                }
            }).show()


        }

    }
}
