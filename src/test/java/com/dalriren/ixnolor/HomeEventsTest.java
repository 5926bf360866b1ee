package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.EventsFlow.book;
import static com.dalriren.ixnolor.EventsFlow.data;
import static com.dalriren.ixnolor.EventsFlow.event;
import static com.dalriren.ixnolor.EventsFlow.settle;
import static com.dalriren.ixnolor.EventsFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalriren.ixnolor.bean.BookBean;
import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.AddCDActivity;
import com.dalriren.ixnolor.ui.activity.BookListActivity;
import com.dalriren.ixnolor.ui.service.RequestUtil;
import com.google.android.material.tabs.TabLayout;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;

import companyserver.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeEventsTest {
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        EventsFlow.freshApp();
        server = new CompanyServer(0);
        server.start();
        System.setProperty("company.base.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 13: the first start seeds the four default books and three holidays, covers from the config banners. */
    @Test
    public void firstStartSeedsDefaultBooksAndHolidays() {
        EventsFlow.startMain();

        List<BookBean> books = data().getBookData();
        assertEquals(4, books.size());
        assertEquals("全部", books.get(0).getName());
        assertEquals(2, books.get(0).getBaseNormal());
        assertEquals("https://img.appserver.example/banner/1201/2.jpg", book("生活").getCover());
        assertNotNull(book("工作"));
        assertNotNull(book("纪念日"));
        for (String holiday : new String[]{"元旦", "劳动节", "国庆节"}) {
            HomeBean e = event(holiday);
            assertEquals(book("生活").getUid(), e.getBookId());
            assertTrue(e.getBackgroundWeb().startsWith("https://img.appserver.example/banner/1200/"));
            assertTrue(Long.parseLong(e.getEndTime()) > System.currentTimeMillis());
        }
    }

    /** Job 6: Home has a tab per book; each tab lists that book's events ("全部" lists all). */
    @Test
    public void homeListsEventsPerBookTab() {
        MainActivity main = EventsFlow.startMain();
        TabLayout tabs = main.findViewById(R.id.home_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("生活", tabs.getTabAt(1).getText().toString());

        List<String> all = homePageTexts(main, 0);
        assertTrue(all.containsAll(List.of("元旦", "劳动节", "国庆节")));
        tabs.getTabAt(1).select();
        settle(300);
        assertTrue(homePageTexts(main, 1).containsAll(List.of("元旦", "劳动节", "国庆节")));
        tabs.getTabAt(2).select();
        settle(300);
        assertFalse(homePageTexts(main, 2).contains("元旦"));
    }

    static List<String> homePageTexts(MainActivity main, int page) {
        ViewPager vp = main.findViewById(R.id.home_vp);
        Fragment f = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(page);
        RecyclerView rc = f.getView().findViewById(R.id.home_item_rc);
        layOut(rc);
        return AppDriver.texts(rc);
    }

    /**
     * Job 7: add an event from Home; saving first asks for login. Then name, date, book, pin, note
     * and cover are stored on the company server and in tb_countdown, and the event shows on Home
     * (pinned first) and in its book.
     */
    @Test
    public void addEventAfterLoginShowsOnHomeAndInItsBook() throws Exception {
        MainActivity main = EventsFlow.startMain();
        main.findViewById(R.id.home_add).performClick();
        AddCDActivity add = (AddCDActivity) AppDriver.follow(main);
        ((EditText) add.findViewById(R.id.add_cd_tv_name)).setText("结婚纪念日");
        tap(add.findViewById(R.id.title_bar_img_right));
        EventsFlow.login(add, "13800000001");

        pickDate(add, 2027, Calendar.MARCH, 8);
        pickBook(add, 2);
        ((Switch) add.findViewById(R.id.add_cd_top)).setChecked(true);
        ((EditText) add.findViewById(R.id.add_cd_input_bz)).setText("第一年");
        RecyclerView covers = add.findViewById(R.id.add_cd_logo_rc);
        tap(covers.getChildAt(2));
        tap(add.findViewById(R.id.title_bar_img_right));
        waitUntil("saved", () -> event("结婚纪念日") != null);

        HomeBean e = event("结婚纪念日");
        assertTrue(add.isFinishing());
        assertEquals(book("工作").getUid(), e.getBookId());
        assertEquals(1, e.isTop());
        assertEquals("第一年", e.getBz());
        assertEquals("https://img.appserver.example/banner/1200/2.jpg", e.getBackgroundWeb());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(Long.parseLong(e.getEndTime()));
        assertEquals(8, end.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, end.get(Calendar.MONTH));
        org.json.JSONArray cloud = RequestUtil.getInstance().post("other.dsr.data.gets", MapUtils.getCurrencyMap()).getJSONArray("data");
        assertEquals(1, cloud.length());
        assertEquals("结婚纪念日", cloud.getJSONObject(0).getString("name"));
        assertEquals(e.getUid(), cloud.getJSONObject(0).getString("uid"));

        List<String> home = homePageTexts(main, 0);
        assertEquals("pinned event first", "结婚纪念日", home.get(home.indexOf("目标日") + 1));
        main.findViewById(R.id.main_tv_his).performClick();
        settle(300);
        Activity list = BooksTest.openBook(main, "工作");
        assertTrue(AppDriver.texts(list.findViewById(R.id.book_list_rc)).contains("结婚纪念日"));
    }

    static void pickDate(Activity add, int year, int month, int day) {
        tap(add.findViewById(R.id.add_cd_tv_end_time));
        DatePickerDialog picker = (DatePickerDialog) AppDriver.latestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
    }

    /** Opens the book drop-down and taps the book at this row. */
    static void pickBook(Activity add, int row) {
        tap(add.findViewById(R.id.add_cd_tv_book_cl));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView books = pop.getContentView().findViewById(R.id.pop_add_cd_book_rc);
        layOut(books);
        tap(books.getChildAt(row));
    }

    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    static void tap(View v) {
        assertTrue(v.performClick());
        settle(500);
    }
}
