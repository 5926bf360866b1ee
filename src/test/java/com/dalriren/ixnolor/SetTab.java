package com.dalriren.ixnolor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.util.BookDataUtil;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/** Test helper for the settings area: starts the app, opens the "我的" tab, taps rows and dialogs. */
public final class SetTab {
    private SetTab() {
    }

    /** Starts the app as the launcher does (consent already given) and returns the screen it goes on to. */
    public static Activity launch() {
        Activity next = AppDriver.follow(AppDriver.launch());
        assertNotNull(next);
        return next;
    }

    /** Taps the "我的" tab and returns its fragment's view. */
    public static View open(MainActivity main) {
        AppDriver.tap(main.findViewById(R.id.main_tv_set));
        Fragment set = main.getFragments().get(4);
        assertNotNull(set.getView());
        return set.getView();
    }

    /** Taps the first row of a list with a text that contains the given text. */
    /** Lays the list out on a 1080 px wide screen and returns the texts its rows show. */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return AppDriver.texts(list);
    }

    public static void tapRow(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).stream().anyMatch(t -> t.contains(text))) {
                AppDriver.tap(row);
                return;
            }
        }
        fail("no row " + text + " in " + AppDriver.texts(list));
    }

    public static void tapSetRow(View setTab, String text) {
        RecyclerView center = setTab.findViewById(R.id.set_rc_center);
        RecyclerView bottom = setTab.findViewById(R.id.set_rc_bottom);
        tapRow(AppDriver.texts(center).contains(text) ? center : bottom, text);
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE / NEGATIVE) of the alert dialog on top. */
    public static void press(int which) {
        Dialog dialog = AppDriver.latestDialog();
        assertTrue("no alert dialog on top", dialog instanceof AlertDialog);
        AppDriver.tap(((AlertDialog) dialog).getButton(which));
    }

    /** Runs a suspend function of the app to its end; the main looper keeps running meanwhile. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        Deferred<T> result = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT, block);
        AppDriver.waitUntil("the app's suspend function", result::isCompleted);
        return result.getCompleted();
    }

    /** Logs in, marks the user paid (test hook) and starts the app again, so it reads the membership. */
    public static MainActivity loginAsMember(String phone) {
        EventsFlow.loginFromSetTab(AppDriver.startMain(), phone);
        assertTrue(AppBackend.markPaidForTest(Utils.getUserId()));
        return AppDriver.startMain();
    }

    public static BookDataUtil books() {
        return BookDataUtil.Companion.getInstance();
    }

    /** Waits until the first start has seeded the default books and holiday events. */
    public static void waitSeeded() {
        AppDriver.waitUntil("default books and events", () -> books().getBookData().size() == 4 && books().getCdData().size() == 3);
    }

    /** Adds an event to the given book through the app's data layer and reloads its cache. */
    public static HomeBean addEvent(String uid, String name, String bookId, long endMillis) {
        HomeBean bean = new HomeBean();
        bean.setName(name);
        bean.setBookId(bookId);
        bean.setStartTime(String.valueOf(System.currentTimeMillis()));
        bean.setEndTime(String.valueOf(endMillis));
        SetTab.<Unit>await((scope, c) -> books().insertCDData(bean, false, uid, 0, c));
        SetTab.<Unit>await((scope, c) -> books().selectAllCD(c));
        return bean;
    }

    public static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (HomeBean bean : books().getCdData()) {
            names.add(bean.getName());
        }
        return names;
    }
}
