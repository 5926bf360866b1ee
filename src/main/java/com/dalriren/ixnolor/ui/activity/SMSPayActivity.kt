/*
 * Shows the goods whose name contains "短信套餐" and starts a payment for the selected one. initView
 * filters them from DataSaveUtils and preselects the last one as both hot and selected. Tapping a
 * row selects it and pays at once, while the bottom button pays with the current selection. The
 * payment method comes from a radio group, with 1 for the WeChat button and 2 for any other
 * choice. The activity registers on EventBus in initData and unregisters in onDestroy, and each
 * UserInfoEvent calls updateView.
 */
package com.dalriren.ixnolor.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gtdev5.geetolsdk.mylibrary.beans.Gds
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.PayAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.UserInfoEvent
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.pay.PayUtil
import com.bririlin.daoshurijinian.wxapi.WXPayEntryActivity
import kotlinx.android.synthetic.main.act_sms_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SMSPayActivity : BaseActivity() {

    var mList = ArrayList<Gds>()
    var mAdapter: PayAdapter? = null

    /**
     * The default of 2 matches the else branch of the radio listener.
     */
    var pway = 2

    override fun onDestroy() {
        // Unregistering only when registered keeps EventBus from complaining about a subscriber it
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()

    }

    @Subscribe
    fun updateUserInfo(event: UserInfoEvent) {
        updateView()
    }
    fun updateView(){

    }
    override fun onResume() {
        super.onResume()


    }

    /**
     * A user who is not logged in is sent to the login screen, and only a VIP user reaches
     * PayUtil.pay with pway and the selected gid.
     */
    private fun clickPay(){
        if (!UserDataUtils.getInstance().isUserLogin()) {
            Intentuntils.intentlogin(this)
            return
        }
        if(DataSaveUtils.getInstance().isVipUser){
            PayUtil.pay(this, pway, mAdapter?.selectGid)
        } else {
            ToastUtils.showShortToast("短信功能需要购买会员")
        }
    }

    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    override fun initListener() {
        mAdapter?.clickDelay({adapter, view, position ->
            mAdapter?.selectGid = mList[position].gid
            mAdapter?.notifyDataSetChanged()
            clickPay()
        })

        sms_pay_btn_bottom.clickDelay {
            clickPay()
        }

        // The WeChat option is shown only when WXPayEntryActivity.isShowWXPay() allows it.
        if(WXPayEntryActivity.isShowWXPay()){
            sms_pay_rbtn_wxpay.visibility = View.VISIBLE
        }
        sms_pay_radioGroup.setOnCheckedChangeListener { group, checkedId ->
            pway = when(checkedId){
                com.welronix.jnrdsr.R.id.sms_pay_rbtn_wxpay -> 1
                else -> 2
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.act_sms_pay)
        showTitleBar("")
        title_bar.setBackgroundResource(0)
        // A null goods list leaves mList empty.
        DataSaveUtils.getInstance().allGds?.forEach {
            if(it.name.contains("短信套餐")) {
                mList.add(it)
            }
        }
        mAdapter = PayAdapter(R.layout.item_vip_pay, mList)
        // With three matching goods, index 2 becomes both hot and selected, and with none the
        // selection stays unset.
        if(mList.isNotEmpty()){
            mAdapter!!.hotGrid = mList[mList.size-1].gid
            mAdapter!!.selectGid = mList[mList.size-1].gid
            mAdapter!!.notifyDataSetChanged()
        }
        sms_pay_rc.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        if (sms_pay_rc.itemDecorationCount == 0) {
            sms_pay_rc.addItemDecoration(GridSpacingItemDecoration(1, MyDensityUtils.dip2px(this, 10f), false))
        }
        sms_pay_rc.setHasFixedSize(true)
        mAdapter?.bindToRecyclerView(sms_pay_rc)

        PayUtil.getUpdateInfo()
    }


}
