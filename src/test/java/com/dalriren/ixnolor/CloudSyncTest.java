package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.EventsFlow.event;
import static com.dalriren.ixnolor.EventsFlow.rows;
import static com.dalriren.ixnolor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dalriren.ixnolor.bean.LoginSucEvent;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.service.RequestUtil;
import com.dalriren.ixnolor.ui.service.WebIntentService;
import com.dalriren.ixnolor.util.MyDatabaseOpenHelper;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The cloud copy: background upload of local changes and download of the cloud data. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /**
     * Every 5 s the main screen starts the upload service; a run sends one changed item to
     * the company server and marks it clean in its table, so the next run sends the next item
     * instead of the same one again.
     */
    @Test
    public void backgroundUploadSendsEachChangeOnceAndMarksItClean() throws Exception {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000021");

        runUpload(main);
        waitUntil("a book sent", () -> cloud("other.dsr.books.gets").length() == 1);
        String first = cloud("other.dsr.books.gets").getJSONObject(0).getString("uid");
        waitUntil("marked clean", () -> rows("select hasChange from tb_book where uid = ?", first).equals(List.of("1")));

        // Taken off the server (as by another device): it must not come back from this device.
        Map<String, String> del = MapUtils.getCurrencyMap();
        del.put("uid", first);
        RequestUtil.getInstance().post("other.dsr.books.del", del);
        runUpload(main);
        waitUntil("next book sent", () -> cloud("other.dsr.books.gets").length() == 1);
        assertNotEquals(first, cloud("other.dsr.books.gets").getJSONObject(0).getString("uid"));
    }

    /**
     * "数据同步" on the "我的" tab replaces the local books and events with the cloud copy
     * (kept as clean); logging in again loads the cloud copy as well.
     */
    @Test
    public void dataSyncAndLoginLoadTheCloudCopy() throws Exception {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000022");
        String user = Utils.getUserId();
        putCloudCopy(user, "出差");

        View set = AccountSteps.openSetTab(main);
        AccountSteps.clickText(set, "数据同步");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dg_sysc_data_btn));
        waitUntil("cloud copy loaded", () -> event("出差") != null);
        assertNull(event("元旦"));
        assertEquals(List.of("出差|1"), rows("select name, hasChange from tb_countdown"));
        assertEquals(List.of("4"), rows("select count(*) from tb_book where hasChange = 1"));
        AppDriver.tap(main.findViewById(R.id.main_tv_home));
        assertTrue(HomeEventsTest.homePageTexts(main, 0).contains("出差"));

        AccountSteps.clickText(AccountSteps.openSetTab(main), "退出登录");
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle(200);
        putCloudEvent(user, "e2", "复诊");
        EventsFlow.loginFromSetTab(main, "13800000022");
        waitUntil("cloud copy loaded after login", () -> event("复诊") != null);
        assertNotNull(event("出差"));
    }

    /**
     * The main screen closes while it loads the cloud copy after a login, after the local
     * tables were cleared: the local books and events stay as they were.
     */
    @Test
    public void loadInterruptedAfterLoginKeepsLocalData() throws Exception {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000024");
        putCloudCopy(Utils.getUserId(), "出差");
        List<String> before = rows("select uid from tb_countdown order by uid");

        MyDatabaseOpenHelper db = MyDatabaseOpenHelper.Companion.getInstance(main);
        synchronized (db) {
            // Holding the helper's lock stops the load a login starts just before it clears the
            // tables; the main screen closes meanwhile.
            EventBus.getDefault().post(new LoginSucEvent());
            waitUntil("load waits for the database", () -> Thread.getAllStackTraces().entrySet().stream()
                    .anyMatch(t -> t.getKey().getState() == Thread.State.BLOCKED
                            && java.util.Arrays.toString(t.getValue()).contains("loginSuc")));
            main.finish();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        waitUntil("load ended", () -> Thread.getAllStackTraces().values().stream()
                .noneMatch(t -> java.util.Arrays.toString(t).contains("loginSuc")));
        assertEquals(before, rows("select uid from tb_countdown order by uid"));
        assertEquals(List.of("0"), rows("select count(*) from tb_countdown where name = ?", "出差"));
    }

    /**
     * Sync flags: rows loaded from the cloud are clean; deleting an event queues the deletion,
     * which the next run sends first; editing a book marks it for upload again.
     */
    @Test
    public void deletionsAndEditsAreQueuedForUpload() throws Exception {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000023");
        putCloudCopy(Utils.getUserId(), "出差");
        AccountSteps.clickText(AccountSteps.openSetTab(main), "数据同步");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dg_sysc_data_btn));
        waitUntil("cloud copy loaded", () -> event("出差") != null);
        AppDriver.tap(main.findViewById(R.id.main_tv_home));

        android.app.Activity detail = HomeEventsTest.openHomeCard(main, 0);
        HomeEventsTest.tap(detail.findViewById(R.id.cd_detail_tv_delete));
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> event("出差") == null);
        detail.finish();
        AppDriver.tap(main.findViewById(R.id.main_tv_his));
        BooksTest.editBook(main, "公司", "工厂", 2, false);
        assertEquals(List.of("0"), rows("select hasChange from tb_book where uid = ?", "b2"));

        runUpload(main);
        waitUntil("deletion sent", () -> cloud("other.dsr.data.gets").length() == 0);
        assertEquals("公司", cloudBook("b2"));
        runUpload(main);
        waitUntil("edit sent", () -> "工厂".equals(cloudBook("b2")));
        waitUntil("marked clean", () -> rows("select hasChange from tb_book where uid = ?", "b2").equals(List.of("1")));
    }

    static String cloudBook(String uid) {
        JSONArray books = cloud("other.dsr.books.gets");
        for (int i = 0; i < books.length(); i++) {
            if (uid.equals(books.optJSONObject(i).optString("uid"))) {
                return books.optJSONObject(i).optString("name");
            }
        }
        return null;
    }

    /** Runs the upload service the main screen starts next, as the system would. */
    static void runUpload(MainActivity main) {
        while (shadowOf(main).getNextStartedService() != null) {
            // Earlier starts have been superseded.
        }
        AppDriver.idle(5000);
        Intent start = shadowOf(main).getNextStartedService();
        assertNotNull("upload service started", start);
        assertEquals(WebIntentService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(WebIntentService.class, start).create().startCommand(0, 1);
    }

    /** What the company server holds for the logged-in user. */
    static JSONArray cloud(String method) {
        try {
            return RequestUtil.getInstance().post(method, MapUtils.getCurrencyMap()).getJSONArray("data");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another device of this user has saved four books and an event to the company server. */
    static void putCloudCopy(String user, String eventName) {
        String[] names = {"全部", "日常", "公司", "家人"};
        for (int i = 0; i < names.length; i++) {
            Map<String, String> book = MapUtils.getCurrencyMap();
            book.put("user_id", user);
            book.put("uid", "b" + i);
            book.put("name", names[i]);
            book.put("baseNormal", i == 0 ? "2" : "1");
            book.put("isTop", i == 0 ? "99" : "0");
            book.put("cover", DataSaveUtils.getInstance().getBanners("1201").get(i).getImg());
            RequestUtil.getInstance().post("other.dsr.books.edit", book);
        }
        putCloudEvent(user, "e1", eventName);
    }

    static void putCloudEvent(String user, String uid, String name) {
        Map<String, String> e = MapUtils.getCurrencyMap();
        e.put("user_id", user);
        e.put("uid", uid);
        e.put("name", name);
        e.put("bookId", "b1");
        e.put("startTime", String.valueOf(System.currentTimeMillis()));
        e.put("endTime", String.valueOf(System.currentTimeMillis() + 30L * 86400000L));
        e.put("cycleType", "0");
        e.put("isTop", "0");
        e.put("backgroundWeb", DataSaveUtils.getInstance().getBanners("1200").get(0).getImg());
        RequestUtil.getInstance().post("other.dsr.data.edit", e);
    }
}
