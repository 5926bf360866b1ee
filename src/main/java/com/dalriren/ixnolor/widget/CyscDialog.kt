/*
 * Bottom dialog where the user picks a repeat rule on three linked wheels: wheel1 chooses the
 * cycle type, wheel2 a value for that type, and wheel3 a day of the month, which is shown only for
 * type 4. setupViews fills list1, list2 and list3 and wires the listeners, so it has to run before
 * setItem, which reads those lists. A pick on wheel1 or wheel2 swaps the adapters of the wheels
 * below it and moves them back to their first entry. On confirm the chosen indexes are written
 * into the shared calendar field and passed, with that calendar, to mListener.
 */
package com.dalriren.ixnolor.widget

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.CycleDgBean
import com.dalriren.ixnolor.util.TimeUtil
import com.dalriren.ixnolor.util.clickDelay
import java.util.Calendar

class CyscDialog(context: Context, val mListener: OnSelectListener) : BaseDialog(context) {

    var wheel1: WheelView? = null
    var wheel2: WheelView? = null
    var wheel3: WheelView? = null

    override fun getLayoutId() =
        R.layout.dg_cysc


    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 1f
    }

    override fun setupViews() {
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.DialogBottomAnim)

        wheel1 = findViewById(R.id.wheelView1)
        wheel2 = findViewById(R.id.wheelView2)
        wheel3 = findViewById(R.id.wheelView3)
        wheel1?.isCyclic = false
        wheel2?.isCyclic = false
        wheel3?.isCyclic = false
        // Each entry's position in list1 equals its type value 0 to 4, so wheel1's currentItem is
        // the cycle type that the confirm handler and setItem branch on.
        list1.add(CycleDgBean(0, "不循环"))
        list1.add(CycleDgBean(1, "天"))
        list1.add(CycleDgBean(2, "周"))
        list1.add(CycleDgBean(3, "月"))
        list1.add(CycleDgBean(4, "年"))
        var list = ArrayList<CycleDgBean>()
        list.add(CycleDgBean(0, "不循环"))
        // list2 is indexed by cycle type, so list2[i] is what wheel2 shows when wheel1 is at i;
        // type 0 gets a single placeholder entry.
        list2.add(list)
        list = ArrayList()
        for (i in 1..100) {
            list.add(CycleDgBean(i, "每隔" + i + "天"))
        }
        list2.add(list)
        list = ArrayList()
        // Week values 1 to 7 start with Sunday, matching Calendar.SUNDAY through
        // Calendar.SATURDAY, so the confirm handler passes them straight to DAY_OF_WEEK.
        list.add(CycleDgBean(1, "周日"))
        list.add(CycleDgBean(2, "周一"))
        list.add(CycleDgBean(3, "周二"))
        list.add(CycleDgBean(4, "周三"))
        list.add(CycleDgBean(5, "周四"))
        list.add(CycleDgBean(6, "周五"))
        list.add(CycleDgBean(7, "周六"))
        list2.add(list)
        list = ArrayList()
        for (i in 1..31) {
            list.add(CycleDgBean(i, "每月" + i + "号"))
        }
        list2.add(list)
        list = ArrayList()
        // Month values run from 0 to 11, as Calendar.MONTH expects, while the labels show 1 to 12.
        for (i in 0..11) {
            list.add(CycleDgBean(i, (i + 1).toString() + "月"))
        }
        list2.add(list)
        // days of each month, February with 29
        for (i in 1..12) {
            // list3[m] holds the days of month index m; the 29 days given to February fit the leap
            // year 2000 that getRunCalendar sets.
            val length = when (i) {
                2 -> {
                    29
                }
                4, 6, 9, 11 -> {
                    30
                }
                else -> {
                    31
                }
            }
            list = ArrayList()
            for (e in 1..length) {
                list.add(CycleDgBean(e, "$e" + "号"))
            }
            list3.add(list)
        }

        wheel1?.adapter = ArrayWheelAdapter(list1)
        wheel1?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Both lower wheels go back to entry 0 before their adapters change, so an index
                // from a longer list, such as 99 in the 100-entry day list, is not left pointing
                // past the end of the 7-entry week list.
                wheel2?.currentItem = 0
                wheel3?.currentItem = 0
                if (index == 0) {
                    wheel2?.visibility = View.GONE
                } else {
                    wheel2?.visibility = View.VISIBLE
                }
                wheel2?.adapter = ArrayWheelAdapter(list2.get(index))
                if (index == 4) {
                    wheel3?.visibility = View.VISIBLE
                    // Type 4 starts wheel3 on list3[0], the first month, because wheel2 has just
                    // been reset to 0.
                    wheel3?.adapter = ArrayWheelAdapter(list3.get(0))
                } else {
                    wheel3?.visibility = View.GONE
                }
            }
        })
        wheel2?.adapter = ArrayWheelAdapter(list2.get(0))
        wheel2?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                wheel3?.currentItem = 0
                // Only type 4 ties wheel3 to wheel2; wheel2's index is then a month index into
                // list3.
                if (wheel1?.currentItem == 4) {
                    wheel3?.adapter = ArrayWheelAdapter(list3.get(index))
                }
            }
        })
        wheel3?.adapter = ArrayWheelAdapter(list3.get(0))
        wheel3?.setOnItemSelectedListener { }
        val cancel = findViewById<TextView>(R.id.dg_cysc_cancel)
        clickDelay(cancel) { dismiss() }
        val confirm = findViewById<TextView>(R.id.dg_cysc_confirm)
        clickDelay(confirm) {
            dismiss()
            val option1 = wheel1?.currentItem ?: 0
            val option2 = wheel2?.currentItem ?: 0
            val option3 = wheel3?.currentItem ?: 0
            // Each case writes the picked value into the shared calendar, which keeps whatever
            // earlier confirms set in other fields; for example, type 4 with wheel2 at 1 and
            // wheel3 at 28 sets MONTH to 1 (February) and DAY_OF_MONTH to 29.
            when (option1) {
                // For type 1 the picked interval becomes DAY_OF_YEAR, so the entry with value 3
                // sets day 3 of the year.
                1 -> calendar.set(Calendar.DAY_OF_YEAR, list2[option1][option2].type)
                2 -> calendar.set(Calendar.DAY_OF_WEEK, list2[option1][option2].type)
                3 -> {
                    // Type 3 fixes the month to January, so every day from 1 to 31 lies within
                    // that month.
                    calendar.set(Calendar.MONTH, 0)
                    calendar.set(Calendar.DAY_OF_MONTH, list2[option1][option2].type)
                }
                4 -> {
                    calendar.set(Calendar.MONTH, list2[option1][option2].type)
                    calendar.set(Calendar.DAY_OF_MONTH, list3[option2][option3].type)
                }
            }
            mListener.item(option1, option2, option3, calendar)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate because window features must be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Writes only the indexes that differ from the current ones, after giving wheel2 and wheel3
     * the lists and visibility of the chosen cycle type, as a pick on the wheels does.
     */
    fun setItem(option1: Int, option2: Int, option3: Int) {
        if (wheel1?.currentItem != option1)
            wheel1?.currentItem = option1
        wheel2?.visibility = if (option1 == 0) View.GONE else View.VISIBLE
        wheel2?.adapter = ArrayWheelAdapter(list2.get(option1))
        wheel3?.visibility = if (option1 == 4) View.VISIBLE else View.GONE
        // Here option2 is a month index, loading that month's days before wheel3's index is
        // restored.
        if (option1 == 4) wheel3?.adapter = ArrayWheelAdapter(list3.get(option2))
        if (wheel2?.currentItem != option2)
            wheel2?.currentItem = option2
        if (wheel3?.currentItem != option3)
            wheel3?.currentItem = option3
    }

    /**
     * Created empty at construction and filled by setupViews.
     */
    var list1 = ArrayList<CycleDgBean>()
    var list2 = ArrayList<ArrayList<CycleDgBean>>()
    var list3 = ArrayList<ArrayList<CycleDgBean>>()

    /**
     * Created once in init and then changed field by field on each confirm, so fields that the
     * current type does not set keep their earlier values.
     */
    var calendar: Calendar

    init {
        calendar = getRunCalendar()
    }


    companion object {
        /**
         * Returns TimeUtil's calendar with the year set to 2000, a leap year, so a February 29
         * picked from list3 is a valid date.
         */
        fun getRunCalendar(): Calendar {
            val normalCalendar = TimeUtil.normalCalendar()
            normalCalendar.set(Calendar.YEAR, 2000)
            return normalCalendar
        }
    }

    /**
     * Receives the three wheel indexes and the calendar after confirm; for type 0 the calendar is
     * passed on unchanged.
     */
    interface OnSelectListener {
        fun item(option1: Int, option2: Int, option3: Int, calendar: Calendar)
    }
}
