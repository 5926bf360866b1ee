package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;

import com.dalriren.ixnolor.util.TimeUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day counting the date calculator rests on. */
@RunWith(RobolectricTestRunner.class)
public class DateCalTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    private static final long DAY = 86400000L;

    /** Part of a day does not count as a day, before or after the moment compared with. */
    @Test
    public void partDaysRoundDownBothWays() {
        assertEquals(3, TimeUtil.INSTANCE.timeToLeaveDay(3 * DAY));
        assertEquals(2, TimeUtil.INSTANCE.timeToLeaveDay(3 * DAY - 1000));
        assertEquals(-1, TimeUtil.INSTANCE.timeToLeaveDay(-1000));
        assertEquals(-3, TimeUtil.INSTANCE.timeToLeaveDay(-3 * DAY));
    }
}
