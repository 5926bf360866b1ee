/*
 * Robolectric tests of the app's home-screen widgets: the single-event widget, the small countdown
 * widget and the list widget with its book arrows. setUp adds the event "毕业" to the third seeded
 * book. Each test then creates a widget through ShadowAppWidgetManager, runs its configure
 * activity the way a launcher would, and reads the widget's views back as text. Later changes made
 * through the books store, such as a rename or a new event, must reach the widget without
 * configuring it again. Widget updates arrive asynchronously, so checks wait with
 * AppDriver.waitUntil or, for the arrows, a fixed second.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.appwidget.AppWidget1;
import com.dalriren.ixnolor.appwidget.AppWidget2;
import com.dalriren.ixnolor.appwidget.CDSingleWidget;
import com.dalriren.ixnolor.appwidget.service.ListWidgetService;
import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.ui.appwidget.Appwidget1Activity;
import com.dalriren.ixnolor.ui.appwidget.Appwidget2Activity;
import com.dalriren.ixnolor.ui.appwidget.CDSingleActivity;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Shadow of the app's widget manager; it creates the widgets and holds each one's current
     * views.
     */
    private ShadowAppWidgetManager widgets;
    private MainActivity main;
    /**
     * The event each test picks when configuring; it is kept so tests can rename it.
     */
    private HomeBean graduation;

    @Rule
    public final TestRule app = AppDriver.freshApp();

    @Before
    public void setUp() {
        widgets = shadowOf(AppWidgetManager.getInstance(app()));
        main = AppDriver.startMain();
        // The books must be seeded before bookUid can read them.
        SetTab.waitSeeded();
        // The end is 10 days plus 3,600,000 ms (one hour) ahead. The extra hour keeps the seconds
        // the test takes from bringing the day count below the 10 asserted later.
        graduation = SetTab.addEvent("e-0000-00000021", "毕业", bookUid(2), System.currentTimeMillis() + 10 * DAY + 3600_000L);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String bookUid(int position) {
        // The position is an index into the seeded book list; for example, 2 is the third book.
        return SetTab.books().getBookData().get(position).getUid();
    }

    private List<String> shown(int widgetId) {
        // Returns the text of every view the widget currently shows.
        return AppDriver.texts(widgets.getViewFor(widgetId));
    }

    /** The launcher starts the widget's configure activity with the new widget's id; the user picks a row. */
    private static Activity configure(Class<? extends Activity> type, int widgetId, String row) {
        // The configure action with EXTRA_APPWIDGET_ID tells the activity which widget it is
        // setting up.
        Activity screen = AppDriver.start(type, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        RecyclerView list = screen.findViewById(R.id.cd_single_rc);
        // Waits until at least four rows are listed, so the list has loaded before a row is
        // tapped.
        AppDriver.waitUntil("the events listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        SetTab.tapRow(list, row);
        // A RESULT_OK result and a finishing activity are what a launcher needs to keep the new
        // widget.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        return screen;
    }

    /** Taps the widget and returns the intent it started. */
    private Intent tap(int widgetId) {
        widgets.getViewFor(widgetId).performClick();
        // The started intent is read from the application's shadow because a widget click fires
        // from outside any activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void rename(HomeBean event, String name) {
        event.setName(name);
        // await blocks until updateCDData calls its callback c, so the rename is saved before the
        // caller starts waiting on the widget.
        SetTab.<kotlin.Unit>await((s, c) -> SetTab.books().updateCDData(event, true, 0, c));
    }

    /** The single-event widget shows the event chosen in its configure screen and follows its changes. */
    @Test
    public void singleEventWidgetShowsChosenEventAndFollowsChanges() {
        int id = widgets.createWidget(CDSingleWidget.class, R.layout.c_d_widget);
        // Before it is configured, the widget shows the placeholder "名称".
        assertTrue(shown(id).contains("名称"));

        configure(CDSingleActivity.class, id, "毕业");
        AppDriver.waitUntil("the widget showing the event", () -> shown(id).contains("毕业还有"));
        // The count and the unit are separate text views, so "10" and "天" are matched one by one.
        assertTrue(shown(id).containsAll(List.of("10", "天")));

        rename(graduation, "毕业典礼");
        AppDriver.waitUntil("the widget showing the new name", () -> shown(id).contains("毕业典礼还有"));
    }

    /** The small countdown widget (AppWidget1) shows the chosen event and follows its changes. */
    @Test
    public void countdownWidgetShowsChosenEventAndFollowsChanges() {
        int id = widgets.createWidget(AppWidget1.class, R.layout.app_widget1);
        // A second widget of the same provider exists, so the tap check below also shows that the
        // intent carries the first widget's own id.
        widgets.createWidget(AppWidget1.class, R.layout.app_widget1);
        assertTrue(shown(id).contains("距离还有"));
        // Tapping the widget before configuring starts an activity that carries this widget's id.
        assertEquals(id, tap(id).getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        configure(Appwidget1Activity.class, id, "毕业");
        AppDriver.waitUntil("the widget showing the event", () -> shown(id).contains("距离毕业还有"));
        assertTrue(shown(id).contains("10"));
        // The launcher rebuilds the widget from its last views (here as on a rotation); a tap opens the app.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        // Once configured and rebuilt, a tap opens SplashActivity instead of the configure screen.
        assertEquals(SplashActivity.class.getName(), tap(id).getComponent().getClassName());

        rename(graduation, "毕业旅行");
        AppDriver.waitUntil("the widget showing the new name", () -> shown(id).contains("距离毕业旅行还有"));
    }

    private static List<String> listItems(int widgetId) {
        // Builds the list's RemoteViewsFactory as a launcher would for this widget id. onCreate
        // runs before getCount so the factory loads its rows.
        ListWidgetService service = Robolectric.setupService(ListWidgetService.class);
        RemoteViewsService.RemoteViewsFactory items = service.onGetViewFactory(
                new Intent(app(), ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        items.onCreate();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            // Each row is applied onto a throwaway FrameLayout parent, and its first text is taken
            // as the event name.
            View row = items.getViewAt(i).apply(app(), new FrameLayout(app()));
            out.add(AppDriver.texts(row).get(0));
        }
        return out;
    }

    /** The list widget (AppWidget2) shows the book of the event chosen when configuring it, with its events. */
    @Test
    public void listWidgetShowsBookOfChosenEventWithItsEvents() {
        int id = widgets.createWidget(AppWidget2.class, R.layout.app_widget3);
        String firstBook = "纪念日·" + SetTab.books().getBookData().get(0).getName();
        // Before configuring, the widget shows the first book's title, prefixed with "纪念日·".
        AppDriver.waitUntil("the first book shown", () -> shown(id).contains(firstBook));

        configure(Appwidget2Activity.class, id, "毕业");
        String chosenBook = "纪念日·" + SetTab.books().getBookData().get(2).getName();
        AppDriver.waitUntil("the chosen event's book shown", () -> shown(id).contains(chosenBook));
        // After "毕业" is chosen, the widget switches to its book, the third, and that book lists
        // only this event.
        assertEquals(List.of("毕业"), listItems(id));

        SetTab.addEvent("e-0000-00000022", "搬家", bookUid(2), System.currentTimeMillis() + 20 * DAY);
        // The factory is rebuilt on each listItems call, so the newly added "搬家" shows without any
        // refresh call.
        assertTrue(listItems(id).contains("搬家"));
    }

    /** The list widget's arrows move from the configured book; left from the first goes to the last, right stops at the last. */
    @Test
    public void listWidgetArrowsPageThroughBooks() {
        int id = widgets.createWidget(AppWidget2.class, R.layout.app_widget3);
        configure(Appwidget2Activity.class, id, "国庆节");
        // "国庆节" lies in book 1, so the arrows start from there.
        AppDriver.waitUntil("the holidays' book shown", () -> shown(id).contains(title(1)));

        // Trace: left from book 1 shows book 0, left from 0 wraps to book 3, and right from 3
        // stays on 3.
        arrow(id, "APPWIDGET_LIST_LEFT_BUTTON", title(0));
        arrow(id, "APPWIDGET_LIST_LEFT_BUTTON", title(3));
        arrow(id, "APPWIDGET_LIST_RIGHT_BUTTON", title(3));
    }

    private static String title(int book) {
        return "纪念日·" + SetTab.books().getBookData().get(book).getName();
    }

    /** Taps an arrow (the broadcast its PendingIntent sends) and waits for the widget to show the title. */
    private void arrow(int widgetId, String action, String expected) {
        // The broadcast is addressed explicitly to AppWidget2 with the widget id, as the arrow's
        // PendingIntent would be.
        app().sendBroadcast(new Intent(app(), AppWidget2.class).setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        long end = System.currentTimeMillis() + 1000;
        // A fixed one-second wait gives the broadcast's widget update time to land before the
        // title is checked.
        AppDriver.waitUntil("a second passed", () -> System.currentTimeMillis() > end);
        assertTrue(shown(widgetId).contains(expected));
    }
}
