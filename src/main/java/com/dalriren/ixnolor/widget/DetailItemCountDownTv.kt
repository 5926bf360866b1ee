/*
 * Text view that shows the span between now and endTime as zero-padded days, hours, minutes and
 * seconds, refreshed once a second. setEndTime stores the target and starts a loop in which
 * TimeHandler formats the span, sets the text and posts itself again one second later.
 * startCountDown clears pending messages before sending the first one, so repeated calls leave a
 * single loop running. Detaching from the window stops the loop, and reattaching restarts it if it
 * was ever started.
 */
package com.dalriren.ixnolor.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.TimeUtil
import java.lang.ref.SoftReference
import kotlin.math.abs

class DetailItemCountDownTv @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context,
    attrs,
    defStyleAttr
) {

    val TAG = "DetailItemCountDownTv"
    private var endTime: Long = 0
    private var postNum = 0
    private var timeHandler: TimeHandler? = null

    fun setEndTime(data: Long) {
        this.endTime = data
        startCountDown()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
    }

    companion object {
        /**
         * Declared as a nested class without the inner modifier, so it holds no implicit reference
         * to the view, only the soft reference below.
         */
        class TimeHandler(tv: DetailItemCountDownTv) : Handler() {

            /**
             * The handler does not keep the view alive. Once the view is cleared, the next tick
             * returns without reposting, so the loop ends; it also ends when the view leaves its
             * window.
             */
            private val softReference: SoftReference<DetailItemCountDownTv> = SoftReference(tv)

            override fun handleMessage(msg: Message) {
                val tv: DetailItemCountDownTv = softReference.get() ?: return
                // abs drops the sign of computationTime's result, so a time on either side of
                // endTime is shown as a positive span.
                var time: Long = TimeUtil.computationTime(tv.endTime)
                time = abs(time)
                val timeToDayArray: IntArray? = TimeUtil.timeToDayArray(time)
                // When timeToDayArray returns null, nothing is posted again and the loop stops
                // until startCountDown runs again.
                timeToDayArray?.let {

                    // %02d pads to two digits, so 5 becomes "05", while values of 100 or more keep
                    // all their digits.
                    val day = String.format("%02d", timeToDayArray[0])
                    val hour = String.format("%02d", timeToDayArray[1])
                    val min = String.format("%02d", timeToDayArray[2])
                    val sec = String.format("%02d", timeToDayArray[3])

                    val styled = SpannableStringBuilder()
                        .append(day)
                        .append("天 ")
                        .append(hour)
                        .append("小时 ")
                        .append(min)
                        .append("分钟 ")
                        .append(sec)
                        .append("秒")

                    tv.text = styled
                    sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }


    fun startCountDown() {
        if (timeHandler == null) timeHandler = TimeHandler(this)
        // Drops any pending tick first, so a second call does not start a second loop alongside
        // the first.
        timeHandler?.removeCallbacksAndMessages(null)
        timeHandler?.sendEmptyMessage(1)
    }

    fun stopCountDown() {
        LogUtil.e(TAG, "stopCountDown")
        timeHandler?.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only if setEndTime has run before, since that call creates timeHandler; endTime
        // is kept across the detach.
        if (timeHandler != null) startCountDown()
    }

    override fun onDetachedFromWindow() {
        stopCountDown()
        super.onDetachedFromWindow()
    }

}
