/*
 * Checks the reminder feature under Robolectric through the shadow NotificationManager and
 * AlarmManager. The first test sets day-of and day-before reminders on SetPromptActivity with its
 * time pickers. It then reads the notifications posted and the alarm armed, and fires that alarm
 * by hand. The second test writes the reminder preferences straight into SpUtils and sends
 * AppWidget1's broadcast. It then asserts where the alarm is armed. All times are offsets in hours
 * from the wall clock read at the start of each test.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import com.dalriren.ixnolor.appwidget.AppWidget1;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.SetPromptActivity;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Long, so offsets added to System.currentTimeMillis() stay in long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    @Rule
    public final TestRule app = AppDriver.freshApp();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Renders each posted notification as "title: text" from its extras, so tests can match by
     * prefix.
     */
    private static List<String> posted() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return out;
    }

    /**
     * Shadow of the alarm service, exposing scheduled alarms with their trigger times and
     * PendingIntents.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Sets the reminder time with the time picker the row opens. */
    private static void pickTime(SetPromptActivity screen, int row, Calendar time) {
        // The row's tap opens a TimePickerDialog; updateTime sets only hour and minute, and the
        // positive button confirms.
        AppDriver.tap(screen.findViewById(row));
        TimePickerDialog picker = (TimePickerDialog) AppDriver.latestDialog();
        picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Day-of and day-before reminders set to the current time post a notification for the
     * event due today and the one due tomorrow; the alarm is armed again and, going off, posts them.
     */
    @Test
    public void remindersPostNotificationsForEventsDueTodayAndTomorrow() throws Exception {
        MainActivity main = AppDriver.startMain();
        // Waits for the default books so the first book's uid exists to attach events to.
        SetTab.waitSeeded();
        String book = SetTab.books().getBookData().get(0).getUid();
        long now = System.currentTimeMillis();
        // Events due in 3, 30 and 80 hours; the assertions expect notifications for the first two
        // and none for the third.
        SetTab.addEvent("e-0000-00000011", "面试", book, now + 3 * HOUR);
        SetTab.addEvent("e-0000-00000012", "婚礼", book, now + 30 * HOUR);
        SetTab.addEvent("e-0000-00000013", "旅行", book, now + 80 * HOUR);

        SetTab.tapSetRow(SetTab.open(main), "提醒时间");
        SetPromptActivity screen = (SetPromptActivity) AppDriver.follow(main);
        // Tapping each row's frame turns its switch on; only the day-of switch is asserted.
        AppDriver.tap(screen.findViewById(R.id.set_prompt_the_day_fl));
        AppDriver.tap(screen.findViewById(R.id.set_prompt_before_day_fl));
        assertTrue(((Switch) screen.findViewById(R.id.set_prompt_the_day_switch)).isChecked());
        // Picking the current hour and minute for both reminders makes them due now, and the
        // notifications are expected to be posted at once.
        Calendar dueNow = Calendar.getInstance();
        pickTime(screen, R.id.set_prompt_the_day_time, dueNow);
        pickTime(screen, R.id.set_prompt_before_day_time, dueNow);

        List<String> posted = posted();
        assertTrue(posted.toString(), posted.stream().anyMatch(n -> n.startsWith("面试: 面试就是")));
        assertTrue(posted.toString(), posted.stream().anyMatch(n -> n.startsWith("婚礼: 婚礼就是")));
        assertFalse(posted.toString(), posted.stream().anyMatch(n -> n.startsWith("旅行")));

        // Only hour and minute are compared, since the picker sets no seconds.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(dueNow.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(dueNow.get(Calendar.MINUTE), at.get(Calendar.MINUTE));

        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Clears posted notifications, then sends the alarm's PendingIntent directly and idles so
        // the receiver can post again.
        alarm.operation.send();
        AppDriver.idle(500);
        assertTrue(posted().stream().anyMatch(n -> n.startsWith("面试: ")));
    }

    /** The alarm is armed at the sooner of the two reminder times; a time already passed today counts from tomorrow. */
    @Test
    public void alarmIsArmedAtTheNextReminderTime() {
        long now = System.currentTimeMillis();
        SpUtils sp = SpUtils.getInstance();
        // Both switches are written straight to the preferences instead of going through the
        // reminder screen.
        sp.putBoolean("the_day_to_remind_open", true);
        sp.putBoolean("before_day_to_remind_open", true);

        sp.putLong("the_day_to_remind_time", now - 2 * HOUR);
        sp.putLong("before_day_to_remind_time", now + 2 * HOUR);
        // The broadcast to AppWidget1 with this action makes the app arm its alarm from the stored
        // times.
        app().sendBroadcast(new Intent(app(), AppWidget1.class).setAction("receive_appwidget_notification"));
        AppDriver.idle(500);
        // Day-of time passed 2 h ago, day-before due in 2 h: the sooner upcoming time, now + 2 h,
        // wins.
        assertEquals(now + 2 * HOUR, alarms().getNextScheduledAlarm().getTriggerAtMs());

        sp.putLong("the_day_to_remind_time", now - 1 * HOUR);
        sp.putLong("before_day_to_remind_time", now - 3 * HOUR);
        app().sendBroadcast(new Intent(app(), AppWidget1.class).setAction("receive_appwidget_notification"));
        AppDriver.idle(500);
        // Both passed: day-of moves to tomorrow at now + 23 h and day-before to now + 21 h. Only
        // one alarm remains, set at the sooner, now + 21 h.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(now + 21 * HOUR, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }
}
