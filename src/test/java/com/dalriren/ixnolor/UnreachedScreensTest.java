/*
 * Robolectric tests that start three screens directly and check what each does with real app
 * state. Each test drives views through AppDriver taps and waits. Results are read back from
 * shared preferences, from the intents a screen started, or from a fragment's list. The location
 * test needs permissions granted before its activity starts. The expired-list test needs the
 * seeded books to exist before it adds its past event.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.AddLocationActivity;
import com.dalriren.ixnolor.ui.activity.CDDetailActivity;
import com.dalriren.ixnolor.ui.activity.FileManagerActivity;
import com.dalriren.ixnolor.ui.fragment.HisCDFragment;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens the app builds and registers but that no other screen starts yet. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** Locating asks the Baidu stand-in, whose failure shows on the button; a typed place is kept. */
    @Test
    public void addLocationShowsLocationFailureAndKeepsTypedPlace() {
        // The permissions are granted before the activity is created, so any permission check it
        // makes on start or on tap passes without a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddLocationActivity screen = AppDriver.start(AddLocationActivity.class, new Intent());

        AppDriver.tap(screen.findViewById(R.id.add_location_auto));
        // The half-second idle gives the asynchronous locate result time to come back and be
        // written onto the button before its text is read.
        AppDriver.idle(500);
        assertEquals("签到定位失败，错误码：167",
                ((TextView) screen.findViewById(R.id.add_location_auto)).getText().toString());

        ((EditText) screen.findViewById(R.id.add_location_edit)).setText("西湖");
        AppDriver.tap(screen.findViewById(R.id.add_location_save));
        // The check uses contains because the preference holds a whole saved list as one string,
        // and the typed place is only one entry in it.
        assertTrue(SpUtils.getInstance().getString("add_location_list", "").contains("西湖"));
    }

    /** The file manager asks the system for any openable file as it opens. */
    @Test
    public void fileManagerAsksForAFile() {
        // Starting the activity is enough: the pick request is sent during start-up, with no tap
        // needed.
        Activity screen = AppDriver.start(FileManagerActivity.class, new Intent());

        // This is the intent started for a result, which is the one receiveResult must answer
        // below.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("*/*", asked.getType());
        assertTrue(asked.hasCategory(Intent.CATEGORY_OPENABLE));

        // A document provider's answer without a file path is taken without a crash.
        BackupTest.PickedFiles.path = null;
        // The provider is registered under the authority "picked.files" so the content URI below
        // resolves to it. With its path cleared, the test passes only if receiveResult returns
        // without throwing.
        Robolectric.setupContentProvider(BackupTest.PickedFiles.class, "picked.files");
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.files/1")));
    }

    /** The expired-events list shows only past events and opens one's detail page. */
    @Test
    public void expiredEventsListShowsPastEventsAndOpensDetail() {
        MainActivity main = AppDriver.startMain();
        SetTab.waitSeeded();
        // Index 1 is the second seeded book; it is read only after waitSeeded, so the list is
        // already filled.
        String book = SetTab.books().getBookData().get(1).getUid();
        // The end time is 30 × 86,400,000 = 2,592,000,000 ms before now, which puts the event
        // firmly in the past.
        SetTab.addEvent("e-0000-00000053", "去年的旅行", book, System.currentTimeMillis() - 30L * 86_400_000L);
        HisCDFragment expired = new HisCDFragment();
        // Shown the way the main pager shows its pages: visible to the user.
        expired.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, expired).commitNow();
        // The list fills asynchronously, so the test waits while getRcList is null or empty.
        AppDriver.waitUntil("the expired list", () -> expired.getRcList() != null && !expired.getRcList().isEmpty());

        // Now is read after loading, so every listed end time must be at or before it. The same
        // pass finds the row of the added event.
        long now = System.currentTimeMillis();
        int position = -1;
        for (int i = 0; i < expired.getRcList().size(); i++) {
            HomeBean shown = expired.getRcList().get(i);
            assertTrue(Long.parseLong(shown.getEndTime()) <= now);
            if ("去年的旅行".equals(shown.getName())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        RecyclerView list = expired.getView().findViewById(R.id.his_cd_rc);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Adapter positions run one ahead of getRcList indices, so list item i is tapped at
        // adapter position i + 1. For example, index 0 is tapped at position 1.
        AppDriver.tap(list.findViewHolderForAdapterPosition(position + 1).itemView);
        Activity detail = AppDriver.follow(main);
        assertNotNull(detail);
        assertEquals(CDDetailActivity.class, detail.getClass());
        // The detail page must carry the book the event was added to, not just any book.
        assertEquals(book, ((CDDetailActivity) detail).getBookBean().getUid());
    }
}
