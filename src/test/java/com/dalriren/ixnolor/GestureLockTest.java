/*
 * Robolectric tests that drive the gesture-password screens with simulated finger drags, then
 * check switches, prompt texts, toasts and what ContentUtil.INSTANCE.verifyGestureLock reports.
 * Most tests log in through SetTab helpers and reach SetGesturePwdActivity via openGestureScreen.
 * draw turns a digit string into one continuous touch stroke on GestureLockView, then lets pending
 * work run so the screen's reaction can be asserted. The startup test works the other way round:
 * it stores a pattern with setGestureLock before SetTab.launch, so that call must come first for
 * the lock screen to appear.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dalriren.ixnolor.appwidget.CDSingleWidget;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.GestureVerifyActivity;
import com.dalriren.ixnolor.ui.activity.LoginActivity;
import com.dalriren.ixnolor.ui.activity.SetGesturePwdActivity;
import com.dalriren.ixnolor.util.ContentUtil;
import com.wangnan.library.GestureLockView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * Every test runs inside AppDriver.freshApp(). The assertions assume no gesture password at
     * the start; for example, the set switch is first expected to be off.
     */
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** Drags a finger over the dots of the pattern (dot indexes 0..8, row by row). */
    static void draw(Activity screen, String pattern) {
        GestureLockView view = screen.findViewById(R.id.gestureLockView);
        // Fails early if the grid has no width, since every computed touch point would then
        // collapse onto the padding corner.
        assertTrue("the gesture grid is not shown", view.isShown() && view.getWidth() > 0);
        // The dot grid is taken as the largest square inside the padded area, centred. For
        // example, a 600x800 content area gives side 600, cell 200 and a top offset of (800-600)/2
        // = 100.
        int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float side = Math.min(w, h);
        float cell = side / 3f;
        float left = view.getPaddingLeft() + (w - side) / 2f;
        float top = view.getPaddingTop() + (h - side) / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Each character is one dot index from '0' to '8'. Dot 5 lands in column 5%3 = 2 and
            // row 5/3 = 1, so its centre is left + 2.5 cells, top + 1.5 cells.
            int dot = pattern.charAt(i) - '0';
            float x = left + cell * (dot % 3 + 0.5f);
            float y = top + cell * (dot / 3 + 0.5f);
            // The first dot starts the stroke with ACTION_DOWN and later dots continue it with
            // ACTION_MOVE at 10 ms steps, so the view receives one drag sharing the same down
            // time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            // The stroke ends with ACTION_UP at the last dot, 5 ms after its move.
            if (i == pattern.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs pending work for a second so the prompt, toast or switch change caused by the
        // finished pattern is in place for the asserts that follow.
        AppDriver.idle(1000);
    }

    /**
     * Taps the "密码设置" row on the Set tab and returns the started activity. It fails the test
     * unless that activity is SetGesturePwdActivity, so the caller must already be a logged-in
     * member.
     */
    private static SetGesturePwdActivity openGestureScreen(MainActivity main) {
        SetTab.tapSetRow(SetTab.open(main), "密码设置");
        Activity next = AppDriver.follow(main);
        assertTrue(next instanceof SetGesturePwdActivity);
        return (SetGesturePwdActivity) next;
    }

    /** A member sets a gesture password (drawn twice), changes it, and turns it off. */
    @Test
    public void memberSetsChangesAndTurnsOffGesturePassword() {
        SetGesturePwdActivity screen = openGestureScreen(SetTab.loginAsMember("13800000031"));
        Switch lockOn = screen.findViewById(R.id.gesture_pwd_set_switch);
        assertFalse(lockOn.isChecked());

        // Setting up: the first draw switches the prompt to the confirm text, and the identical
        // second draw stores the pattern and turns the switch on.
        AppDriver.tap(screen.findViewById(R.id.gesture_pwd_set_tv));
        draw(screen, "0124");
        assertEquals("再次绘制解锁密码", ((TextView) screen.findViewById(R.id.gesture_pwd_pt)).getText().toString());
        draw(screen, "0124");
        assertTrue(lockOn.isChecked());
        assertTrue(ContentUtil.INSTANCE.verifyGestureLock("0124"));

        // Changing needs the current pattern first, then the new pattern drawn twice.
        AppDriver.tap(screen.findViewById(R.id.gesture_pwd_update_tv));
        draw(screen, "0124");
        draw(screen, "25876");
        draw(screen, "25876");
        assertTrue(ContentUtil.INSTANCE.verifyGestureLock("25876"));

        // With the lock on, tapping the set row asks for the current pattern; drawing it turns the
        // switch off, and afterwards an empty pattern verifies.
        AppDriver.tap(screen.findViewById(R.id.gesture_pwd_set_tv));
        draw(screen, "25876");
        assertFalse(lockOn.isChecked());
        assertTrue(ContentUtil.INSTANCE.verifyGestureLock(""));
    }

    /** The widget lock switch is stored and placed widgets then show only "锁定". */
    @Test
    public void widgetLockSwitchLocksPlacedWidgets() {
        // Places a CDSingleWidget through the shadow before any screen opens; getViewFor later
        // returns the views that widget currently shows.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(CDSingleWidget.class, R.layout.c_d_widget);
        SetGesturePwdActivity screen = openGestureScreen(SetTab.loginAsMember("13800000032"));

        AppDriver.tap(screen.findViewById(R.id.gesture_pwd_hide_appwidget));
        AppDriver.idle(500);

        assertTrue(((Switch) screen.findViewById(R.id.gesture_pwd_hide_appwidget_switch)).isChecked());
        assertTrue(AppDriver.texts(widgets.getViewFor(id)).contains("锁定"));
    }

    /** With a gesture password set, the start goes to the lock screen; a wrong pattern is refused. */
    @Test
    public void startAsksForGesturePasswordAndRefusesWrongPattern() {
        // Must be stored before launch so the start lands on GestureVerifyActivity instead of
        // MainActivity.
        ContentUtil.INSTANCE.setGestureLock("03678");

        Activity lock = SetTab.launch();
        assertTrue(lock instanceof GestureVerifyActivity);

        draw(lock, "01258");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        // A wrong pattern starts nothing and leaves the lock screen open.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        draw(lock, "03678");
        assertEquals(MainActivity.class, AppDriver.follow(lock).getClass());
        assertTrue(lock.isFinishing());
    }

    /** The gesture screen needs login, then membership; without them the user is sent to log in or to buy. */
    @Test
    public void gestureSettingsNeedLoginAndMembership() {
        // Not logged in: the password row leads to LoginActivity.
        MainActivity main = AppDriver.startMain();
        View set = SetTab.open(main);
        SetTab.tapSetRow(set, "密码设置");
        assertTrue(AppDriver.follow(main) instanceof LoginActivity);

        EventsFlow.loginFromSetTab(main, "13800000033");
        SetTab.tapSetRow(SetTab.open(main), "密码设置");
        // Logged in without membership: the row shows an AlertDialog offer and starts no activity.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertTrue(shadowOf(offer).getMessage().toString().contains("购买了会员才能设置密码保护"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Patterns under four dots and a confirmation that differs are refused and nothing is stored. */
    @Test
    public void shortOrMismatchedPatternIsRefused() {
        SetGesturePwdActivity screen = openGestureScreen(SetTab.loginAsMember("13800000034"));
        AppDriver.tap(screen.findViewById(R.id.gesture_pwd_set_tv));

        // Three dots are under the four-dot minimum, so the prompt stays at the first-draw text
        // and the next draw counts as a first draw again.
        draw(screen, "012");
        assertEquals("密码太短，至少需选择4个圆点", ShadowToast.getTextOfLatestToast());
        assertEquals("绘制解锁密码", ((TextView) screen.findViewById(R.id.gesture_pwd_pt)).getText().toString());

        // 0124 is accepted as the first draw and 0125 differs only in its last dot, so the
        // confirmation fails, nothing is stored and the switch stays off.
        draw(screen, "0124");
        draw(screen, "0125");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(ContentUtil.INSTANCE.verifyGestureLock(""));
        assertFalse(((Switch) screen.findViewById(R.id.gesture_pwd_set_switch)).isChecked());
    }
}
