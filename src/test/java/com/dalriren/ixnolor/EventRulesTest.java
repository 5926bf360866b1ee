/*
 * Robolectric tests of two event rules. The first builds a bare HomeBean through next, lets
 * BookDataUtil.getCyclLeaveTime write its endTime, and reads that back as a date. The second seeds
 * repeating events through the coroutine insert via run, reloads the shared event list, then
 * drives the add screen up against the non-member quota.
 */
package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.EventsFlow.event;
import static com.dalriren.ixnolor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.AddCDActivity;
import com.dalriren.ixnolor.util.BookDataUtil;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Rules the events rest on: next dates of repeating events, and the event quota for non-members. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /**
     * Next date of a repeating event, per cycle: every n days counted from its start (n of 25 and
     * more included), a weekday (a Sunday one is today on a Sunday), a day of the month (clamped to short months), a day of the year
     * (the month set for the right day, not rolled over from the current one).
     */
    @Test
    public void repeatingEventsGetTheirNextDate() {
        // Every n days from the start: January 1 plus 30 days gives January 31, the first such
        // date after January 11.
        assertEquals("2027-01-31", next(1, at(2027, 1, 30), at(2027, 1, 1), at(2027, 1, 11)));
        // January 6 2027 is a Wednesday; from Friday January 15 the next Wednesday is January 20.
        assertEquals("2027-01-20", next(2, at(2027, 1, 6), null, at(2027, 1, 15)));
        // December 6 2026 is a Sunday and January 3 2027 is one too, so the next date is that same
        // day.
        assertEquals("2027-01-03", next(2, at(2026, 12, 6), null, at(2027, 1, 3)));
        assertEquals("2027-01-10", next(2, at(2026, 12, 6), null, at(2027, 1, 5)));
        assertEquals("2027-02-28", next(3, at(2026, 12, 31), null, at(2027, 2, 10)));
        // February 29 clamps to February 28 in 2027, staying in February rather than rolling on
        // from January 31.
        assertEquals("2027-02-28", next(4, at(2024, 2, 29), null, at(2027, 1, 31)));
        // Once March 1 2027 has passed that year's date, the next one is in leap year 2028.
        assertEquals("2028-02-29", next(4, at(2024, 2, 29), null, at(2027, 3, 1)));
    }

    /** A logged-in non-member can keep 10 events (config switch 倒数日最大数量); a member can add more. */
    @Test
    public void nonMembersAreHeldToTheEventQuota() throws Exception {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000031");
        for (int i = 1; i <= 7; i++) {
            insert(repeating("事件" + i, 0, Calendar.getInstance(), String.valueOf(i)));
        }
        // The direct inserts bypass the cached list, so it is reloaded before counting; seven
        // seeded events plus three already present make the 10 of the quota.
        run((scope, cont) -> BookDataUtil.Companion.getInstance().selectAllCD(cont));
        assertEquals(10, EventsFlow.data().getCdData().size());

        AppDriver.tap(main.findViewById(R.id.home_add));
        AddCDActivity add = (AddCDActivity) AppDriver.follow(main);
        ((EditText) add.findViewById(R.id.add_cd_tv_name)).setText("第十一个");
        HomeEventsTest.pickDate(add, 2027, Calendar.MARCH, 8);
        HomeEventsTest.pickBook(add, 2);
        AppDriver.tap(add.findViewById(R.id.title_bar_img_right));
        AppDriver.settle(500);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView())
                .contains("非会员最多存在10个日期管理事件，是否前往购买会员？"));
        assertFalse(add.isFinishing());
        assertNull(event("第十一个"));
        AppDriver.latestDialog().dismiss();

        // The add screen stayed open after the refusal, so the same tap now saves for a member.
        EventsFlow.becomePaidMember(main);
        AppDriver.tap(add.findViewById(R.id.title_bar_img_right));
        waitUntil("saved", () -> event("第十一个") != null);
        assertEquals(11, EventsFlow.data().getCdData().size());
    }

    /**
     * Only the cycle fields and an optional start are set, so the result depends on them and the
     * given now alone.
     */
    private static String next(int cycleType, Calendar cycleNum, Calendar start, Calendar now) {
        HomeBean bean = new HomeBean();
        bean.setCycleType(cycleType);
        bean.setCycleNum(String.valueOf(cycleNum.getTimeInMillis()));
        if (start != null) {
            bean.setStartTime(String.valueOf(start.getTimeInMillis()));
        }
        BookDataUtil.Companion.getCyclLeaveTime(bean, now);
        return day(Long.parseLong(bean.getEndTime()));
    }

    private static HomeBean repeating(String name, int cycleType, Calendar cycleNum, String endTime) {
        HomeBean bean = new HomeBean();
        bean.setName(name);
        bean.setBookId("book");
        bean.setCycleType(cycleType);
        bean.setCycleNum(String.valueOf(cycleNum.getTimeInMillis()));
        bean.setStartTime(String.valueOf(cycleNum.getTimeInMillis()));
        bean.setEndTime(endTime);
        return bean;
    }

    private static void insert(HomeBean bean) {
        run((scope, cont) -> BookDataUtil.Companion.getInstance().insertCDData(bean, false, bean.getName(), 0, cont));
    }

    /**
     * Blocks the test thread until the suspend call returns; runtime errors pass through
     * unchanged, and checked ones, which runBlocking can raise in Java, are wrapped.
     */
    private static void run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clearing first leaves midnight in the default zone; the month is 1-based here and turned
     * into Calendar's 0-based one.
     */
    private static Calendar at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private static String day(Calendar c) {
        return day(c.getTimeInMillis());
    }

    /**
     * Formats in the default zone, the same one at builds dates in, so the day printed matches.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }
}
