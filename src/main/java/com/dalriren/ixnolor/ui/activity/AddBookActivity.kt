/*
 * Creates a new book record or edits an existing one: it picks a cover, a name and a pin flag,
 * then saves through BookDataUtil and closes. initView has to run first, because it reads the book
 * from the intent (or makes a fresh BookBean) and builds the shared coverList and its adapter;
 * initData and initListener both depend on them. initData fills the list from stored banners and
 * selects the current cover. The listeners gate local images and "vip" covers behind login and an
 * active VIP status, and set coverNeedsUpload when the cover is a local file. On save, a local
 * cover is first compressed and uploaded by uploadPic, and the book is written with the returned
 * URL; any other cover is written at once.
 */
package com.dalriren.ixnolor.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.gtdev5.geetolsdk.mylibrary.beans.Ads
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.MD5Tools
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.qiniu.android.storage.UpCompletionHandler
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.BookCoverAddAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.util.BookDataUtil
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.GlideEngine
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.MyAnimUtil
import com.dalriren.ixnolor.util.PermissionDialog
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.qiniu.QiNiuYunUtil
import com.dalriren.ixnolor.widget.ListDivider

import java.io.File
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.launch

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

//新建/编辑倒数本
class AddBookActivity : BaseActivity() {
    /**
     * Filled in initData with the entries that BookDataUtil returns for this book's uid.
     */
    var cdList: MutableList<HomeBean>? = null
    /**
     * The book being edited. initView never leaves it null, and the listeners write its name,
     * isTop and cover before it is saved.
     */
    var bean: BookBean? = null
    /**
     * Decides whether saving calls insertBookData (true) or updateBookData (false).
     */
    var isAdd = true
    var coverAdapter: BookCoverAddAdapter? = null
    /**
     * The same list instance the adapter shows. Entries whose link is "vip" need an active VIP
     * status before they can be chosen.
     */
    var coverList: ArrayList<Ads>? = null

    private val coverItemHeight : Float = 84F
    private val coverItemMargin : Float = 1F
    /**
     * True while bean.cover is a local file path that has to be uploaded before the book is saved.
     * It stays true after a failed upload, so pressing save again retries the upload.
     */
    private var coverNeedsUpload = false

    private var isSpread = false
    /**
     * Written by the upload callbacks and read on the UI thread once the latch opens. It is reset
     * to 0 after each attempt.
     */
    var uploadSuccessCount = 0
    /**
     * Taken from the "position" extra, 1 if absent.
     */
    var mPosition = 1
    /**
     * 上传的图片
     * @param path
     */
    private fun uploadPic(path: String?) {
        Log.e("=-=-=-=-=-","uploadPic")
        // A count of one lets the first finished upload release the waiting thread, whether it
        // succeeded or failed.
        val latch = CountDownLatch(1)
        // Gets the uploaded URL appended on success and stays empty on failure.
        val sb = StringBuilder("")
        // Runs on a worker thread because latch.await below blocks until the upload callback
        // fires.
        Thread(Runnable {
            // Below Android Q the folder sits under the shared external storage root; from Q on it
            // sits in the app-specific external files directory.
            val folName = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Environment.getExternalStorageDirectory().path + "/JNRDS"
            } else {
                getExternalFilesDir("")!!.absolutePath + "/JNRDS" //获取文件保存路径
            }
            //图片保存路径的文件夹
            val datafile = File(
                folName,
                File.separator + "DCIM" + File.separator + "Camera" + File.separator
            )
            //鲁班压缩
            Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(datafile.absolutePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        //压缩之后的
                        try {
                            val thread: Thread = object : Thread() {
                                override fun run() {
                                    // Puts the file at path under a key made from the MD5 of the
                                    // compressed file's name plus ".jpg". The put is started from
                                    // its own thread.
                                    QiNiuYunUtil.getManager().put(path, MD5Tools.MD5(file.getName()) + ".jpg",
                                        QiNiuYunUtil.upToken,
                                        UpCompletionHandler { key, info, res ->
                                            if (info.isOK) { //获取图片在七牛云的链接
                                                //代表上传成功
                                                Log.e("获取图片链接", "成功$key")
                                                // On success the count goes up and the base URL plus
                                                // the key is appended before the latch opens, so sb
                                                // is complete when await returns.
                                                uploadSuccessCount++
                                                Log.e("上传后地址", QiNiuYunUtil.URL.toString() + key)
                                                sb.append(QiNiuYunUtil.URL.toString() + key)
                                                latch.countDown()
                                            } else {
                                                // Failure opens the latch as well, so the waiting
                                                // thread goes on and shows the failure toast.
                                                latch.countDown()
                                            }
                                        },
                                        null
                                    )
                                }
                            }
                            thread.start()
                        }catch (e :Exception){
                            // Only logs the error.
                            Log.i("调用接口:getAuth", "Exception:" + e.message)
                        }
                    }

                    // Compression failed, so the original image at path is uploaded instead, under
                    // the MD5 of its own file name.
                    override fun onError(e: Throwable) {
                        Log.i("调用接口:getAuth", "onError:" + e.message)
                        //失败
                        //使用原图
                        val file = File(path!!)
                        QiNiuYunUtil.getManager().put(
                            path,
                            MD5Tools.MD5(file.getName()) + ".jpg",
                            QiNiuYunUtil.upToken,
                            UpCompletionHandler { key, info, res ->
                                if (info.isOK) { //获取图片在七牛云的链接
                                    Log.e("获取图片链接", "成功$key")
                                    // Same accounting as the compressed branch: count, append the
                                    // URL, then open the latch.
                                    uploadSuccessCount++
                                    Log.e("上传后地址", QiNiuYunUtil.URL.toString() + key)
                                    sb.append(QiNiuYunUtil.URL.toString() + key)
                                    latch.countDown()

                                } else {
                                    // Opens the latch on failure so the waiting thread is not left
                                    // blocked.
                                    latch.countDown()
                                }
                            },
                            null
                        )
                    }
                }).launch()
            try {
                // Blocks this worker thread until one of the callbacks above calls countDown.
                latch.await()
                Log.e("获取图片链接", "结束$uploadSuccessCount"+latch.count)
                Log.e("获取图片链接", "sb.toString()$sb")
                // The result is applied on the UI thread because it closes the dialog, shows
                // toasts and can finish the activity.
                this.runOnUiThread(java.lang.Runnable {
                    // uploadSuccessCount counts successful uploads in this attempt, so only a value of
                    // exactly one accepts the uploaded URL as the new cover.
                    if (uploadSuccessCount == 1) {
                        // The local path is swapped for the remote URL, such as URL + key, so the
                        // stored book points at the uploaded copy.
                        bean?.cover = sb.toString()
                        hideLoadingDialog()
                        // Saves the book with insertBookData or updateBookData, depending on
                        // isAdd, then closes the screen.
                        mainScope.launch {
                            if (isAdd) {
                                BookDataUtil.getInstance().insertBookData(bean!!, true)
                            } else {
                                BookDataUtil.getInstance().updateBookData(bean!!, true)
                            }
                            finish()
                        }
                    } else {
                        hideLoadingDialog()
                        // Shows the count and the latch count, which is 0 after await returned.
                        ToastUtils.showShortToast("图片处理失败,请检查网络后重试$uploadSuccessCount" + latch.count)
                    }
                    // Reset so that the next save attempt starts counting from zero.
                    uploadSuccessCount = 0
                })
            } catch (e: InterruptedException) {
                // On interruption only the counter is reset; no UI update is posted.
                uploadSuccessCount = 0
                e.printStackTrace()
            }
        }).start()
    }

    override fun initData() {
        // Needs bean, which initView sets, so initView must run before this method.
        cdList = BookDataUtil.getInstance().getCDListByBookId(bean!!.uid)
        coverAdapter?.selectItem = bean?.cover
        // Banner entries stored under "1201" are the built-in covers.
        val banners = DataSaveUtils.getInstance().getBanners("1201")
        // Walks the banners to find the current cover's index. For example, if the cover equals
        // banners[2].img, selectPosition becomes 2 and the loop stops.
        for ((index, ads) in banners.withIndex()) {
            // A book with no cover takes the first banner. That banner then matches at index 0, so
            // selectPosition is 0.
            if (TextUtils.isEmpty(bean?.cover)) {
                bean?.cover = ads.img
                coverAdapter?.selectItem = ads.img
            }
            if (ads.img == bean?.cover && bean?.cover != null) {
                coverAdapter?.selectPosition = index
                break
            }
            Log.e("===========", "initBookData: ${ads.img}")
        }
        // selectPosition still -1 means the cover matched no banner, for example a previously
        // uploaded URL.
        coverAdapter?.apply {
            //当前封面不在列表中时，放到列表首位
            if (selectItem != null && coverAdapter?.selectPosition == -1) {
                val ads = Ads()
                ads.img = bean?.cover
                // Marked "vip", so selecting it again in itemListener needs an active VIP status.
                ads.link = "vip"

                coverList?.add(ads)

                // The custom cover takes index 0, and the banners appended below start at 1, so
                // selectPosition still indexes coverList.
                selectPosition = 0
            }
        }
        // Added after the optional custom entry, so the banner indexes found above stay correct
        // when no entry was added.
        coverList?.addAll(banners)
        coverAdapter?.notifyDataSetChanged()

    }

    override fun initListener() {
        // addListener handles the add tile that picks a local image; itemListener handles taps on
        // list entries.
        coverAdapter?.setClickListener(object : BookCoverAddAdapter.ClickListener {
            override fun addListener() {
                // A user who is not logged in goes to login. An active VIP goes on to the
                // permission check and the picker. A non-VIP or expired VIP falls through to the
                // purchase dialog below.
                if (UserDataUtils.getInstance().isUserLogin) {
                    if (DataSaveUtils.getInstance().isVipUser && !DataSaveUtils.getInstance().vip.isIsout) {
                        // Without storage permission, the explanation dialog is shown, permission
                        // is requested and the method returns. onGranted only closes the dialog, so
                        // the user has to tap add again.
                        if (!XXPermissions.isGranted(this@AddBookActivity, PermissionDialog.Permissions)) {
                            PermissionDialog.showDialog(
                                this@AddBookActivity,
                                "权限使用说明：",
                                "储存权限：获取本地图片"
                            )
                            XXPermissions.with(this@AddBookActivity)
                                .permission(PermissionDialog.Permissions)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(
                                        permissions: MutableList<String>,
                                        allGranted: Boolean
                                    ) {
                                        PermissionDialog.getDialog(this@AddBookActivity).dismiss()
                                    }

                                    override fun onDenied(
                                        permissions: MutableList<String>,
                                        doNotAskAgain: Boolean
                                    ) {
                                        super.onDenied(permissions, doNotAskAgain)
                                        PermissionDialog.getDialog(this@AddBookActivity).dismiss()
                                        ToastUtils.showShortToast("您已拒绝储存权限，请手动前往设置页授权")
                                    }

                                })
                            return
                        }
//                        本地图片选择
                        PictureSelector.create(this@AddBookActivity)
                            .openGallery(PictureMimeType.ofImage()) //全部：PictureMimeType.ofAll(), 图片：ofImage(), 视频 ：ofVideo(), 音频 ：ofAudio()
                            .theme(R.style.picture_default_style) // 主题样式
                            .loadImageEngine(GlideEngine().createGlideEngine())
                            .maxSelectNum(1) // 最大图片选择数量 int
                            .isCamera(false)
                            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                                // On Android Q and above the picker's realPath is used; below Q,
                                // its path.
                                override fun onResult(result: MutableList<LocalMedia?>?) {
                                    var path: String? = null
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                        path = result?.get(0)?.realPath
                                    }else if (result != null){
                                        path = result[0]?.path
                                    }

                                    Log.e(
                                        TAG,
                                        "onResult: " + result?.get(0)?.realPath
                                    )
                                    Log.e(
                                        TAG,
                                        "onResult: " + result?.get(0)?.path
                                    )
                                    // The picked image is put at index 0 with link "vip",
                                    // selected, and flagged for upload. Every pick adds one more
                                    // entry to the front of the list.
                                    if (result != null && result.size > 0 && path != null) {
                                        coverNeedsUpload = true
                                        val ads = Ads()
                                        ads.img = path
                                        ads.link = "vip"
                                        coverList?.add(0, ads)
                                        bean?.cover = path
                                        coverAdapter?.selectItem = path
                                        coverAdapter?.selectPosition = 0
                                        coverAdapter?.notifyDataSetChanged()
                                    }
                                }

                                override fun onCancel() {}
                            })

                        return
                    }
                }else{
                    Intentuntils.intentlogin(this@AddBookActivity)
                    return
                }
                // Reached only by a logged-in user who is not VIP or whose VIP has expired.
                DialogUtil.ShowTipDialog(
                    this@AddBookActivity,
                    getString(R.string.app_name),
                    "添加本地图片当封面为会员功能，是否前往购买会员？",
                    "确定",
                    object : OnDialogClickListener {
                        override fun OnDialogOK() {
                            startActivity(
                                Intent(
                                    this@AddBookActivity,
                                    VipActivity::class.java
                                )
                            )
                        }

                        override fun OnDialogExit() {}
                    })
            }

            // Only "vip" entries are gated, needing login and an unexpired VIP; any other link is
            // selected at once.
            override fun itemListener(position: Int) {
                when(coverList?.get(position)?.link){
                    "vip" -> {
                        if (UserDataUtils.getInstance().isUserLogin) {
                            if (!DataSaveUtils.getInstance().isVipUser || DataSaveUtils.getInstance().vip.isIsout) {
                                DialogUtil.ShowTipDialog(
                                    this@AddBookActivity,
                                    getString(R.string.app_name),
                                    "当前为会员图标，是否前往购买会员？",
                                    "确定",
                                    object : OnDialogClickListener {
                                        override fun OnDialogOK() {
                                            startActivity(
                                                Intent(
                                                    this@AddBookActivity,
                                                    VipActivity::class.java
                                                )
                                            )
                                        }

                                        override fun OnDialogExit() {}
                                    })
                                return
                            }
                        }else{
                            Intentuntils.intentlogin(this@AddBookActivity)
                            return
                        }
                    }
                }

                // Choosing a web cover from the list marks it as not needing an upload, so save
                // writes the book directly; choosing the picked local image again still needs one.
                coverNeedsUpload = coverList?.get(position)?.img?.let { File(it).exists() } == true
                // The selected image or URL becomes the cover that is saved.
                bean?.cover = coverList?.get(position)?.img

                coverAdapter?.selectItem = coverList?.get(position)?.img
                // Updates the adapter's highlight to the tapped position.
                coverAdapter?.notifySelectItem(position)
            }

        })

        // Maps the switch to isTop: 1 when checked, 0 when not.
        findViewById<Switch>(R.id.add_book_top).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                bean?.isTop = 1
            } else {
                bean?.isTop = 0
            }
        }

        // Save action. It reads the name, checks login and the book limit, then saves directly or
        // uploads first.
        findViewById<ImageView>(R.id.title_bar_img_right).clickDelay {
            bean?.name = findViewById<EditText>(R.id.add_book_tv_name).text.toString()
            // An empty name stops the save, shows a toast and shakes the name field.
            if (bean?.name == "") {
                ToastUtils.showShortToast("尚未设置倒数本名称")
                MyAnimUtil.shakeAnimation(findViewById(R.id.add_book_tv_name))
                return@clickDelay
            }
            if (UserDataUtils.getInstance().isUserLogin) {
                if (!DataSaveUtils.getInstance().isVipUser || DataSaveUtils.getInstance().vip.isIsout) {
                    // The limit for non-VIP users is 99 unless the "倒数本最大数量" entry supplies val1.
                    // With val1 = 3 and 3 books stored, the purchase dialog opens and nothing is
                    // saved. The check runs for edits as well as new books.
                    var count = 99
                    DataSaveUtils.getInstance().swt?.firstOrNull { it.name == "倒数本最大数量" }?.let {
                        count = it.val1
                    }
                    if (BookDataUtil.getInstance().bookData.size >= count) {
                        DialogUtil.ShowTipDialog(
                            this@AddBookActivity,
                            getString(R.string.app_name),
                            "非会员最多存在${count}个倒数本，是否前往购买会员？",
                            "确定",
                            object : OnDialogClickListener {
                                override fun OnDialogOK() {
                                    startActivity(
                                        Intent(
                                            this@AddBookActivity,
                                            VipActivity::class.java
                                        )
                                    )
                                }

                                override fun OnDialogExit() {}
                            })
                        return@clickDelay
                    }
                }
            }else{
                Intentuntils.intentlogin(this@AddBookActivity)
                return@clickDelay
            }
            // With a local cover, the loading dialog opens and uploadPic returns at once; the save
            // and finish happen later in its UI-thread callback. Otherwise the book is written and
            // the screen closes here.
            mainScope.launch {
                if (coverNeedsUpload) {
                    showLoadingDialog()
                    uploadPic(bean?.cover)
                } else {
                    if (isAdd) {
                        BookDataUtil.getInstance().insertBookData(bean!!, true)
                    } else {
                        BookDataUtil.getInstance().updateBookData(bean!!, true)
                    }
                    finish()
                }
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.act_add_book)
        // Sets up the upload helper before any save can call uploadPic.
        QiNiuYunUtil.init()
        showTitleBar("")
        findViewById<ImageView>(R.id.title_bar_img_right).apply {
            visibility = View.VISIBLE
            setImageResource(R.mipmap.add_book_save)
        }
        findViewById<ConstraintLayout>(R.id.title_bar).setBackgroundResource(0)
        mPosition = intent.getIntExtra("position", 1)
        // A missing "bean" extra means a new book, so a fresh BookBean is made and isAdd is true;
        // otherwise the passed book is edited.
        bean = intent.getParcelableExtra("bean")
        if (bean == null) {
            bean = BookBean()
            findViewById<TextView>(R.id.add_book_title).text = "新建"
            isAdd = true
        } else {
            findViewById<TextView>(R.id.add_book_title).text = "编辑"
            findViewById<EditText>(R.id.add_book_tv_name).apply {
                setText(bean?.name)
                // Puts the cursor after the existing name, or at 0 when the name is null.
                setSelection(bean?.name?.length?:0)
            }
            isAdd = false
        }

        //适配器
        coverList = ArrayList()
        // The adapter wraps this same list, so the later adds in initData and addListener show up
        // once the adapter is notified.
        coverAdapter = BookCoverAddAdapter(coverList!!)
        findViewById<RecyclerView>(R.id.add_book_cover_rc).apply {

            // Adds the divider only when none is present, so repeated setup does not stack
            // spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(ListDivider.getLast(12f, R.color.trans))
            }
            layoutManager = LinearLayoutManager(this@AddBookActivity, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = coverAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // bean is non-null by this point, so the switch shows whether isTop is non-zero.
        findViewById<Switch>(R.id.add_book_top).isChecked = bean == null || bean!!.isTop != 0
    }
}
