/*
 * Base fragment for share screens that renders the scrollable frg_share_content view to a bitmap
 * for sharing and fills an address label from mAddress. It registers with the default EventBus
 * when its view is created and unregisters in onDestroy. getBitmap shows the loading dialog and
 * returns the plain capture when both the login and VIP checks pass; otherwise it draws a
 * watermark over a copy of the capture.
 */
package com.dalriren.ixnolor.ui.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.text.StringOps
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseFragment
import com.dalriren.ixnolor.util.BitmapUtil
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.UserDataUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

abstract class BaseShareFragment : BaseFragment() {
    var mAddress: String? = null

    /**
     * 获取分享区域的位图，非会员时叠加水印
     */
    suspend fun getBitmap(backgroundColor: Int = Color.WHITE): Bitmap {
        showLoadingDialog()
        return if (UserDataUtils.getInstance().isUserLogin() && StringOps.isVipUser("DataSaveUtils.getInstance()")) {
            // Needs the fragment's view to exist, because getView()!! throws when it is null.
            val nestedScrollView = getView()!!.findViewById<NestedScrollView>(R.id.frg_share_content)
            val userBitmap = BitmapUtil.viewToBitmapScroll(nestedScrollView, backgroundColor)
            hideLoadingDialog()
            userBitmap
        } else {
            val nestedScrollView = getView()!!.findViewById<NestedScrollView>(R.id.frg_share_content)
            val userBitmap = BitmapUtil.viewToBitmapScroll(nestedScrollView, backgroundColor)
            val width = userBitmap.width
            val height = userBitmap.height
            // A copy the same size as the capture, in ARGB_8888 so the watermark's alpha blends
            // over it.
            val newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val cv = Canvas(newb)
            cv.drawBitmap(userBitmap, 0f, 0f, null)
            // Glide's blocking get runs on the IO dispatcher, and the watermark is center-cropped
            // to exactly the capture size and drawn at the origin. If the fragment is detached,
            // activity is null and the copy is returned with no watermark.
            val drawable = withContext(Dispatchers.IO) {
                activity?.let {
                    GlideApp.with(it).asBitmap().load(R.mipmap.watermark).centerCrop().submit(width, height).get()
                }
            }
            if (drawable != null) {
                cv.drawBitmap(drawable, 0f, 0f, null)
            }
            hideLoadingDialog()
            newb
        }
    }

    override fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The guard matters because onCreateView can run again for the same instance, and
        // registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }



    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * A null label is ignored. A null or empty address hides the label with GONE; any other value
     * is shown.
     */
    fun setAddress(tv_address: TextView?) {
        if (tv_address != null) {
            tv_address!!.setText(mAddress)
        }
        if (TextUtils.isEmpty(mAddress)) {
            if (tv_address != null) {
                tv_address!!.setVisibility(View.GONE)
            }
        } else {
            if (tv_address != null) {
                tv_address!!.setVisibility(View.VISIBLE)
            }
        }
    }

}
