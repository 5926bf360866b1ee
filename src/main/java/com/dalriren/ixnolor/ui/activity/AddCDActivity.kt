/*
 * Drives a screen that creates or edits one HomeBean countdown entry. initView fills the form from
 * a "bean" extra, or starts a fresh bean when there is none. initData builds the cover list from
 * banners and the book list from BookDataUtil. initListener wires controls that write straight
 * into bean. The save button uploads a picked local cover first, validates, posts bean to the
 * server through RequestUtil, then stores it locally and finishes. The methods rely on bean and
 * the adapters being set up in that order, and coverNeedsUpload links cover picking to the upload
 * at save time.
 */
package com.dalriren.ixnolor.ui.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.gtdev5.geetolsdk.mylibrary.beans.Ads
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.CDBGAddAdapter
import com.dalriren.ixnolor.adpter.AddCDBookAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.BookAddEvent
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.LoginSucEvent
import com.dalriren.ixnolor.ui.service.RequestUtil
import com.dalriren.ixnolor.util.AliOssUtil
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.GlideEngine
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.MyAnimUtil
import com.dalriren.ixnolor.util.PermissionDialog
import com.dalriren.ixnolor.util.ReflectionUtil
import com.dalriren.ixnolor.util.SoftHideKeyBoardUtil
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.CyscDialog
import com.dalriren.ixnolor.widget.SyscDataDialog
import com.dalriren.ixnolor.widget.VipSwitch

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AddCDActivity : BaseActivity() {
    var bgAdapter: CDBGAddAdapter? = null
    /**
     * Cover choices shown in the horizontal list: the banners, possibly preceded by entries tagged
     * "vip" for the bean's own cover or for picked local images.
     */
    var bgList = ArrayList<Ads>()
    var bookAdapter: AddCDBookAdapter? = null
    var bookDialog: PopupWindow? = null
    /**
     * The same list instance is handed to bookAdapter in initData, so setBookList's clear and
     * refill also change what the popup shows.
     */
    var bookList: ArrayList<BookBean>? = null
    var bean: HomeBean? = null
    /**
     * True while bean.backgroundWeb holds a local file path rather than a web address; the save
     * handler tests it to decide whether to upload first.
     */
    private var coverNeedsUpload = false
    var bookPosition: Int = 0
    /**
     * Set from the "短信开关" server switch in initView; false when no such switch entry exists.
     */
    var noteSwitchOpen = false
    /**
     * Request code for SMSListActivity; onActivityResult only reacts to results carrying this
     * code.
     */
    val GOTO_SMS_LIST_ACTIVITY = 99
    /**
     * Built on first use in showSyscDialog and reused afterwards, so the dialog keeps its last
     * selection.
     */
    var pvOptions: CyscDialog? = null
    override fun initView() {
        setContentView(R.layout.act_add_cd)
        showTitleBar("")
        findViewById<ConstraintLayout>(R.id.title_bar).setBackgroundResource(0)
        findViewById<ImageView>(R.id.title_bar_img_right).visibility = View.VISIBLE

        // A "bean" extra means edit mode; without one a fresh bean is made, with its book taken
        // from the "bookId" extra, which may be absent.
        bean = intent.getParcelableExtra("bean")
        if (bean == null) {
            bean = HomeBean()
            bean?.bookId = intent.getStringExtra("bookId")
            findViewById<TextView>(R.id.add_cd_title).text = "新增"
            isAdd = true
            // Start and end time both become the same moment, stored as a millisecond string; the
            // end-time label shows it in the locale's long date format.
            val calendar = TimeUtil.normalCalendar()
            bean?.startTime = calendar.timeInMillis.toString()
            bean?.endTime = calendar.timeInMillis.toString()
            val dateInstance = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG)
            val format = dateInstance.format(calendar.getTime())
            setCDEndTimeTxt(format)
        } else {
            findViewById<TextView>(R.id.add_cd_title).text = "编辑"
            findViewById<EditText>(R.id.add_cd_tv_name).setText(bean?.name)
            findViewById<EditText>(R.id.add_cd_tv_name).setSelection(bean?.name?.length ?: 0);
            // endTime is parsed with toLong, so it must be a numeric millisecond string here.
            bean?.endTime?.let {
                val dateInstance = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG)
                val format = dateInstance.format(Date(it.toLong()))
                setCDEndTimeTxt(format)
            }
            // The top switch is checked only when isTop is 1.
            findViewById<Switch>(R.id.add_cd_top).isChecked = (bean != null && bean?.isTop == 1);
            isAdd = false
        }

        // Only the first entry named "短信开关" counts: val1 of 1 shows the SMS reminder row, any
        // other value hides it. With no such entry the row keeps its layout visibility.
        for (datum in DataSaveUtils.getInstance().swt.orEmpty()) {
            if (datum.name == "短信开关") {
                if (datum.val1 == 1) {
                    noteSwitchOpen = true
                    findViewById<LinearLayout>(R.id.add_cd_tv_note_ll).visibility = View.VISIBLE
                } else {
                    noteSwitchOpen = false
                    findViewById<LinearLayout>(R.id.add_cd_tv_note_ll).visibility = View.GONE
                }
                break;
            }
        }

        bgAdapter = CDBGAddAdapter(bgList)
        findViewById<RecyclerView>(R.id.add_cd_logo_rc).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.add_cd_logo_rc).adapter = bgAdapter
        (findViewById<RecyclerView>(R.id.add_cd_logo_rc).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )

        // A cycleType above 0 marks a repeating entry; the repeat text is rebuilt from cycleNum
        // before its row is shown.
        val cycleType = bean!!.cycleType
        if (cycleType > 0) {
            findViewById<Switch>(R.id.add_cd_sysc_switch).isChecked = true
            setCyclNum()
            cyclSwitch(true)
        } else {
            findViewById<Switch>(R.id.add_cd_sysc_switch).isChecked = false
            cyclSwitch(false)
        }
        // Checking the switch here does not run the listener attached later in initListener, so
        // noteSwitch is called directly to show or hide the time row and sync note_remind.
        val noteRemind = bean!!.note_remind == 1
        findViewById<VipSwitch>(R.id.add_cd_tv_note_switch).isChecked
        findViewById<VipSwitch>(R.id.add_cd_tv_note_switch).isChecked = noteRemind
        noteSwitch(noteRemind);
        findViewById<EditText>(R.id.add_cd_input_bz).setText(bean?.bz)
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * Set in initView; chooses between insertCDData and updateCDData when saving.
     */
    var isAdd = true

    override fun initData() {
        // Preselects the bean's current cover; the loop may replace it when the bean has none.
        bgAdapter?.selectItem = bean?.backgroundWeb
        // Banners come from the "1200" group. If the bean has no cover, the first banner becomes
        // it, matches at index 0, and the loop stops. Otherwise the loop looks for the banner
        // equal to the cover.
        val banners = DataSaveUtils.getInstance().getBanners("1200")
        for (index in banners.indices) {
            val ads = banners[index]
            if (TextUtils.isEmpty(bean?.backgroundWeb)) {
                bean?.backgroundWeb = ads.img//默认赋值第一张图
                bgAdapter?.selectItem = ads.img
            }
            if (bean?.backgroundWeb != null && ads.img == bean?.backgroundWeb) {
                bgAdapter?.selectPosition = index
                break
            }
        }
        // When the cover matched no banner, it is put in front, tagged "vip", and selected. For
        // example, cover "x.jpg" with banners b0..b2 gives bgList [x, b0, b1, b2] with position 0.
        // A cover matching b2 gives [b0, b1, b2] with position 2.
        if (bgAdapter?.selectItem != null) {
            if (bgAdapter?.selectPosition == -1) {
                val ads = Ads()
                ads.img = bean?.backgroundWeb
                ads.link = "vip"
                bgList.add(ads)
                bgAdapter?.selectPosition = 0
            }
        }
        bgList.addAll(banners)
        bgAdapter?.notifyDataSetChanged()

        // An empty list is given to the adapter now; setBookList fills it in place.
        val list = ArrayList<BookBean>()
        bookList = list
        bookAdapter = AddCDBookAdapter(R.layout.item_add_cd_book, list)
        setBookList()
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun loginSuc(event: LoginSucEvent) {
        showLoadingDialog()
    }

    @Subscribe
    fun bookAddEvent(event: BookAddEvent) {
        setBookList()
        hideLoadingDialog()
    }

    /**
     * Wires every control; the adapters used here must already exist from initView and initData.
     */
    override fun initListener() {
        bgAdapter?.setClickListener(object : CDBGAddAdapter.ClickListener {
            // Local-image covers need a login and a membership that is present and not expired.
            // Without storage permission, the explanation dialog shows and the request is made;
            // a grant only closes the dialog, so the user taps again.
            override fun addListener() {
                // Checks run in order: login first, then an unexpired membership, then storage
                // permission, and only then does the gallery open.
                if (UserDataUtils.getInstance().isUserLogin) {
                    if (DataSaveUtils.getInstance().vip != null && !DataSaveUtils.getInstance().vip.isIsout) {
                        if (!XXPermissions.isGranted(                                this@AddCDActivity,
                            PermissionDialog.Permissions                                )
                        ) {
                            PermissionDialog.showDialog(                                this@AddCDActivity, "权限使用说明：", "储存权限：获取本地图片"                            )
                            XXPermissions.with(this@AddCDActivity)
                                .permission(PermissionDialog.Permissions)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(                                        permissions: MutableList<String>, allGranted: Boolean                                    ) {
                                        PermissionDialog.getDialog(this@AddCDActivity).dismiss()
                                    }

                                    override fun onDenied(                                        permissions: MutableList<String>, doNotAskAgain: Boolean                                    ) {
                                        super.onDenied(permissions, doNotAskAgain)
                                        PermissionDialog.getDialog(this@AddCDActivity).dismiss()
                                        ToastUtils.showShortToast("您已拒绝储存权限，请手动前往设置页授权")
                                    }
                                })
                            return
                        }

                        PictureSelector.create(this@AddCDActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine())
                            .maxSelectNum(1)
                            .isCamera(false)
                            .selectionMode(PictureConfig.SINGLE)
                            .forResult(object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(result: List<LocalMedia>?) {
                                    // On Android Q and later the real path is used, otherwise
                                    // path. An empty or null result leaves path null and nothing
                                    // changes.
                                    val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        result?.get(0)?.realPath
                                    } else {
                                        result?.get(0)?.path
                                    }
                                    if (!result.isNullOrEmpty() && path != null) {
                                        // The local file becomes the cover: it is flagged with
                                        // coverNeedsUpload, inserted at index 0 tagged "vip", and
                                        // selected.
                                        coverNeedsUpload = true
                                        val ads = Ads()
                                        ads.img = path
                                        ads.link = "vip"
                                        // Each pick adds another entry at the front; earlier picks
                                        // stay in the list.
                                        bgList.add(0, ads)
                                        bean?.backgroundWeb = path
                                        bgAdapter?.selectItem = path
                                        bgAdapter?.selectPosition = 0
                                        bgAdapter?.notifyDataSetChanged()
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                    } else {
                        DialogUtil.ShowTipDialog(                            this@AddCDActivity, getString(R.string.app_name), "添加本地图片当封面为会员功能，是否前往购买会员？", "确定", object : OnDialogClickListener {
                                override fun OnDialogOK() {
                                    startActivity(Intent(this@AddCDActivity, VipActivity::class.java))
                                }

                                override fun OnDialogExit() {}
                            }                        )
                    }
                } else Intentuntils.intentlogin(this@AddCDActivity)
            }

            // Entries tagged "vip" need login and an unexpired membership; otherwise a dialog or
            // the login screen opens and the selection is left unchanged. Untagged entries are
            // selected freely.
            override fun itemListener(position: Int) {
                val ads = bgList[position]
                //检查是会员图标,
                if (ads?.link == "vip") {
                    if (UserDataUtils.getInstance().isUserLogin) {
                        if (!(DataSaveUtils.getInstance().vip != null && !DataSaveUtils.getInstance().vip.isIsout)) {
                            DialogUtil.ShowTipDialog(                                this@AddCDActivity, getString(R.string.app_name), "当前为会员图标，是否前往购买会员？", "确定", object : OnDialogClickListener {
                                    override fun OnDialogOK() {
                                        startActivity(Intent(this@AddCDActivity, VipActivity::class.java))
                                    }

                                    override fun OnDialogExit() {}
                                }                            )
                            return
                        }
                    } else {
                        Intentuntils.intentlogin(this@AddCDActivity)
                        return
                    }
                }
                // Picking a listed web image clears the local-file flag; picking the local image
                // again sets it.
                coverNeedsUpload = bgList[position]?.img?.let { File(it).exists() } == true
                // The cover address and the adapter's selection both take the tapped entry's img;
                // a null img sets the flag above to false.
                bean?.backgroundWeb = bgList[position]?.img
                bgAdapter?.selectItem = bgList[position]?.img
                bgAdapter?.notifySelectItem(position)
            }
        })
        // clickDelay wraps the handler; taps open the book popup.
        clickDelay(findViewById<FrameLayout>(R.id.add_cd_tv_book_cl)) {
            showBookPop()
        }
        // The picked date is stored as the millisecond string of that day at 23:59:59, and the
        // label shows the year-month-day text.
        clickDelay(findViewById<TextView>(R.id.add_cd_tv_end_time)) {
            showDatePicker(object : ACDDatePickerCallBack {
                override fun confirm(timeData: String, calendar: Calendar) {
                    setCDEndTimeTxt(timeData)
                    bean?.apply {
                        endTime = calendar.time.time.toString()
                    }
                }
            })
        }
        //是否开启周期事件
        findViewById<Switch>(R.id.add_cd_sysc_switch).setOnCheckedChangeListener { button, isChecked ->
            cyclSwitch(isChecked)
        }
        // Opens the repeat-rule dialog, whose choice sets cycleType, cycleNum and startTime.
        clickDelay(findViewById<FrameLayout>(R.id.add_cd_sysc_txt_fl)) {
            showSyscDialog()
        }

        // isTop follows the switch: 1 when checked, 0 when not.
        findViewById<Switch>(R.id.add_cd_top).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                bean?.isTop = 1
            } else {
                bean?.isTop = 0
            }
        }
        // Tapping the SMS row needs login, an unexpired membership and a bound phone; each failing
        // check opens the matching screen and stops. Passing all of them flips the switch, which
        // runs the listener below.
        clickDelay(findViewById<FrameLayout>(R.id.add_cd_tv_note_open_fl)) {

            if (!UserDataUtils.getInstance().isUserLogin) {
                Intentuntils.intentlogin(this@AddCDActivity)
                return@clickDelay
            }
            if (DataSaveUtils.getInstance().vip == null || DataSaveUtils.getInstance().vip.isIsout) {
                startActivity(Intent(this@AddCDActivity, VipActivity::class.java))
                return@clickDelay
            }
            if (!UserDataUtils.getInstance().isUsertel) {
                startActivity(Intent(this@AddCDActivity, BdPhoneActivity::class.java))
                return@clickDelay
            }
            findViewById<VipSwitch>(R.id.add_cd_tv_note_switch).isChecked = !findViewById<VipSwitch>(R.id.add_cd_tv_note_switch).isChecked
        }
        // noteSwitch runs first, so note_remind follows the switch even when the phone check then
        // redirects. Turning it on with a bound phone opens SMSListActivity with the current
        // note_time. Turning it off clears note_time through noteSwitch.
        findViewById<VipSwitch>(R.id.add_cd_tv_note_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            noteSwitch(isChecked)
            if (isChecked) {

                if (!UserDataUtils.getInstance().isUsertel) {
                    startActivity(Intent(this@AddCDActivity, BdPhoneActivity::class.java))
                    return@setOnCheckedChangeListener
                }

                val intent = Intent(this@AddCDActivity, SMSListActivity::class.java)
                intent.putExtra("sms_list", bean?.note_time)
                startActivityForResult(intent, GOTO_SMS_LIST_ACTIVITY)
            }
        }

        // The time row needs login, a membership object and a bound phone before reopening
        // SMSListActivity to edit note_time.
        clickDelay(findViewById<FrameLayout>(R.id.add_cd_tv_note_time_fl)) {
            if (!UserDataUtils.getInstance().isUserLogin) {
                Intentuntils.intentlogin(this@AddCDActivity)
                return@clickDelay
            }
            if (DataSaveUtils.getInstance().vip == null) {
                startActivity(Intent(this@AddCDActivity, VipActivity::class.java))
                return@clickDelay
            }
            if (!UserDataUtils.getInstance().isUsertel) {
                startActivity(Intent(this@AddCDActivity, BdPhoneActivity::class.java))
                return@clickDelay
            }
            val intent = Intent(this@AddCDActivity, SMSListActivity::class.java)
            intent.putExtra("sms_list", bean?.note_time)
            startActivityForResult(intent, GOTO_SMS_LIST_ACTIVITY)
        }
        // Save runs in mainScope: upload the cover if needed, read the text fields, validate,
        // check the entry limit, post, then store locally and close.
        clickDelay(findViewById<ImageView>(R.id.title_bar_img_right)) {
            mainScope.launch {
                // A picked local image sits in backgroundWeb until its upload swaps in the web address.
                if (coverNeedsUpload) {
                    showLoadingDialog()
                    // uploadImg gets the local path held in backgroundWeb and returns the web
                    // address, or null on failure.
                    val url = AliOssUtil.instance.uploadImg(this@AddCDActivity, bean?.backgroundWeb)
                    hideLoadingDialog()
                    // A failed upload keeps the local image, so saving again repeats the upload.
                    if (url == null) {
                        ToastUtils.showShortToast("图片处理失败,请检查网络后重试")
                        return@launch
                    }
                    bean?.backgroundWeb = url
                    coverNeedsUpload = false
                }
                // The remark and name are read from their fields only at save time; the other
                // fields were written into bean as the user changed them.
                bean?.bz = findViewById<EditText>(R.id.add_cd_input_bz).text.toString()
                LogUtil.e("备注测试", bean?.bz.toString())
                bean?.name = findViewById<EditText>(R.id.add_cd_tv_name).text.toString()
                // Only an exactly empty name is rejected; a name of spaces passes.
                if (bean?.name == "") {
                    MyAnimUtil.shakeAnimation(findViewById<EditText>(R.id.add_cd_tv_name))
                    ToastUtils.showShortToast("尚未设置日期管理名称")
                    return@launch
                }
                // bookId is normally filled by setBookList whenever at least one book exists.
                if (TextUtils.isEmpty(bean?.bookId)) {
                    ToastUtils.showShortToast("尚未选择倒数本")
                    return@launch
                }
                // A missing end time only shakes the label, with no toast.
                when (bean?.endTime) {
                    null -> {
                        MyAnimUtil.shakeAnimation(findViewById<TextView>(R.id.add_cd_tv_end_time))
                        return@launch
                    }
                }
                // judgeSaveNum returns true when saving must stop; it has already shown the dialog
                // or login screen.
                if (judgeSaveNum()) return@launch
                // A uid is generated only once, so the server post and insertCDData use the same
                // one.
                if (TextUtils.isEmpty(bean?.uid)) {
                    bean?.uid = SyscDataDialog.getUUID()
                }
                // The post runs on the IO dispatcher, with the map that ReflectionUtil.objectToMap
                // builds from bean.
                val jsData = withContext(Dispatchers.IO) {
                    RequestUtil.getInstance().post("other.dsr.data.edit", ReflectionUtil.objectToMap(bean))
                }
                // A null result means the request failed; the entry is not stored locally and the
                // screen stays open.
                hideLoadingDialog()
                if (jsData == null) {
                    ToastUtils.showShortToast("网络请求失败")
                    return@launch
                }
                // Code "0x0101" stops the save before local storage. One exact msg text gives the
                // unbound-phone toast; any other msg gives the low-balance toast. Every other code
                // goes on to local storage.
                when (jsData.getString("code")) {
                    "0x0101" -> {
                        if (jsData.getString("msg") == "数据保存成功，但是用户手机号为空，未生成发送任务") {
                            ToastUtils.showShortToast("用户未绑定手机号")
                        } else {
                            ToastUtils.showShortToast("短信余额不足")
                        }
                        return@launch
                    }
                }
                // Edits update the existing local record and new entries insert one under bean's
                // uid; both then close the screen.
                if (!isAdd) {
                    BookDataUtil.getInstance().updateCDData(bean!!, true, 1)
                    finish()
                } else {
                    BookDataUtil.getInstance().insertCDData(bean!!, true, bean!!.uid!!, 1)
                    finish()
                }
            }
        }
    }

    /**
     * Returns true to block saving. Logged-in users with an unexpired membership pass at once.
     * Others are capped by the "倒数日最大数量" switch, or 99 without it. For example, a cap of 5 with 5
     * stored entries blocks and offers membership. The count check runs for edits as well as adds.
     * Logged-out users are sent to login and blocked.
     */
    private fun judgeSaveNum(): Boolean {
        var result = false
        if (UserDataUtils.getInstance().isUserLogin) {
            if (DataSaveUtils.getInstance().vip != null) {
                if (!DataSaveUtils.getInstance().vip.isIsout) {
                    return false
                }
            }
            var mSaveMax = 99
            for (swt in DataSaveUtils.getInstance().swt.orEmpty()) {
                if (swt.name == "倒数日最大数量") {
                    mSaveMax = swt.val1
                    break
                }
            }
            if (BookDataUtil.getInstance().cdData.size >= mSaveMax) {
                //判断非会员保存的日期管理条目
                result = true
                DialogUtil.ShowTipDialog(                    this, getString(R.string.app_name), "非会员最多存在${mSaveMax}个日期管理事件，是否前往购买会员？", "确定", object : OnDialogClickListener {
                        override fun OnDialogOK() {
                            startActivity(Intent(this@AddCDActivity, VipActivity::class.java))
                        }

                        override fun OnDialogExit() {}
                    }                )
            }
        } else {
            Intentuntils.intentlogin(this)
            result = true
        }
        return result
    }

    /**
     * cycleNum holds the millisecond time of the calendar chosen in CyscDialog, and cycleType
     * picks which field is read. Type 1 uses day-of-year as the day count, so a calendar on
     * January 7 reads "every 7 days". Type 2 uses the weekday text and type 3 the day of month.
     * Type 4 uses month plus 1, because Calendar months start at 0, so March (2) shows 3. Any
     * other type leaves the text empty.
     */
    private fun setCyclNum() {
        var txts = ""
        if (TextUtils.isEmpty(bean?.cycleNum)) {
            findViewById<TextView>(R.id.add_cd_sysc_txt).text = ""
        } else {
            // cyclCalendar is a shared field, overwritten each time this runs.
            cyclCalendar.timeInMillis = bean!!.cycleNum!!.toLong()
            when (bean!!.cycleType) {
                1 -> {
                    txts = String.format("每%d天重复一次", cyclCalendar.get(Calendar.DAY_OF_YEAR))
                }
                2 -> {
                    txts = String.format("%s重复", TimeUtil.getCalendarWeek(cyclCalendar))
                }
                3 -> {
                    txts = String.format("每月%d号重复", cyclCalendar.get(Calendar.DAY_OF_MONTH))
                }
                4 -> {
                    txts = String.format("每%d月%d号重复", cyclCalendar.get(Calendar.MONTH) + 1, cyclCalendar.get(Calendar.DAY_OF_MONTH))
                }
            }
            findViewById<TextView>(R.id.add_cd_sysc_txt).text = txts
        }
    }

    /**
     * Switching off hides the rule row, clears its text and resets cycleType to 0, so the entry
     * saves as non-repeating; cycleNum is kept. Switching on only shows the row.
     */
    private fun cyclSwitch(b: Boolean) {
        if (b) findViewById<FrameLayout>(R.id.add_cd_sysc_txt_fl).visibility = View.VISIBLE else {
            findViewById<FrameLayout>(R.id.add_cd_sysc_txt_fl).visibility = View.GONE
            bean?.cycleType = 0
            findViewById<TextView>(R.id.add_cd_sysc_txt).text = ""
        }
    }

    /**
     * Turning the reminder off also empties note_time, so a later reopen of SMSListActivity starts
     * from nothing.
     */
    private fun noteSwitch(b: Boolean) {
        if (b) {
            findViewById<FrameLayout>(R.id.add_cd_tv_note_time_fl).visibility = View.VISIBLE
            bean?.note_remind = 1
        } else {
            findViewById<FrameLayout>(R.id.add_cd_tv_note_time_fl).visibility = View.GONE
            bean?.note_remind = 0
            bean?.note_time = ""
        }
    }

    private fun noteWebOpenType(b: Int) {
        if (!noteSwitchOpen) {
            findViewById<LinearLayout>(R.id.add_cd_tv_note_ll).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.add_cd_tv_note_ll).visibility = b
        }
    }

    /**
     * SMSListActivity's "sms_string" result replaces note_time. An empty result turns the reminder
     * off and unchecks the switch. A cancelled result leaves note_time and the switch unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOTO_SMS_LIST_ACTIVITY && resultCode == Activity.RESULT_OK) {
            bean?.note_time = data?.getStringExtra("sms_string")
            if (TextUtils.isEmpty(bean?.note_time)) {
                bean!!.note_remind = 0
                val noteRemind = bean!!.note_remind == 1
                findViewById<VipSwitch>(R.id.add_cd_tv_note_switch).isChecked = noteRemind
                noteSwitch(noteRemind)
            }
        }
    }

    private var cyclCalendar = CyscDialog.getRunCalendar()
    var noteFormat = SimpleDateFormat("yyyy/MM/dd hh:mm")

    /**
     * 设置周期时间选择弹窗
     */
    private fun showSyscDialog() {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MONTH, 1)
        calendar.set(Calendar.DAY_OF_MONTH, 31)
        val dateTimeInstance = SimpleDateFormat.getDateTimeInstance()
        val format = dateTimeInstance.format(calendar.getTime())
        LogUtil.e("测试sddsddsa", format)
        // The dialog is built once; later taps just show it again.
        if (pvOptions != null) {
            pvOptions!!.show()
        } else {
            pvOptions = CyscDialog(this, object : CyscDialog.OnSelectListener {
                // option1 becomes cycleType and the chosen calendar's millisecond time becomes
                // cycleNum; startTime is reset from TimeUtil.normalCalendar and the repeat text is
                // refreshed.
                override fun item(option1: Int, option2: Int, option3: Int, calendar: Calendar) {
                    bean!!.cycleType = option1
                    bean!!.cycleNum = calendar.timeInMillis.toString()
                    bean?.startTime = TimeUtil.normalCalendar().timeInMillis.toString()
                    setCyclNum()
                }
            }
            )
            pvOptions!!.show()
        }
    }

    /**
     * 设置截止时间文本下划线
     */
    private fun setCDEndTimeTxt(time: String) {
        // The underline spans the whole label text.
        val content = SpannableString(time)
        content.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.add_cd_tv_end_time).text = content
    }

    /**
     * 时间选择弹窗
     */
    private fun showDatePicker(callBack: ACDDatePickerCallBack) {
        // The picker always opens on today's date, not on the stored end time.
        val ca = Calendar.getInstance()
        ca.time = Date()
        val y = ca.get(Calendar.YEAR)
        val m = ca.get(Calendar.MONTH)
        val d = ca.get(Calendar.DAY_OF_MONTH)
        val datePicker =
            DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val dateText = "" + year + "年" + (month + 1) + "月" + dayOfMonth + "日"
                // The picked calendar starts from the current instant, so the milliseconds keep
                // their current value while the time is forced to 23:59:59. For example, picking
                // March 5 gives March 5 23:59:59 plus the current millisecond.
                val picked = Calendar.getInstance()
                picked.set(Calendar.YEAR, year)
                picked.set(Calendar.MONTH, month)
                picked.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                picked.set(Calendar.HOUR_OF_DAY, 23)
                picked.set(Calendar.MINUTE, 59)
                picked.set(Calendar.SECOND, 59)

                callBack.confirm(dateText, picked)
            }, y, m, d)
        datePicker.show()
    }

    /**
     * 显示选择区域书本显示
     */
    private fun showBookPop() {
        // With no books the popup never opens.
        if (bookList.isNullOrEmpty()) return
        // The window is dimmed to 0.7 alpha here, and the dismiss listener restores it to 1.
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp

        // The popup is built once; its width is taken from the book row's width at that first
        // build.
        if (bookDialog == null) {
            val view = layoutInflater.inflate(R.layout.pop_add_cd_book, null)
            bookDialog = PopupWindow(view, findViewById<FrameLayout>(R.id.add_cd_tv_book_cl).width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            bookDialog?.run {
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(0))
                isOutsideTouchable = true
                isTouchable = true
            }
            val recyc: RecyclerView = view.findViewById(R.id.pop_add_cd_book_rc)
            recyc.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            bookAdapter?.bindToRecyclerView(recyc)
            // Picking a book writes its uid into bean and the adapter's selection, updates the
            // label, and closes the popup even if the item lookup fails.
            clickDelay(bookAdapter) { adapter, _, position ->
                //选择事件
                val item = bookList?.get(position)
                if (item != null) {
                    bookAdapter?.selectBeanId = item.uid
                    bookPosition = position
                    bean?.bookId = item.uid
                    findViewById<TextView>(R.id.add_cd_tv_book).text = item.name
                    adapter.notifyDataSetChanged()
                }
                bookDialog?.dismiss()
            }
            bookDialog?.setOnDismissListener {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        }

        // Opens below the book label unless it is already showing.
        if (!bookDialog!!.isShowing) {
            bookDialog!!.showAsDropDown(findViewById<TextView>(R.id.add_cd_tv_book))
        }
    }

    /**
     * Unregisters before super.onDestroy so no events reach a destroyed activity.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Reloads the books and selects the one whose uid equals bean.bookId. If none matches,
     * bookPosition stays 0, so the first book is chosen and written into bean. For example, books
     * [A, B, C] with bookId B give position 1, and a null bookId gives A. With no books, bookId
     * and the label are left as they were.
     */
    private fun setBookList() {
        bookList?.clear()
        bookPosition = 0
        bookList?.addAll(BookDataUtil.getInstance().bookData)
        for (i in bookList!!.indices) {
            if (bookList!![i].uid == bean?.bookId) {
                bookPosition = i
                break
            }
        }
        if (bookList != null && bookList!!.size > bookPosition) {
            bean?.bookId = bookList!![bookPosition].uid
            bookAdapter?.selectBeanId = bookList!![bookPosition].uid
            bookAdapter?.setNewData(bookList)
            findViewById<TextView>(R.id.add_cd_tv_book).text = bookList!![bookPosition].name
        }
        bookAdapter?.setNewData(bookList)
    }

    /**
     * Receives the formatted date text and the calendar set to the end of the picked day.
     */
    interface ACDDatePickerCallBack {
        fun confirm(timeData: String, calendar: Calendar)
    }
}
