/*
 * Checks the Find tab's tools. Each test starts the main screen, opens a tool through
 * ToolsDriver.openTool by its label, and waits with idleUntil, bounded by NET_WAIT, for the screen
 * to settle. The calendar tests insert countdown rows straight into tb_countdown through addEvent
 * or addMonthlyEvent, with times built by dayStart, and read rows back with rowText. Tools that
 * depend on a remote call are checked on the path where that call fails: their empty view or
 * failure toast. The sayings and constellation detail screens are also given data by hand to test
 * behaviour that needs it.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.bean.XhyListBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.AddCDActivity;
import com.dalriren.ixnolor.ui.activity.BrainActivity;
import com.dalriren.ixnolor.ui.activity.CalendarActivity;
import com.dalriren.ixnolor.ui.activity.ConstellationActivity;
import com.dalriren.ixnolor.ui.activity.ConstellationDetailActivity;
import com.dalriren.ixnolor.ui.activity.DateCalActivity;
import com.dalriren.ixnolor.ui.activity.HisActivity;
import com.dalriren.ixnolor.ui.activity.JokeActivity;
import com.dalriren.ixnolor.ui.activity.SolarActivity;
import com.dalriren.ixnolor.ui.activity.XHYActivity;
import com.dalriren.ixnolor.ui.fragment.ConstelDayFragment;
import com.dalriren.ixnolor.ui.fragment.ConstelWeekFragment;
import com.dalriren.ixnolor.util.DataUtil;
import com.dalriren.ixnolor.util.sensitiveWord.SensitivewordFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The Find tab's tools, each opened from MainActivity's Find tab. The jisuapi.com calls
 * cannot be answered here, so those screens are checked on their failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class FindToolsTest {
    /**
     * The upper bound, 20 seconds, given to each idleUntil wait.
     */
    private static final long NET_WAIT = 20000;
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /**
     * Midnight, local time, of today shifted by the given number of days. Zeroing the time first
     * means -3 gives midnight three days ago, whatever time the test runs.
     */
    private static long dayStart(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c.getTimeInMillis();
    }

    private static void addEvent(Activity activity, String uid, String name, long end) {
        ContentValues v = new ContentValues();
        v.put("uid", uid);
        v.put("name", name);
        // The start is 30 days before the end: 86400000 ms a day times 30 is 2592000000 ms. Both
        // times are stored as strings of milliseconds.
        v.put("startTime", String.valueOf(end - 86400000L * 30));
        v.put("endTime", String.valueOf(end));
        v.put("isTop", 0);
        // Cycle type 0, unlike addMonthlyEvent's 3.
        v.put("cycleType", 0);
        v.put("bookId", "test-book");
        ToolsDriver.insert(activity, "tb_countdown", v);
    }

    /** The calendar shows the chosen day with its lunar date and lists the events from that day on. */
    @Test
    public void calendarShowsLunarDateAndEventsFromChosenDay() {
        MainActivity main = AppDriver.startMain();
        // Lets the start finish before rows are inserted behind the app's back.
        AppDriver.settle(3000);
        // One event ended three days ago and one ends in seven days. From today on, only the
        // second is to be listed.
        addEvent(main, "ev-past", "已过去的事件", dayStart(-3));
        addEvent(main, "ev-soon", "下周的事件", dayStart(7));

        Activity calendar = ToolsDriver.openTool(main, "日历");
        assertTrue(calendar instanceof CalendarActivity);
        // Waits for the future event. The past one must then be missing from the same list.
        ToolsDriver.idleUntil(() -> ToolsDriver.shows(calendar, "下周的事件"), NET_WAIT);

        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes this table: Sunday gives
        // 星期天 at index 0.
        String weekday = new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}
                [now.get(Calendar.DAY_OF_WEEK) - 1];
        String shownLunar = ((TextView) calendar.findViewById(R.id.calendar_date_nongli)).getText().toString();
        String today = String.format("%d年%d月%d日", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        assertEquals(today, ((TextView) calendar.findViewById(R.id.calendar_date)).getText().toString());
        // The lunar date itself is not computed here. The text has to end with two spaces and the
        // weekday, and have something before them.
        assertTrue(shownLunar, shownLunar.endsWith("  " + weekday) && shownLunar.length() > weekday.length() + 2);
        assertFalse(ToolsDriver.shows(calendar, "已过去的事件"));

        AppDriver.tap(calendar.findViewById(R.id.calendar_add_cd));
        // The add button starts the event editor, AddCDActivity.
        Intent add = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AddCDActivity.class.getName(), add.getComponent().getClassName());
    }

    /** Cyclic events each count from today: a monthly event due today stays today whatever the rows before it. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void calendarCountsEachCyclicEventFromToday() {
        // The tall screen qualifier keeps both rows attached, since rowText searches only the
        // list's children.
        MainActivity main = AppDriver.startMain();
        AppDriver.settle(3000);
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        Calendar otherStart = Calendar.getInstance();
        otherStart.clear();
        // The other event starts on the 28th of January 2024, or on the 27th when today is the
        // 28th, so its day of month never equals today's.
        otherStart.set(2024, Calendar.JANUARY, day == 28 ? 27 : 28);
        addMonthlyEvent(main, "ev-a", "每月某日", otherStart.getTimeInMillis());
        // This event is due today, so its target day must stay today even with the other monthly
        // row listed before it.
        addMonthlyEvent(main, "ev-b", "每月今天", dayStart(0));

        Activity calendar = ToolsDriver.openTool(main, "日历");
        ToolsDriver.idleUntil(() -> ToolsDriver.shows(calendar, "每月今天"), NET_WAIT);
        // The expected text is 目标日： followed by today in the default locale's long date format.
        String todayText = "目标日：" + DateFormat.getDateInstance(DateFormat.LONG).format(today.getTime());
        assertEquals(todayText, rowText(calendar, "每月今天", R.id.item_home_new_end_time));
    }

    /**
     * Start, end and cycleNum all hold the same start millis, and cycle type 3 is set.
     */
    private static void addMonthlyEvent(Activity activity, String uid, String name, long start) {
        ContentValues v = new ContentValues();
        v.put("uid", uid);
        v.put("name", name);
        v.put("startTime", String.valueOf(start));
        v.put("endTime", String.valueOf(start));
        v.put("cycleNum", String.valueOf(start));
        v.put("cycleType", 3);
        v.put("isTop", 0);
        v.put("bookId", "test-book");
        ToolsDriver.insert(activity, "tb_countdown", v);
    }

    private static String rowText(Activity activity, String name, int field) {
        // Finds the row whose title is the given name and returns the text of the given field. It
        // throws when no attached row matches.
        RecyclerView rc = activity.findViewById(R.id.calendar_rc);
        for (int i = 0; i < rc.getChildCount(); i++) {
            View row = rc.getChildAt(i);
            TextView title = row.findViewById(R.id.item_home_new_name);
            if (title != null && name.contentEquals(title.getText())) {
                return ((TextView) row.findViewById(field)).getText().toString();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The date calculator counts the days between the two picked dates, over 68 years too. */
    @Test
    public void dateCalculatorCountsDaysBetweenPickedDates() {
        Activity dateCal = ToolsDriver.openTool(AppDriver.startMain(), "日期计算器");
        assertTrue(dateCal instanceof DateCalActivity);
        // Before any date is picked, the count shows 0.
        assertEquals("0", ((TextView) dateCal.findViewById(R.id.date_cal_leaveDay)).getText().toString());

        pickDate(dateCal, R.id.date_cal_startTime_fl, 2024, Calendar.FEBRUARY, 20);
        pickDate(dateCal, R.id.date_cal_endTime_fl, 2024, Calendar.MARCH, 5);

        // 2024 is a leap year, so 20 February to 5 March is 9 days to 29 February plus 5, giving
        // 14.
        assertEquals("14", ((TextView) dateCal.findViewById(R.id.date_cal_leaveDay)).getText().toString());

        pickDate(dateCal, R.id.date_cal_startTime_fl, 1940, Calendar.JANUARY, 1);
        pickDate(dateCal, R.id.date_cal_endTime_fl, 2026, Calendar.DECEMBER, 16);
        // From 1 January 1940 to 1 January 2026 there are 86 × 365 + 22 leap days = 31412 days,
        // plus 349 more to 16 December, giving 31761. That is about 2.74 billion seconds, past
        // what an int count of seconds can hold.
        assertEquals("31761", ((TextView) dateCal.findViewById(R.id.date_cal_leaveDay)).getText().toString());
    }

    static void pickDate(Activity activity, int field, int year, int month, int day) {
        AppDriver.tap(activity.findViewById(field));
        // Tapping the field opens a DatePickerDialog. Its month is zero-based, as in Calendar.
        DatePickerDialog dialog = (DatePickerDialog) AppDriver.latestDialog();
        dialog.updateDate(year, month, day);
        // Confirms with the positive button, then idles so the screen recomputes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
    }

    /** Today in history opens and shows its empty view when the call fails. */
    @Test
    public void historyTodayShowsEmptyViewWhenCallFails() {
        Activity his = ToolsDriver.openTool(AppDriver.startMain(), "历史今天");
        assertTrue(his instanceof HisActivity);
        // Waits for the loading view to hide, which happens once the call has ended.
        ToolsDriver.idleUntil(() -> his.findViewById(R.id.his_loading).getVisibility() == View.GONE, NET_WAIT);
        assertTrue(ToolsDriver.shows(his, "暂无数据"));
    }

    /** The solar terms open and show their empty view when the call fails. */
    @Test
    public void solarTermsShowEmptyViewWhenCallFails() {
        Activity solar = ToolsDriver.openTool(AppDriver.startMain(), "二十四节气");
        assertTrue(solar instanceof SolarActivity);
        ToolsDriver.idleUntil(() -> ToolsDriver.shows(solar, "暂无数据"), NET_WAIT);
        // Besides the empty view, the failure shows 网络数据解析出错！.
        assertEquals("网络数据解析出错！", ShadowToast.getTextOfLatestToast());
    }

    /** With its switch on the constellation entry shows, opens the list, and the detail reports failure. */
    @Test
    public void constellationOpensFromItsEntryAndShowsEmptyViewWhenCallFails() {
        MainActivity main = AppDriver.startMain();
        // The Find tab is shown first so that its astro entry exists in the view tree.
        View entry = ToolsDriver.showFindTab(main).getView().findViewById(R.id.find_astro);
        assertEquals(View.VISIBLE, entry.getVisibility());
        AppDriver.tap(entry);
        Activity list = AppDriver.follow(main);
        assertTrue(list instanceof ConstellationActivity);
        ToolsDriver.idleUntil(() -> ToolsDriver.shows(list, "暂无数据"), NET_WAIT);
        // Once the failed call ends, the loading view is hidden and the empty view shows.
        assertEquals(View.GONE, list.findViewById(R.id.cl_loading).getVisibility());

        // The detail as a list item starts it (the list is empty without the server).
        Activity detail = AppDriver.start(ConstellationDetailActivity.class,
                new Intent(list, ConstellationDetailActivity.class)
                        .putExtra("id", 5).putExtra("img", R.mipmap.xinzuo_5).putExtra("name", "狮子座"));
        ToolsDriver.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()), NET_WAIT);
        // Even after the load fails, the detail shows its name and the 运势详情 header.
        assertTrue(ToolsDriver.shows(detail, "狮子座"));
        assertTrue(ToolsDriver.shows(detail, "运势详情"));

        // A rotation restores the detail's pages (added here as a server answer would add them).
        ActivityController<ConstellationDetailActivity> rotated = Robolectric.buildActivity(
                ConstellationDetailActivity.class, new Intent(list, ConstellationDetailActivity.class).putExtra("id", 5)).setup();
        rotated.get().getSupportFragmentManager().beginTransaction()
                .add(new ConstelDayFragment(null), "day").add(new ConstelWeekFragment(null), "week").commitNow();
        // Recreating the activity has to bring back the fragments it held, found again by tag.
        rotated.recreate();
        assertTrue(rotated.get().getSupportFragmentManager().findFragmentByTag("week") instanceof ConstelWeekFragment);
    }

    /** Brain teasers open under their title; with the call failing the list stays empty, with no placeholder. */
    @Test
    public void brainTeasersShowAnEmptyListWhenCallFails() {
        Activity brain = ToolsDriver.openTool(AppDriver.startMain(), "脑筋急转弯");
        assertTrue(brain instanceof BrainActivity);
        AppDriver.settle(2000);
        assertTrue(ToolsDriver.shows(brain, "脑筋急转弯"));
        // The list has no rows, and the test does not look for a 暂无数据 placeholder here.
        assertEquals(0, ((RecyclerView) brain.findViewById(R.id.brain_rc)).getAdapter().getItemCount());
    }

    /** The start loads the sensitive words from the company server into the jokes' filter; jokes show their empty view. */
    @Test
    public void jokesFilterUsesServerWordsAndScreenShowsEmptyViewWhenCallFails() {
        // The words are set on the company server before the app starts, since the start is what
        // loads them.
        AppDriver.companyServer().setSensitiveWords(Arrays.asList("坏词", "脏话"));
        // Clearing the filter first means the wait below only ends on a filter loaded during this
        // start.
        DataUtil.Companion.instance().setFilter(null);
        MainActivity main = AppDriver.startMain();
        ToolsDriver.idleUntil(() -> DataUtil.Companion.instance().getFilter() != null, NET_WAIT);
        SensitivewordFilter filter = DataUtil.Companion.instance().getFilter();
        // 这个笑话里有脏话 contains 脏话, one of the server's words. The clean sentence contains neither
        // word.
        assertTrue(filter.isContaintSensitiveWord("这个笑话里有脏话", 1));
        assertFalse(filter.isContaintSensitiveWord("一个干净的笑话", 1));

        Activity jokes = ToolsDriver.openTool(main, "笑话大全");
        assertTrue(jokes instanceof JokeActivity);
        ToolsDriver.idleUntil(() -> ToolsDriver.shows(jokes, "暂无数据"), NET_WAIT);
    }

    /** The two-part sayings report the failed call; cards in the stack leave it by the skip button. */
    @Test
    public void sayingsReportFailedCallAndSkipSwipesTopCardOut() {
        Activity opened = ToolsDriver.openTool(AppDriver.startMain(), "歇后语");
        assertTrue(opened instanceof XHYActivity);
        XHYActivity xhy = (XHYActivity) opened;
        // The failed load reports 加载失败 and leaves the card list empty.
        ToolsDriver.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()), NET_WAIT);
        RecyclerView cards = xhy.findViewById(R.id.xhy_rc);
        assertEquals(0, cards.getAdapter().getItemCount());

        // Two cards are added by hand, as a server answer would supply them. The second
        // constructor argument is what getContent returns.
        xhy.getRcList().add(new XhyListBean("答案一", "谜面一", false));
        xhy.getRcList().add(new XhyListBean("答案二", "谜面二", false));
        xhy.getRcAdapter().setNewData(xhy.getRcList());
        AppDriver.idle(300);
        // The skip button removes the top card from the list, leaving 谜面二 as the only one shown.
        AppDriver.tap(xhy.findViewById(R.id.xhy_left));
        AppDriver.idle(1000);

        assertEquals(1, xhy.getRcList().size());
        assertEquals("谜面二", xhy.getRcList().get(0).getContent());
        assertTrue(ToolsDriver.shows(xhy, "谜面二"));
        assertFalse(ToolsDriver.shows(xhy, "谜面一"));
    }
}
