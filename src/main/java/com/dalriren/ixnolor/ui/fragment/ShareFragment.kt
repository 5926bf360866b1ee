/*
 * Shows a share card by inflating a caller-chosen layout, layoutId, into the NestedScrollView of
 * frg_share and filling it from a HomeBean. Values arrive through the constructor rather than the
 * arguments. initView binds the card's views to fields once, then writes the name, date, remaining
 * days, note and address. The note starts from the host's share_edit text and falls back to gy.
 * ShareNoteChangeEvent handlers later rewrite the note, address and background through the same
 * fields, and onResume or a visible hint re-check the location line's visibility.
 */
package com.dalriren.ixnolor.ui.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.ShareNoteChangeEvent
import com.dalriren.ixnolor.ui.activity.ShareActivity
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.TimeUtil

import java.text.SimpleDateFormat
import java.util.Date

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.Subscribe

/**
 * Takes the card data directly as constructor properties; gy is the fallback note text.
 */
class ShareFragment(
    val bean: HomeBean,
    val layoutId: Int,
    val gy: String?
) : BaseShareFragment() {

    val dateFormat = SimpleDateFormat("yyyy/MM/dd")

    /**
     * These card views are bound in initView and stay null until then, so the event handler's safe
     * calls skip every write made before the card exists.
     */
    var imgBg: ImageView? = null
    var tv_name: TextView? = null
    var tv_startTime: TextView? = null
    var tv_endTime: TextView? = null
    var tv_bz: TextView? = null
    var shapeBg: ImageView? = null
    var tv_leaveTime: TextView? = null
    var mView: View? = null
    var mActivity: ShareActivity? = null
    var tv_address: TextView? = null

    override fun setResId(): Int {
        return R.layout.frg_share
    }

    private fun waterShow() {
        if (TextUtils.isEmpty(tv_address?.text.toString())) {
            tv_address?.visibility = View.GONE
        } else {
            tv_address?.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
    }

    override fun initView() {
        // Returns early when the container already holds a card, so repeated initView calls do not
        // stack a second inflated layout.
        if (requireView().findViewById<NestedScrollView>(R.id.frg_share_content).childCount > 0) return
        // Inflated with attachToRoot false so the container's layout params apply; the view is
        // attached by addView only after the fields are bound.
        mView = LayoutInflater.from(activity).inflate(
            layoutId, requireView().findViewById<NestedScrollView>(R.id.frg_share_content), false
        )

        // These IDs resolve against com.welronix.jnrdsr.R. A layoutId without them leaves the
        // matching field null, and its later writes are skipped.
        imgBg = mView?.findViewById(com.welronix.jnrdsr.R.id.item_share_bg)
        tv_startTime = mView?.findViewById(com.welronix.jnrdsr.R.id.item_share_start_time)
        tv_name = mView?.findViewById(com.welronix.jnrdsr.R.id.item_share_name)
        tv_bz = mView?.findViewById(com.welronix.jnrdsr.R.id.item_share_bz)
        tv_leaveTime = mView?.findViewById(com.welronix.jnrdsr.R.id.item_share_leave_time)
        tv_address = mView?.findViewById(com.welronix.jnrdsr.R.id.item_share_location)
        requireView().findViewById<NestedScrollView>(R.id.frg_share_content).addView(mView)

        tv_name?.text = bean.name
        // Seeds the note from the host's share_edit field; empty text falls back to gy just below.
        tv_bz?.text = mActivity?.findViewById<TextView>(com.welronix.jnrdsr.R.id.share_edit)?.text
        if (TextUtils.isEmpty(tv_bz?.text?.toString())) {
            tv_bz?.text = gy
        }
        tv_startTime?.text = dateFormat.format(Date())
        val timeL = bean.endTime?.toLong()!! - System.currentTimeMillis()
        // Without absoluteValue, a past endTime shows whatever negative value timeToLeaveDay
        // returns, sign included.
        tv_leaveTime?.text = TimeUtil.timeToLeaveDay(timeL).toString()

        setAddress(tv_address)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be ShareActivity; initView reads mActivity for the share_edit text, and
        // onDestroyView clears it.
        mActivity = context as ShareActivity
    }

    override fun onDestroyView() {
        mActivity = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        waterShow()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            waterShow()
    }

    @Subscribe
    fun noteChangeEvent(noteChangeEvent: ShareNoteChangeEvent) {
        // An empty note restores the default text gy instead of blanking the card.
        if (TextUtils.isEmpty(noteChangeEvent.note)) {
            tv_bz?.text = gy
        } else {
            tv_bz?.text = noteChangeEvent.note
        }
        mAddress = noteChangeEvent.address
        setAddress(tv_address)

        imgBg?.let { b ->
            activity?.let { a ->
                try {
                    // Rounds the corners of the event's background and falls back to share_bg_4
                    // while loading or on error; any exception is dropped.
                    GlideApp.with(a)
                        .load(noteChangeEvent.bg)
                        .transform(RoundedCornersTransformation(10, 0))
                        .dontAnimate()
                        .placeholder(R.mipmap.share_bg_4)
                        .error(R.mipmap.share_bg_4)
                        .into(b)
                } catch (e: Exception) {
                }
            }
        }
    }

}
