/*
 * Shows a settings screen: a header with the user's avatar, name and membership line, a grid of
 * four feature tiles and a vertical menu list. initView builds both item lists and binds their
 * adapters. initListener sends each tap to an activity, dialog or web page by matching the tapped
 * item's label text. changeData redraws the header and adds or removes the trailing 退出登录 menu
 * entry based on login state. It runs from initData and again whenever a UserInfoEvent arrives on
 * EventBus, for which the fragment registers in initData and unregisters in onDestroy.
 */
package com.dalriren.ixnolor.ui.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfo
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.SetBottomRCAdapter
import com.dalriren.ixnolor.adpter.SetCenterRCAdapter
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.bean.ImgNameBean
import com.dalriren.ixnolor.bean.UserInfoEvent
import com.dalriren.ixnolor.ui.activity.AboutAsActivity
import com.dalriren.ixnolor.ui.activity.BackupActivity
import com.dalriren.ixnolor.ui.activity.SetGesturePwdActivity
import com.dalriren.ixnolor.ui.activity.SetPromptActivity
import com.dalriren.ixnolor.ui.activity.VipActivity
import com.dalriren.ixnolor.ui.activity.WebViewActivityFanKui
import com.dalriren.ixnolor.ui.fk.activity.FeedbackListActivity
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.TxtCopyUtil
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.SyscDataDialog
import com.dalriren.ixnolor.widget.logout.LogoutOneDialog
import kotlinx.android.synthetic.main.frg_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SetFragment : BaseFragment() {
    private val TAG = "SetFragment"
    var appLink: String? = null
    private var loginInfo: LoginInfo? = null
    private var centerList: ArrayList<ImgNameBean>? = null
    private var centerAdapter: SetCenterRCAdapter? = null
    private var bottomAdapter: SetBottomRCAdapter? = null
    private var bottomList: ArrayList<ImgNameBean>? = null
    override fun setResId(): Int = R.layout.frg_set
    /**
     * Redraws the header from the stored user info and keeps the menu's final entry in step with
     * login state. It can run many times, so the list edits below check the last entry first and
     * never add or remove it twice.
     */
    private fun changeData() {
        LogUtil.e("setFragment", "changeData")
        loginInfo = UserDataUtils.getInstance().userInfo
        if (loginInfo != null) {
            context?.let {
                try {
                    GlideApp.with(it)
                        .load(loginInfo!!.headimg)
                        .error(R.mipmap.set_avatar)
                        .into(set_user_avatar)
                } catch (ignored: Exception) {
                }
            }
            // With no phone number the nickname is shown. Otherwise the phone is shown, masked
            // when it has exactly 11 characters.
            if (TextUtils.isEmpty(loginInfo?.tel)) {
                set_user_name.text = loginInfo?.nickname
            } else {
                val tel = loginInfo?.tel
                // Keeps the first three and last four characters, e.g. 12345678901 becomes
                // 123****8901. Numbers of any other length are shown unmasked.
                if (tel!!.length == 11) {
                    // Mask the middle digits of an 11-digit phone number
                    set_user_name.text = tel.substring(0, 3) + "****" + tel.substring(tel.length - 4)
                } else {
                    set_user_name.text = tel
                }
            }
            set_user_avatar.isClickable = true
        } else {
            set_user_name.text = "登录"
            set_tv_vip_pt.text = "购买会员可享更多功能哦"
            set_user_avatar.setImageResource(R.mipmap.set_avatar)
            set_user_avatar.isClickable = false

        }
        // The membership line reads 永久会员 only for a logged-in user whose stored vip record exists
        // and has isIsout false. A null record, an expired one or a logged-out user all get the
        // purchase prompt.
        if (UserDataUtils.getInstance().isUserLogin) {
            if (DataSaveUtils.getInstance().vip != null) {
                if (!DataSaveUtils.getInstance().vip.isIsout) {
                    set_tv_vip_pt.text = "永久会员"
                } else {
                    set_tv_vip_pt.text = "购买会员可享更多功能哦"
                }
            } else {
                set_tv_vip_pt.text = "购买会员可享更多功能哦"
            }
            // When logged in, 退出登录 is appended once. Before that, the current last entry gets its
            // divider line turned on, so only the new last entry has showLine false. If bottomList
            // is still null, nothing is changed.
            if (bottomList!=null && !bottomList!!.isEmpty() && bottomList!![bottomList!!.lastIndex].name != "退出登录") {
                bottomList!![bottomList!!.lastIndex].showLine = true
                bottomList?.add(ImgNameBean(R.mipmap.set_out_login, "退出登录", false))

            }
        } else {
            set_tv_vip_pt.text = "购买会员可享更多功能哦"
            set_user_avatar.setImageResource(R.mipmap.set_avatar)
            // When logged out, 退出登录 is removed and the entry that becomes last has its divider
            // turned off. For example, with the list built in initView, 注销登录 becomes the last row.
            if (bottomList!=null && !bottomList!!.isEmpty() && bottomList!![bottomList!!.lastIndex].name == "退出登录") {
                bottomList?.removeAt(bottomList!!.lastIndex)
                bottomList!![bottomList!!.lastIndex].showLine = false
            }
        }
        // Both branches change the list in place, so the adapter must be told to rebind its rows.
        bottomAdapter?.notifyDataSetChanged()


    }

    /**
     * 获取意见反馈URL
     */
    private val fanKuiURL: String
        get() {
            // An empty user id is sent as "0". For example, user id 42 and device id D give a page
            // name ending in kefu-42-D.html.
            var userId = Utils.getUserId()
            if (TextUtils.isEmpty(userId)) {
                userId = "0"
            }
            val deviceId = DeviceUtils.getSpDeviceId()
            return "http://api.service.example/h5/kefu/kefu-" + userId + "-" + deviceId + ".html"
        }

    /**
     * 退出登录
     */
    private fun outLogin() {
        // Asks for confirmation before clearing the stored user info. This method does not redraw
        // the screen itself. The header and menu refresh only through changeData, for example when
        // a UserInfoEvent is delivered.
        if (UserDataUtils.getInstance().isUserLogin) {
            DialogUtil.ShowTipDialogs(activity!!,
                "退出登录",
                "确定要退出当前账号吗？",
                "退出", object : OnDialogClickListener {
                    override fun OnDialogOK() {
                        UserDataUtils.getInstance().clearUserInfo()
                    }

                    override fun OnDialogExit() {}
                })
        }
    }

    /**
     * 登录
     */
    private fun setLogin() {

        // Header tap: a logged-in user gets the same log-out confirmation as outLogin, and a
        // logged-out user is sent to the login screen.
        if (UserDataUtils.getInstance().isUserLogin) {
            DialogUtil.ShowTipDialogs(activity!!,
                "退出登录",
                "确定要退出当前账号吗？",
                "退出", object : OnDialogClickListener {
                    override fun OnDialogOK() {
                        UserDataUtils.getInstance().clearUserInfo()
                    }

                    override fun OnDialogExit() {}
                })

        } else {
            Intentuntils.intentlogin(activity)
        }

    }

    override fun initData() {
        LogUtil.e("setFragment", "initData")
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first in case initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        changeData()
    }

    override fun initListener() {
        set_open_set.clickDelay {
            startActivity(Intent(activity, VipActivity::class.java))
        }
        // Taps are routed by the item's label, so the labels added in initView must match these
        // branch strings exactly. A label with no branch does nothing.
        centerAdapter.clickDelay { _, _, position ->
            when (centerList!![position].name) {
                "数据同步" -> {
                    if (UserDataUtils.getInstance().isUserLogin) {
                        // The sync id is created only once and kept in SpUtils under
                        // web_data_uuid, so later syncs reuse the same value.
                        if (TextUtils.isEmpty(SpUtils.getInstance()
                                .getString("web_data_uuid"))
                        ) {
                            SpUtils.getInstance()
                                .putString("web_data_uuid", SyscDataDialog.getUUID())
                        }
                        SyscDataDialog(
                            activity!!,
                            "",
                            "1"
                        ).show()
                    } else {
                        Intentuntils.intentlogin(activity)
                    }
                }
                "备份管理" -> startActivity(Intent(activity, BackupActivity::class.java))
                "提醒时间" -> startActivity(Intent(activity, SetPromptActivity::class.java))
                "密码设置" -> {
                    // Only a logged-in user with a vip record whose isIsout is false reaches the
                    // gesture password screen. The return@clickDelay leaves the click handler so
                    // the purchase dialog below is skipped. A logged-in user without such a record
                    // is offered the VIP page instead.
                    if (UserDataUtils.getInstance().isUserLogin) {
                        if (DataSaveUtils.getInstance().vip != null) {
                            if (!DataSaveUtils.getInstance().vip.isIsout) {
                                startActivity(
                                    Intent(
                                        activity,
                                        SetGesturePwdActivity::class.java
                                    )
                                )
                                return@clickDelay
                            }
                        }
                        DialogUtil.ShowTipDialog(activity!!,
                            getString(R.string.app_name), "购买了会员才能设置密码保护，是否前往购买会员？", "确定", object : OnDialogClickListener {
                                override fun OnDialogOK() {
                                    startActivity(Intent(activity, VipActivity::class.java))
                                }

                                override fun OnDialogExit() {

                                }
                            })
                    } else {
                        Intentuntils.intentlogin(activity)
                    }
                }
            }
        }
        // The menu is routed by label, like the grid. Because changeData adds and removes 退出登录,
        // position indexes the current bottomList rather than the list as first built.
        bottomAdapter.clickDelay { _, _, position ->
            when (bottomList!![position].name) {
                "关于我们" -> startActivity(Intent(activity, AboutAsActivity::class.java))
                "用户协议" -> gotoWeb(0)
                "隐私政策" -> gotoWeb(1)
                "使用帮助" -> gotoWeb(2)
                "在线联系" -> {
                    val intent = Intent(activity, WebViewActivityFanKui::class.java)
                    intent.putExtra("url", fanKuiURL)
                    intent.putExtra("title", "在线")
                    startActivity(intent)
                }
                "联系客服" -> { TxtCopyUtil.setClipboardChild(activity, DataSaveUtils.getInstance().contract?.num) }
                "注销登录" -> logOut(activity!!)
                "一键分享" -> GTShareUtils.shareText(activity, "", DataSaveUtils.getInstance().shareUrl)
                "意见反馈" -> startActivity(
                    Intent(
                        activity,
                        FeedbackListActivity::class.java
                    )
                )
                "退出登录" -> outLogin()

            }
        }

        set_user_bg_bg.clickDelay {
            setLogin()
        }
        set_user_avatar.clickDelay {
        }

    }

    /**
     * Builds both lists and binds their adapters. changeData and the click handlers read these
     * lists, and they do nothing or fail while the lists are null.
     */
    override fun initView() {

        centerList = ArrayList()
        centerList!!.add(ImgNameBean(R.mipmap.cycle_web_data, "数据同步", true))
        centerList!!.add(ImgNameBean(R.mipmap.set_backup, "备份管理", true))
        centerList!!.add(ImgNameBean(R.mipmap.set_alarm, "提醒时间", true))
        centerList!!.add(ImgNameBean(R.mipmap.set_pwd, "密码设置", true))

        centerAdapter = SetCenterRCAdapter(R.layout.item_set_center, centerList)

        set_rc_center.isNestedScrollingEnabled = false
        // The span count equals the number of tiles, four here, so all tiles sit in a single row.
        set_rc_center.layoutManager=  GridLayoutManager(activity!!, centerList!!.size)
        centerAdapter?.bindToRecyclerView(set_rc_center)
        bottomList = ArrayList()
        // The share entry is added only when a share URL is stored and a switch named 分享开关 has
        // val1 equal to 1. The break keeps it to a single entry even if more matching switches
        // follow.
        if (!TextUtils.isEmpty(DataSaveUtils.getInstance().shareUrl)) {
            val swtList = DataSaveUtils.getInstance().swt
            if (swtList != null) {
                // Add the share entry once if the share switch is on
                for (item in swtList) {
                    if (item.name == "分享开关" && item.val1 == 1) {
                        bottomList?.add(ImgNameBean(R.mipmap.fenxiang, "一键分享", true))
                        break
                    }
                }
            }
        }
        bottomList?.add(ImgNameBean(R.mipmap.set_study, "使用帮助", true))
        // The fourth argument is a subtitle built from the stored contact number. The same number
        // is what the 联系客服 tap copies to the clipboard.
        bottomList?.add(ImgNameBean(R.mipmap.set_fankui_qq, "联系客服",
            true,
            "QQ "+ DataSaveUtils.getInstance().contract?.num + " 复制"
        ))
        bottomList?.add(ImgNameBean(R.mipmap.set_zaixian, "在线联系", true))
        bottomList?.add(ImgNameBean(R.mipmap.set_fankui, "意见反馈", true))
        bottomList?.add(ImgNameBean(R.mipmap.set_aboutus, "关于我们", true))
        bottomList?.add(ImgNameBean(R.mipmap.set_xieyi, "用户协议", true))
        bottomList?.add(ImgNameBean(R.mipmap.set_zhengce, "隐私政策", true))
        bottomList?.add(ImgNameBean(R.mipmap.set_out_login, "注销登录", true))
        // The list is always built with 退出登录 last, and it is the only entry given false. The first
        // changeData call then removes it if no one is logged in.
        bottomList?.add(ImgNameBean(R.mipmap.set_out_login, "退出登录", false))
        bottomAdapter = SetBottomRCAdapter(R.layout.item_set_bottom, bottomList)

        set_rc_bottom.isNestedScrollingEnabled = false
        set_rc_bottom.layoutManager =
            LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        bottomAdapter?.bindToRecyclerView(set_rc_bottom)

    }


    /**
     * The account-cancellation dialog opens only for a logged-in user. Otherwise a toast is shown
     * and nothing else happens.
     */
    fun logOut(context: Context) {
        if (!UserDataUtils.getInstance().isUserLogin) {
            ToastUtils.showShortToast("账号未登录")
            return
        }
        LogoutOneDialog(context).show()
    }

    /**
     * Unregisters from EventBus, matching initData, so no further UserInfoEvent reaches this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginInfo = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    /**
     * Each UserInfoEvent redraws the header and menu through changeData.
     */
    @Subscribe
    fun updateUserInfo(event: UserInfoEvent) {
        changeData()
    }

}
