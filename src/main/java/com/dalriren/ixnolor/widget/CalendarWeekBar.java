/*
 * Shows the weekday header row of a calendar from an inflated layout of TextViews, and relabels
 * those views whenever the week's start day changes. Each label comes from a string array indexed
 * by the child's position, shifted according to the type code.
 */
package com.dalriren.ixnolor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;
import com.dalriren.ixnolor.R;

public class CalendarWeekBar extends WeekBar {

    public CalendarWeekBar(Context context) {
        super(context);
        // With attachToRoot set to true, the inflated labels become this bar's children, which
        // onWeekStartChange later walks in order.
        LayoutInflater.from(context).inflate(R.layout.calendar_week_bar, this, true);
        setBackground(context.getDrawable(R.drawable.bg_rd_white_15));
    }


    /**
     * Type 1 uses the position as is. Type 2 shifts forward with wrap, so 6 becomes 0. Any other
     * type shifts back, so 0 becomes 6. The array needs seven entries.
     */
    private String getWeekString(int position, int type) {
        String[] chineseWeekStringArray = getContext().getResources().getStringArray(R.array.chinese_week_string_array);

        if (type == 1)
            return chineseWeekStringArray[position];
        else if (type == 2)
            return chineseWeekStringArray[(position == 6) ? 0 : position + 1];
        else
            return chineseWeekStringArray[(position == 0) ? 6 : position - 1];
    }

    @Override
    public void onWeekStartChange(int type) {
        // Every child is cast to TextView, and its index is used as the position.
        for (int i = 0; i < this.getChildCount(); ++i) {
            ((TextView) getChildAt(i)).setText(getWeekString(i, type));
        }
    }
}
