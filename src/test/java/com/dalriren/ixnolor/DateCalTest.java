package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dalriren.ixnolor.util.TimeUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The day counting the date calculator (job 20) rests on. */
@RunWith(RobolectricTestRunner.class)
public class DateCalTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    private static final long DAY = 86400000L;

    /** An end date before the start date counts the days backwards. */
    @Test
    public void endBeforeStartCountsNegativeDays() {
        Activity dateCal = ToolsDriver.openTool(AppDriver.startMain(), "日期计算器");
        FindToolsTest.pickDate(dateCal, R.id.date_cal_startTime_fl, 2025, Calendar.JANUARY, 10);
        FindToolsTest.pickDate(dateCal, R.id.date_cal_endTime_fl, 2024, Calendar.DECEMBER, 25);
        assertEquals("-16", ((TextView) dateCal.findViewById(R.id.date_cal_leaveDay)).getText().toString());
    }

    /** Part of a day does not count as a day, before or after the moment compared with. */
    @Test
    public void partDaysRoundDownBothWays() {
        assertEquals(3, TimeUtil.INSTANCE.timeToLeaveDay(3 * DAY));
        assertEquals(2, TimeUtil.INSTANCE.timeToLeaveDay(3 * DAY - 1000));
        assertEquals(-1, TimeUtil.INSTANCE.timeToLeaveDay(-1000));
        assertEquals(-3, TimeUtil.INSTANCE.timeToLeaveDay(-3 * DAY));
    }
}
