// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): the
// row of week-day names above the month grid. Subclasses add their own children.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Called when the first day of the week is set: 1 Sunday, 2 Monday, 7 Saturday. */
    protected void onWeekStartChange(int weekStart) {
    }
}
