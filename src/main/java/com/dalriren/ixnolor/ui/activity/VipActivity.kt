/*
 * Membership screen: it builds a price label from the stored goods list, shows a fixed list of
 * member benefits, and shows or hides the pay and SMS entries depending on login and VIP state. It
 * registers on EventBus in initData and unregisters in onDestroy, and while registered each
 * UserInfoEvent refreshes the user header through updateView. Both pay buttons need the agreement
 * checkbox ticked, either directly or through the confirm dialog, before PayUtil.pay runs with the
 * gid found in initView.
 */
package com.dalriren.ixnolor.ui.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.VipRCAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.UserInfoEvent
import com.dalriren.ixnolor.bean.VipActBean
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.pay.PayUtil
import com.dalriren.ixnolor.widget.VipTipsDialog
import com.bririlin.daoshurijinian.wxapi.WXPayEntryActivity
import kotlinx.android.synthetic.main.act_vip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VipActivity : BaseActivity() {

    /**
     * Benefit rows shown by VipRCAdapter; this same list is handed to the adapter in initView, so
     * the adapter reads whatever it holds.
     */
    var mList = ArrayList<VipActBean>()
    var mAdapter :VipRCAdapter? = null
    /**
     * Stays null unless initView finds a goods entry named "vip"; it is passed to PayUtil.pay as
     * it is, null included.
     */
    var gid: Int? = null

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber is registered
     * twice.
     */
    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        tv_vip.clickDelay {
            val intent = Intent(this@VipActivity, WebActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }
        vip_pay_btn_bottom.clickDelay {
            // With the box unticked, the dialog's confirm ticks it and then pays. Either way,
            // payment only starts once the box is checked.
            if (!checkbox_vip.isChecked()) {
                VipTipsDialog(this@VipActivity, object : VipTipsDialog.OnCenterItemClickListener {
                    override fun OnCenterItemClick() {
                        checkbox_vip.setChecked(true)
                        PayUtil.pay(this@VipActivity, 2, gid)
                    }
                }).show()
            } else {
                PayUtil.pay(this@VipActivity, 2, gid)
            }
        }
        // The WX button keeps its layout visibility and has no listener unless isShowWXPay returns
        // true; it pays with 1 where the other button uses 2.
        if (WXPayEntryActivity.isShowWXPay()) {
            vip_pay_wx_btn_bottom.visibility = View.VISIBLE
            vip_pay_wx_btn_bottom.clickDelay {
                if (!checkbox_vip.isChecked()) {
                    VipTipsDialog(this@VipActivity, object : VipTipsDialog.OnCenterItemClickListener {
                        override fun OnCenterItemClick() {
                            checkbox_vip.setChecked(true)
                            PayUtil.pay(this@VipActivity, 1, gid)
                        }
                    }).show()
                } else {
                    PayUtil.pay(this@VipActivity, 1, gid)
                }
            }
        }
        // Logged-out users go to login, logged-in VIPs open SMSPayActivity, and logged-in non-VIPs
        // only get a toast.
        vip_open_vip?.clickDelay {
            if (!UserDataUtils.getInstance().isUserLogin()) {
                Intentuntils.intentlogin(this@VipActivity)
            } else {
                if (DataSaveUtils.getInstance().isVip) {
                    startActivity(Intent(this, SMSPayActivity::class.java))
                } else {
                    ToastUtils.showShortToast("短信功能需要购买会员")
                }
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.act_vip)
        LogUtil.e("测试会员数据", DataSaveUtils.getInstance().getVip().getCtime())
        showTitleBar("会员中心")
        title_bar.setBackgroundResource(0)
        val gids = DataSaveUtils.getInstance().getAllGds()
        if (gids != null && gids.isNotEmpty()) {
            // If several entries are named "vip", the last one wins for both gid and the label.
            for (gidsBean in gids) {
                if (gidsBean.name == "vip") {
                    gid = gidsBean.gid
                    val builder  = SpannableStringBuilder()
                    // Example: price 98 and original 198 give "永久会员¥98  (原价¥198)".
                    builder.append("永久会员¥").append(gidsBean.price)
                    val spanStr =
                        SpannableString(StringBuilder("  (原价¥"). append(gidsBean.original).append(')').toString())
                    // The span covers the whole bracketed string, so only the original-price part
                    // is drawn at 15, with true making that size dip-based.
                    spanStr.setSpan(AbsoluteSizeSpan(15, true), 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    builder.append(spanStr)
                    vip_pay_tv_price.text = builder
                }
            }
        }
        mList.add(
            VipActBean(
                R.mipmap.vip_share,
                "短信提醒",
                "日期管理临近时发送短信提醒用户"
            )
        )
        mList.add(
            VipActBean(
                R.mipmap.vip_book_cover,
                "自定义倒数本",
                "随心所欲自定义封面"
            )
        )
        mList.add(
            VipActBean(
                R.mipmap.vip_cd_bg,
                "自定义日期管理",
                "随心所欲自定义背景"
            )
        )
        mList.add(
            VipActBean(
                R.mipmap.vip_gensture,
                "密码保护",
                "设置密码为您的隐私保驾护航"
            )
        )
        mList.add(
            VipActBean(
                R.mipmap.vip_more_file,
                "更多图片",
                "解锁更多精选图片"
            )
        )
        mList.add(
            VipActBean(
                R.mipmap.vip_create_book,
                "新建倒数本",
                "无上限添加倒数本"
            )
        )

        mList.add(
            VipActBean(
                R.mipmap.vip_create_cd,
                "新建日期管理",
                "无上限添加日期管理"
            )
        )
        mAdapter = VipRCAdapter(R.layout.item_vip, mList)
        vip_rc.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The count check stops a second spacing decoration from stacking up if initView runs
        // again.
        if (vip_rc.itemDecorationCount == 0) {
            vip_rc.addItemDecoration(GridSpacingItemDecoration(1, MyDensityUtils.dip2px(this, 20f), false))
        }
        vip_rc.isNestedScrollingEnabled = false
        vip_rc.setHasFixedSize(true)
        mAdapter?.bindToRecyclerView(vip_rc)

        // The bottom pay button is hidden only for a logged-in VIP; logged-out users and non-VIPs
        // both see it.
        if (!UserDataUtils.getInstance().isUserLogin()) {
            vip_pay_btn_bottom.setVisibility(View.VISIBLE)
        } else if (DataSaveUtils.getInstance().isVip) {
            vip_pay_btn_bottom.setVisibility(View.GONE)
        } else {
            vip_pay_btn_bottom.setVisibility(View.VISIBLE)
        }

        PayUtil.getUpdateInfo()
        // Logged-in VIPs get one toast on entry: out of SMS when the count is zero or below,
        // otherwise "already a permanent member".
        if (UserDataUtils.getInstance().isUserLogin() && DataSaveUtils.getInstance().isVip) {
            if (DataSaveUtils.getInstance().getVip().getCount() <= 0) {
                ToastUtils.showShortToast("您的短信已用完，请购买短信")
            } else {
                ToastUtils.showShortToast("已经是永久会员，无需重复充值")
            }
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * This does nothing beyond super, so the header is refreshed only when a UserInfoEvent
     * arrives, not on every return to the screen.
     */
    override fun onResume() {
        super.onResume()

    }


    /**
     * Uses the default thread mode, so it runs on the posting thread; updateView touches views, so
     * the event must be posted from the main thread.
     */
    @Subscribe
    fun updateUserInfo(event: UserInfoEvent) {
        updateView()
    }

    fun updateView() {
        val userInfo = UserDataUtils.getInstance().getUserInfo()
            if (userInfo != null) {
                // Glide failures raised here are swallowed, and a failed load shows set_avatar
                // instead.
                try {
                    GlideApp.with(this)
                        .load(userInfo.headimg)
                        .error(R.mipmap.set_avatar)
                        .into(vip_user_avatar)
                } catch (e: Exception) {

                }
                // An empty or null nickname falls back to the phone number.
                if (TextUtils.isEmpty(userInfo.nickname)) {
                    vip_user_name.setText(userInfo.tel)
                } else {
                    vip_user_name.setText(userInfo.nickname)
                }
            } else {
                vip_user_vip.text = "登录"
                vip_user_avatar.setImageResource(R.mipmap.geren)
            }
            if (DataSaveUtils.getInstance().isVip) {
                val vip = DataSaveUtils.getInstance().getVip()
                // A VIP whose isIsout() is true still gets the upgrade prompt rather than "永久会员".
                if (vip.isIsout()) {
                    vip_user_vip.text = "升级会员功能更多哦"
                } else {
                    vip_user_vip.text = "永久会员"
                }
            } else if (userInfo != null) {
                // A logged-out user keeps the "登录" prompt set above.
                vip_user_vip.text = "升级会员功能更多哦"
            }
            // A null vip gives 0; a count of 5 shows "可用短信条数：5条".
            vip_sms_num.text = java.lang.String.format(
                "可用短信条数：%d条",
                DataSaveUtils.getInstance().getVip()?.getCount() ?: 0
            )
            // Logged-in VIPs see the SMS entry instead of the pay area; everyone else sees the pay
            // area, the opposite of this pair's visibility.
            if (UserDataUtils.getInstance().isUserLogin() && DataSaveUtils.getInstance().isVip) {
                ll_vip_pay.visibility = View.GONE
                vip_open_vip.visibility = View.VISIBLE
            } else {
                vip_open_vip.visibility = View.GONE
                ll_vip_pay.visibility = View.VISIBLE

            }

    }
}
