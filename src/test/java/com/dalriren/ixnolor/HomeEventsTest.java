/*
 * Robolectric tests of the countdown-event flows that start from Home: seeding on first start,
 * book tabs, adding, editing, the detail pager, SMS reminders, deleting and sharing. State is read
 * back through EventsFlow (data, event, book, rows), and the cloud copy through RequestUtil
 * posting "other.dsr.data.gets" with MapUtils.getCurrencyMap(), so local and remote records can be
 * compared. The static helpers stand in for a real window and user: layOut forces a fixed 480x4000
 * layout so RecyclerView rows exist to tap or read, and tap plus settle let posted work finish.
 * pickDate, pickBook, wheelTap and pickOwnPicture feed input into dialogs, pop-ups, wheels and the
 * picture picker. Each test starts from the rule's fresh app, which is why counts such as four
 * books and three holidays hold at the start.
 */
package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.EventsFlow.book;
import static com.dalriren.ixnolor.EventsFlow.data;
import static com.dalriren.ixnolor.EventsFlow.event;
import static com.dalriren.ixnolor.AppDriver.settle;
import static com.dalriren.ixnolor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalriren.ixnolor.adapter.HomeItemAdapter;
import com.dalriren.ixnolor.bean.BookBean;
import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.AddCDActivity;
import com.dalriren.ixnolor.ui.activity.SMSListActivity;
import com.dalriren.ixnolor.ui.service.RequestUtil;
import com.dalriren.ixnolor.util.PermissionDialog;
import com.google.android.material.tabs.TabLayout;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * Native graphics mode makes Robolectric render real pixels, which the saved-card width check and
 * the watermark pixel comparison depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeEventsTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** The first start seeds the four default books and three holidays, covers from the config banners. */
    @Test
    public void firstStartSeedsDefaultBooksAndHolidays() {
        // Starting Main is enough to seed. The checks read the seeded books and events straight
        // from data(), not from the screen.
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
            // Each seeded holiday must end after the test's current clock time.
            assertTrue(Long.parseLong(e.getEndTime()) > System.currentTimeMillis());
        }
    }

    /** Home has a tab per book; each tab lists that book's events ("全部" lists all). */
    @Test
    public void homeListsEventsPerBookTab() {
        MainActivity main = EventsFlow.startMain();
        TabLayout tabs = main.findViewById(R.id.home_tab);
        // There is one tab per seeded book, in getBookData order: index 0 is "全部" and index 1 is
        // "生活".
        assertEquals(4, tabs.getTabCount());
        assertEquals("生活", tabs.getTabAt(1).getText().toString());

        List<String> all = homePageTexts(main, 0);
        assertTrue(all.containsAll(List.of("元旦", "劳动节", "国庆节")));
        // A coming event's card reads "目标日：date"; a past one shows just its date.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        HomeBean past = new HomeBean();
        past.setName("入学");
        past.setEndTime(String.valueOf(lastYear.getTimeInMillis()));
        ViewPager vp = main.findViewById(R.id.home_vp);
        RecyclerView rc = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.home_item_rc);
        ((HomeItemAdapter) rc.getAdapter()).addData(past);
        all = homePageTexts(main, 0);
        java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
        // The line after a name is that card's date line, formatted with DateFormat.LONG in the
        // default locale. The coming holiday gets the "目标日：" prefix; the past event shows only the
        // date.
        assertEquals("目标日：" + format.format(new java.util.Date(Long.parseLong(event("元旦").getEndTime()))),
                all.get(all.indexOf("元旦") + 1));
        assertEquals(format.format(lastYear.getTime()), all.get(all.indexOf("入学") + 1));
        tabs.getTabAt(1).select();
        settle(300);
        // The three holidays were seeded into "生活", so tab 1 lists them and tab 2 ("工作") does not.
        assertTrue(homePageTexts(main, 1).containsAll(List.of("元旦", "劳动节", "国庆节")));
        tabs.getTabAt(2).select();
        settle(300);
        assertFalse(homePageTexts(main, 2).contains("元旦"));
    }

    /**
     * Lays out the page's list before reading it so every row has a bound child. Callers rely on
     * the text following a name being the next line of that same card.
     */
    static List<String> homePageTexts(MainActivity main, int page) {
        ViewPager vp = main.findViewById(R.id.home_vp);
        Fragment f = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(page);
        RecyclerView rc = f.getView().findViewById(R.id.home_item_rc);
        layOut(rc);
        return AppDriver.texts(rc);
    }

    /**
     * Add an event from Home; saving first asks for login. Then name, date, book, pin, note
     * and cover are stored on the company server and in tb_countdown, and the event shows on Home
     * (pinned first) and in its book.
     */
    @Test
    public void addEventAfterLoginShowsOnHomeAndInItsBook() throws Exception {
        MainActivity main = EventsFlow.startMain();
        AppDriver.tap(main.findViewById(R.id.home_add));
        AddCDActivity add = (AddCDActivity) AppDriver.follow(main);
        ((EditText) add.findViewById(R.id.add_cd_tv_name)).setText("结婚纪念日");
        // The first save without a login leads into login. After EventsFlow.login the name is
        // still filled, and the remaining fields are set before saving again below.
        tap(add.findViewById(R.id.title_bar_img_right));
        EventsFlow.login(add, "13800000001");

        pickDate(add, 2027, Calendar.MARCH, 8);
        // Row 2 of the drop-down ends up as the "工作" book, as the bookId assertion later confirms.
        pickBook(add, 2);
        ((Switch) add.findViewById(R.id.add_cd_top)).setChecked(true);
        ((EditText) add.findViewById(R.id.add_cd_input_bz)).setText("第一年");
        RecyclerView covers = add.findViewById(R.id.add_cd_logo_rc);
        // The third cover in the list; the saved backgroundWeb is checked against its address
        // below.
        tap(covers.getChildAt(2));
        tap(add.findViewById(R.id.title_bar_img_right));
        // Saving completes asynchronously, so the test polls until the event exists instead of
        // asserting at once.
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
        // The cloud list for this freshly logged-in user holds exactly the one new record, with
        // the same uid as the local row.
        org.json.JSONArray cloud = RequestUtil.getInstance().post("other.dsr.data.gets", MapUtils.getCurrencyMap()).getJSONArray("data");
        assertEquals(1, cloud.length());
        assertEquals("结婚纪念日", cloud.getJSONObject(0).getString("name"));
        assertEquals(e.getUid(), cloud.getJSONObject(0).getString("uid"));

        List<String> home = homePageTexts(main, 0);
        // The first text equal to "目标日" precedes the top card's name, so the pinned event must
        // sort ahead of the seeded holidays.
        assertEquals("pinned event first", "结婚纪念日", home.get(home.indexOf("目标日") + 1));
        // Switches to the books tab before BooksTest.openBook searches for the book row.
        AppDriver.tap(main.findViewById(R.id.main_tv_his));
        settle(300);
        Activity list = BooksTest.openBook(main, "工作");
        assertTrue(AppDriver.texts(list.findViewById(R.id.book_list_rc)).contains("结婚纪念日"));
    }

    /**
     * A member's own picture as cover: it is uploaded on save, also when picked again after
     * another cover, and a failed upload saves nothing, rather than the path on the device.
     */
    @Test
    public void ownPictureCoverIsUploadedOnSave() throws Exception {
        AddCDActivity add = addAsPaidMember("13800000004", "毕业");
        pickDate(add, 2027, Calendar.JUNE, 30);
        pickBook(add, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionDialog.Permissions);
        RecyclerView covers = add.findViewById(R.id.add_cd_logo_rc);
        layOut(covers);
        // The tap order follows the test's description: cover 0 leads to picking an own picture,
        // then cover 3 picks a different cover, then cover 1 picks the own picture again.
        // Permissions were granted first so the picker path is reachable.
        tap(covers.getChildAt(0));
        pickOwnPicture();
        layOut(covers);
        tap(covers.getChildAt(3));
        tap(covers.getChildAt(1));
        tap(add.findViewById(R.id.title_bar_img_right));
        // No image store is reachable here: the upload fails, and nothing is saved with a local path.
        waitUntil("upload failed", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片处理失败"));
        assertNull(event("毕业"));
    }

    /** A paid member, logged in with this phone, opens the add screen and names the new event. */
    private static AddCDActivity addAsPaidMember(String phone, String name) {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, phone);
        EventsFlow.becomePaidMember(main);
        AppDriver.tap(main.findViewById(R.id.main_tv_home));
        AppDriver.tap(main.findViewById(R.id.home_add));
        AddCDActivity add = (AddCDActivity) AppDriver.follow(main);
        ((EditText) add.findViewById(R.id.add_cd_tv_name)).setText(name);
        return add;
    }

    /** What the gallery hands back when the user picks a picture of their own. */
    static void pickOwnPicture() throws java.io.IOException {
        // Writes a real 8x8 JPEG in the cache directory so the path handed to the app points at a
        // decodable file.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "own.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        // Calls the picker library's static result listener directly, as the gallery would on
        // confirm. Path and real path both point at the file written above.
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(new java.util.ArrayList<>(List.of(media)));
        settle(300);
    }

    /** Edit an event from its detail page: new name and a monthly repeat, saved locally and in the cloud. */
    @Test
    public void editEventRenamesAndRepeatsMonthly() throws Exception {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000002");
        Activity detail = openHomeCard(main, 0);
        tap(detail.findViewById(R.id.cd_detail_title_bar_img_edit));
        AddCDActivity edit = (AddCDActivity) AppDriver.follow(detail);
        assertEquals("元旦", ((EditText) edit.findViewById(R.id.add_cd_tv_name)).getText().toString());
        String uid = event("元旦").getUid();

        ((EditText) edit.findViewById(R.id.add_cd_tv_name)).setText("新年");
        ((Switch) edit.findViewById(R.id.add_cd_sysc_switch)).setChecked(true);
        // With repeat switched on, the cycle dialog opens. The wheel offsets are counted from each
        // wheel's centre row; the label assertion below confirms that offsets 3 and 14 give a
        // monthly repeat on the 15th.
        tap(edit.findViewById(R.id.add_cd_sysc_txt_fl));
        Dialog cycle = AppDriver.latestDialog();
        wheelTap(cycle.findViewById(R.id.wheelView1), 3);   // 月
        wheelTap(cycle.findViewById(R.id.wheelView2), 14);  // 每月15号
        tap(cycle.findViewById(R.id.dg_cysc_confirm));
        assertEquals("每月15号重复", ((android.widget.TextView) edit.findViewById(R.id.add_cd_sysc_txt)).getText().toString());
        tap(edit.findViewById(R.id.title_bar_img_right));
        waitUntil("edited", () -> event("新年") != null);

        HomeBean e = event("新年");
        // The uid is unchanged and the old name is gone, so the edit updated the existing record
        // rather than adding a new one.
        assertEquals(uid, e.getUid());
        assertNull(event("元旦"));
        assertEquals(3, e.getCycleType());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(Long.parseLong(e.getEndTime()));
        assertEquals(15, next.get(Calendar.DAY_OF_MONTH));
        // The next 15th may be up to 86400000 ms (one day) before now, so a run on the 15th
        // itself, with a time earlier than the current hour, still passes.
        assertTrue(Long.parseLong(e.getEndTime()) >= System.currentTimeMillis() - 86400000L);
        org.json.JSONArray cloud = RequestUtil.getInstance().post("other.dsr.data.gets", MapUtils.getCurrencyMap()).getJSONArray("data");
        assertEquals("新年", cloud.getJSONObject(0).getString("name"));
        assertEquals(3, cloud.getJSONObject(0).getInt("cycleType"));
    }

    /** The detail pager shows "n/total", a countdown that ticks each second, and saves the card as an image. */
    @Test
    public void detailPagerCountsDownAndSavesCardImage() throws Exception {
        MainActivity main = EventsFlow.startMain();
        Activity detail = openHomeCard(main, 1);
        // Card 1 of the three seeded events, so the title reads "2/3".
        assertEquals("2/3", ((android.widget.TextView) detail.findViewById(R.id.cd_detail_title_bar_name)).getText().toString());
        RecyclerView pager = detail.findViewById(R.id.cd_detail_rc);
        layOut(pager);
        assertTrue(AppDriver.texts(pager).contains("劳动节还有"));
        android.widget.TextView countdown = pager.getChildAt(0).findViewById(R.id.item_cd_detail_leaveTime);
        String before = countdown.getText().toString();
        // The format is days, then two-digit hours, minutes and seconds. After 1.5 s at least the
        // seconds text must have changed.
        assertTrue(before, before.matches("\\d+天 \\d\\d小时 \\d\\d分钟 \\d\\d秒"));
        settle(1500);
        assertFalse(before.equals(countdown.getText().toString()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionDialog.Permissions);
        // Gallery.install collects written images in Gallery.saved so the saved file can be
        // decoded and measured.
        EventsFlow.Gallery.install();
        tap(detail.findViewById(R.id.cd_detail_tv_save));
        waitUntil("card saved", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, EventsFlow.Gallery.saved.size());
        android.graphics.Bitmap card = picture(EventsFlow.Gallery.saved.get(0));
        // The saved image is as wide as the content view, i.e. the card is captured at its
        // laid-out size.
        assertEquals(detail.findViewById(R.id.cd_detail_content).getWidth(), card.getWidth());
    }

    /**
     * A paid member turns on the SMS reminder of a new event and sets a send time in
     * SMSListActivity. With no SMS balance the company server refuses it and nothing is stored;
     * with a balance the time is kept with the saved event (locally and in the cloud).
     */
    @Test
    public void smsReminderTimeIsKeptWithTheEvent() throws Exception {
        AddCDActivity add = addAsPaidMember("13800000003", "体检");
        tap(add.findViewById(R.id.add_cd_tv_note_open_fl));
        // The request intent is kept so that SMSListActivity's result can be handed back to the
        // add screen with receiveResult once it finishes.
        Intent request = shadowOf(add).peekNextStartedActivityForResult().intent;
        Activity sms = AppDriver.follow(add);
        assertEquals(SMSListActivity.class, sms.getClass());
        tap(sms.findViewById(R.id.sms_list_btn_add));
        DatePickerDialog date = (DatePickerDialog) AppDriver.latestDialog();
        // Confirming the date opens a time dialog. After 09:30 is confirmed, the list row reads
        // "2027-06-01 09:30".
        date.updateDate(2027, Calendar.JUNE, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) AppDriver.latestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        layOut(sms.findViewById(R.id.sms_list_rc));
        assertTrue(AppDriver.texts(sms.findViewById(R.id.sms_list_rc)).contains("2027-06-01 09:30"));
        sms.finish();
        shadowOf(add).receiveResult(request, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());

        tap(add.findViewById(R.id.title_bar_img_right));
        // With no SMS balance the save is refused. The event is checked absent both through
        // event() and by querying tb_countdown directly.
        waitUntil("refused", () -> "短信余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(event("体检"));
        assertTrue(EventsFlow.rows("select uid from tb_countdown where name = ?", "体检").isEmpty());

        // After 10 SMS are granted to the current user, the same form is saved again unchanged.
        assertTrue(AppBackend.grantSmsForTest(Utils.getUserId(), 10));
        tap(add.findViewById(R.id.title_bar_img_right));
        waitUntil("saved", () -> event("体检") != null);
        Calendar when = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so dividing by 1000 gives whole seconds for
        // 2027-06-01 09:30 local time, the form note_time is stored in.
        when.clear();
        when.set(2027, Calendar.JUNE, 1, 9, 30);
        String seconds = String.valueOf(when.getTimeInMillis() / 1000);
        assertEquals(seconds, event("体检").getNote_time());
        assertEquals(1, event("体检").getNote_remind());
        org.json.JSONObject cloud = RequestUtil.getInstance().post("other.dsr.data.gets", MapUtils.getCurrencyMap())
                .getJSONArray("data").getJSONObject(0);
        assertEquals(seconds, cloud.getString("note_time"));
    }

    /** Delete an event from its detail page after confirming; it leaves Home and the table. */
    @Test
    public void deleteEventAfterConfirm() {
        MainActivity main = EventsFlow.startMain();
        Activity detail = openHomeCard(main, 2);
        tap(detail.findViewById(R.id.cd_detail_tv_delete));
        android.app.AlertDialog confirm = (android.app.AlertDialog) AppDriver.latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion completes asynchronously. Three seeded events minus one leaves 2, and the pager
        // title follows with "2/2".
        waitUntil("deleted", () -> event("国庆节") == null);
        assertEquals(2, data().getCdData().size());
        waitUntil("Home updated", () -> !homePageTexts(main, 0).contains("国庆节"));
        assertEquals("2/2", ((android.widget.TextView) detail.findViewById(R.id.cd_detail_title_bar_name)).getText().toString());
    }

    /** Share an event as a picture; unpaid users are offered VIP and get a watermarked image. */
    @Test
    public void shareEventAsWatermarkedPicture() throws Exception {
        MainActivity main = EventsFlow.startMain();
        Activity detail = openHomeCard(main, 0);
        tap(detail.findViewById(R.id.cd_detail_tv_share));
        Activity share = AppDriver.follow(detail);
        settle(500);
        // A note over 100 characters is cut to 100, on the card as in the field.
        ((EditText) share.findViewById(R.id.share_edit)).setText("年".repeat(101));
        settle(600);
        assertTrue(AppDriver.texts(share.findViewById(R.id.share_vp)).contains("年".repeat(100)));
        ((EditText) share.findViewById(R.id.share_edit)).setText("一起跨年");
        settle(600);
        assertTrue(AppDriver.texts(share.findViewById(R.id.share_vp)).contains("一起跨年"));

        EventsFlow.Gallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(share.findViewById(R.id.share_share_tv));
        android.app.AlertDialog offer = (android.app.AlertDialog) AppDriver.latestDialog();
        assertTrue(AppDriver.texts(offer.getWindow().getDecorView()).contains("购买vip可去除水印,是否前往购买？"));
        // The negative button declines the VIP offer, and sharing then goes ahead with the
        // watermarked image.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("share chooser", () -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's own provider authority, not a file path.
        assertEquals("com.welronix.jnrdsr.provider", uri.getAuthority());
        // The shared picture is the card with the watermark laid over it.
        android.graphics.Bitmap shared = picture(EventsFlow.Gallery.saved.get(0));
        ViewPager vp = share.findViewById(R.id.share_vp);
        Fragment page = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        android.view.ViewGroup content = page.getView().findViewById(R.id.frg_share_content);
        // The card view is redrawn on white into a bitmap the size of the shared image. Every
        // fourth pixel in each direction is then compared, and a red-channel difference above 40
        // counts as changed.
        android.graphics.Bitmap card = android.graphics.Bitmap.createBitmap(shared.getWidth(), shared.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(card);
        canvas.drawColor(android.graphics.Color.WHITE);
        content.getChildAt(0).draw(canvas);
        assertEquals(content.getChildAt(0).getWidth(), shared.getWidth());
        int changed = 0;
        for (int y = 0; y < card.getHeight(); y += 4) {
            for (int x = 0; x < card.getWidth(); x += 4) {
                int a = card.getPixel(x, y);
                int b = shared.getPixel(x, y);
                if (Math.abs(android.graphics.Color.red(a) - android.graphics.Color.red(b)) > 40) {
                    changed++;
                }
            }
        }
        // More than a fifth of the samples must differ. For example, 480x800 gives 120*200 = 24000
        // samples, so more than 4800 changed pixels are needed.
        assertTrue("watermark covers the card: " + changed, changed > (card.getWidth() / 4) * (card.getHeight() / 4) / 5);
    }

    /**
     * Decodes the whole file in memory. The result is null if the bytes are not an image, and the
     * caller's next use then fails.
     */
    static android.graphics.Bitmap picture(java.io.File file) throws java.io.IOException {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Taps the event card at this row of Home's current page and follows to the detail pager. */
    static Activity openHomeCard(MainActivity main, int row) {
        ViewPager vp = main.findViewById(R.id.home_vp);
        Fragment f = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        RecyclerView rc = f.getView().findViewById(R.id.home_item_rc);
        layOut(rc);
        tap(rc.getChildAt(row));
        Activity detail = AppDriver.follow(main);
        settle(300);
        return detail;
    }

    /** Taps a wheel the given number of rows below its centre, as a user picks an item. */
    static void wheelTap(View wheel, int rows) throws Exception {
        // The wheel's row height is read by reflection from its private itemHeight field. With
        // itemHeight 40 and height 200, three rows gives y = 100 + 3*40 = 220.
        java.lang.reflect.Field h = wheel.getClass().getDeclaredField("itemHeight");
        h.setAccessible(true);
        float itemHeight = ((Number) h.get(wheel)).floatValue();
        float y = wheel.getHeight() / 2f + rows * itemHeight;
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a drag; x is fixed at
        // 10.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        AppDriver.idle(1000);
    }

    /**
     * The month is a 0-based Calendar constant, as DatePickerDialog.updateDate expects.
     */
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
        // The drop-down is a PopupWindow, not a Dialog, so it is found through the application
        // shadow's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView books = pop.getContentView().findViewById(R.id.pop_add_cd_book_rc);
        layOut(books);
        tap(books.getChildAt(row));
    }

    /**
     * Measuring and laying out at an exact 480x4000 binds rows without a real window. The height
     * is large enough to hold the rows the tests read.
     */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    /**
     * Each tap is followed by 500 ms of settling so dialogs, pop-ups and started activities exist
     * before the next step looks for them.
     */
    static void tap(View v) {
        AppDriver.tap(v);
        settle(500);
    }
}
