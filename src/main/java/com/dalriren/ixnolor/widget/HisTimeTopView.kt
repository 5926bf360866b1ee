/*
 * Builds a horizontal row with one inflated digit item per character of the year, month and day,
 * plus two separator items between them. The date is read once from the default Calendar during
 * construction, so the view does not refresh if it stays on screen past midnight.
 */
package com.dalriren.ixnolor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalriren.ixnolor.R
import java.util.Calendar

/**
 * 逐位显示当前日期（年、月、日之间用分隔视图隔开）
 */
class HisTimeTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

        val calendar = Calendar.getInstance()


        // The year is not padded, so a four-digit year adds four digit items.
        calendar.get(Calendar.YEAR).toString().forEach {
            addView(newNumView(it.toString(), context))
        }

        addView(newDouView(context))

        //monthDay
        String.format("%02d", (calendar.get(Calendar.MONTH) + 1)).forEach {
            // Calendar months are zero-based, hence the +1, and %02d pads to two digits: month
            // index 2 gives 3, formatted "03", which adds items "0" and "3".
            addView(newNumView(it.toString(), context))
        }
        addView(newDouView(context))
        // The day is padded the same way, so day 7 becomes "07" and every date shows exactly two
        // day digits.
        String.format("%02d", (calendar.get(Calendar.DAY_OF_MONTH))).forEach {
            addView(newNumView(it.toString(), context))
        }
    }

    private fun newDouView(context: Context): View {
        // attachToRoot is false so that the caller adds the view itself with addView; passing this
        // still supplies layout params from the parent.
        return LayoutInflater.from(context).inflate(R.layout.include_his_time_top_item_dou, this, false)
    }

    private fun newNumView(s: String, context: Context): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.include_his_time_top_item, this, false)
        val numberText = itemView.findViewById<TextView>(R.id.his_time_top_item_tv)
        numberText.text = s
        return itemView
    }
}
