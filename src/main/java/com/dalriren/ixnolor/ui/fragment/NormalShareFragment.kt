/*
 * Renders a share card from a HomeBean into the fragment's own layout, which is chosen by the
 * resId argument. The companion factory packs resId, bean, gy and normalBg into the arguments, and
 * onAttach reads them back. initView then fills in the name, today's date, a day count with a
 * before/after label, the note and a tinted background. Later ShareNoteChangeEvent posts rewrite
 * the note, address and background, while onResume and a visible hint re-check whether the
 * location line should show.
 */
package com.dalriren.ixnolor.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.gtdev5.geetolsdk.mylibrary.widget.roundeimage.RoundedImageView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.bean.ShareNoteChangeEvent
import com.dalriren.ixnolor.ui.activity.ShareActivity
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.TimeUtil

import java.text.SimpleDateFormat
import java.util.Date

import jp.wasabeef.glide.transformations.ColorFilterTransformation

import kotlin.math.absoluteValue

import org.greenrobot.eventbus.Subscribe

class NormalShareFragment : BaseShareFragment() {

    /**
     * Formats today's date for the start-time line, and nothing else.
     */
    var dateFormat = SimpleDateFormat("yyyy年MM月dd日")
    var bean: HomeBean? = null
    var mActivity: ShareActivity? = null
    var gy: String? = null
    var normalBg = 0
    /**
     * The layout resource returned by setResId, which stays 0 until onAttach reads it from the
     * arguments.
     */
    var resId = 0

    override fun setResId(): Int {
        return resId
    }

    /**
     * Hides the location line when its text is empty and shows it otherwise, so an empty address
     * takes no space on the card.
     */
    private fun waterShow() {
        if (TextUtils.isEmpty(
                view?.findViewById<TextView>(R.id.item_share_location)?.text.toString()
            )
        ) {
            view?.findViewById<TextView>(R.id.item_share_location)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.item_share_location)?.visibility = View.VISIBLE
        }
    }

    override fun initListener() {

    }

    override fun initView() {
        view?.findViewById<TextView>(R.id.item_share_name)?.text = bean?.name
        view?.findViewById<TextView>(R.id.item_share_start_time)?.text = dateFormat.format(Date())
        // Signed milliseconds until bean.endTime, positive while the target is still ahead; bean
        // and its endTime must be set, or the !! throws.
        val timeL = bean?.endTime?.toLong()!! - System.currentTimeMillis()
        // If timeToLeaveDay returns -2 for a date two days past, absoluteValue makes the view show
        // 2, and the labels below switch to the past-tense pair.
        view?.findViewById<TextView>(R.id.item_share_leave_time)?.text =
            TimeUtil.timeToLeaveDay(timeL).absoluteValue.toString()
        view?.findViewById<TextView>(R.id.item_share_leave_time_hy)?.text = if (timeL > 0L) "还有" else "已经"
        view?.findViewById<TextView>(R.id.item_share_start_time_pt)?.text = if (timeL > 0L) "目标日" else "起始日"

        setAddress(view?.findViewById<TextView>(R.id.item_share_location))
        // The bundled default gy fills the note only when the layout left that text empty.
        if (TextUtils.isEmpty(view?.findViewById<TextView>(R.id.item_share_bz)?.text?.toString())) {
            view?.findViewById<TextView>(R.id.item_share_bz)?.text = gy
        }
        activity?.let { a ->
            view?.findViewById<RoundedImageView>(R.id.item_share_bg)?.let {
                try {
                    // Loads the normalBg resource as a bitmap with a colour filter over it; any
                    // exception is swallowed, which leaves the view as laid out.
                    GlideApp.with(a).asBitmap().load(normalBg)
                        .transform(ColorFilterTransformation(0x30000000))
                        .into(it)
                } catch (e: Exception) {
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be ShareActivity; any other host throws
        // ClassCastException.
        mActivity = context as ShareActivity
        // The keys must match those written by instance; a missing int reads as 0, and a missing
        // bean or gy reads as null.
        arguments?.let {
            resId = it.getInt("resId")
            bean = it.getParcelable<HomeBean>("bean")
            gy = it.getString("gy")
            normalBg = it.getInt("normalBg")
        }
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
        // An empty note restores the default text gy rather than leaving a blank line.
        if (TextUtils.isEmpty(noteChangeEvent.note)) {
            view?.findViewById<TextView>(R.id.item_share_bz)?.text = gy
        } else {
            view?.findViewById<TextView>(R.id.item_share_bz)?.text = noteChangeEvent.note
        }

        // Stores the new address in the base-class field first, because setAddress then redraws
        // the location line from it.
        mAddress = noteChangeEvent.address
        setAddress(view?.findViewById<TextView>(R.id.item_share_location))

        view?.findViewById<RoundedImageView>(R.id.item_share_bg)?.let { b ->
            activity?.let { a ->
                try {
                    // Loads the event's background with the tinted normalBg as thumbnail,
                    // placeholder and error image, so a slow or failed load still shows the
                    // default.
                    GlideApp.with(a)
                        .load(noteChangeEvent.bg)
                        .dontAnimate()
                        .placeholder(normalBg)
                        .error(normalBg)
                        .transform(ColorFilterTransformation(0x30000000))
                        .thumbnail(
                            GlideApp.with(a)
                                .load(normalBg)
                                .transform(ColorFilterTransformation(0x30000000))
                        )
                        .into(b)
                } catch (e: Exception) {
                }
            }
        }
    }

    companion object {
        /**
         * Writes the four values into the arguments, which lets onAttach read them back whenever
         * the fragment is attached, including after the system recreates it.
         */
        fun instance(
            resId: Int,
            bean: HomeBean,
            gy: String?,
            normalBg: Int
        ): NormalShareFragment {
            val fragment = NormalShareFragment()
            val bundle = Bundle()
            bundle.putInt("resId", resId)
            bundle.putParcelable("bean", bean)
            bundle.putString("gy", gy)
            bundle.putInt("normalBg", normalBg)
            fragment.arguments = bundle
            return fragment
        }
    }

}
