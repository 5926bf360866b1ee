/*
 * Drives the feedback screens end to end under Robolectric. Each test starts the app through the
 * splash, accepting the consent dialog when it shows, opens the ticket list from the Set tab, then
 * works the add, detail, reply, close and image-viewer screens by tapping their views and
 * following whichever activity was started. The step methods chain: openDetail submits through
 * submit and then opens the top row with openFirst, and row finds a list child by its visible
 * text. Some tests put tickets straight into the backend through HttpHelper.addFeedback, with a
 * callback that ignores every outcome, and image writes small PNG files used as photos.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;
import com.dalriren.ixnolor.ui.fk.activity.FeedBackAddActivity;
import com.dalriren.ixnolor.ui.fk.activity.FeedDetailActivity;
import com.dalriren.ixnolor.ui.fk.activity.FeedImageShowActivity;
import com.dalriren.ixnolor.ui.fk.activity.FeedReplyActivity;
import com.dalriren.ixnolor.ui.fk.activity.FeedbackListActivity;
import com.dalriren.ixnolor.util.GT.http.HttpHelper;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** Feedback tickets, from the Set tab's 意见反馈 row, through the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Every test runs under AppDriver's freshApp rule. The tests count on the ticket list starting
     * empty, as ticketWithUnuploadablePhotoIsNotSent checks with 暂无反馈记录.
     */
    @Rule
    public final TestRule app = AppDriver.freshApp();


    /** An empty text is refused; a ticket with a type and a text is sent and shows in the list. */
    @Test
    public void submittedTicketShowsInList() {
        FeedbackListActivity list = openList();
        // An empty text is submitted first, so the refusal can be checked before any ticket
        // exists.
        FeedBackAddActivity add = submit(list, "程序BUG", "");
        assertEquals("反馈内容不能为空哦", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the add screen open, so the same screen is reused for the
        // retry.
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_fk_content)).setText("打开书本时闪退");
        // The type chosen by submit is still selected; only the text was missing, so this tap
        // sends the ticket.
        AppDriver.tap(add.findViewById(R.id.tv_fk_add_btn));

        assertTrue(add.isFinishing());
        // The list rows show the ticket's text, its type, and the 待回复 status of a ticket with no
        // reply yet.
        List<String> shown = AppDriver.texts(list.findViewById(R.id.rc_fk_list));
        assertTrue(shown.toString(), shown.contains("打开书本时闪退"));
        assertTrue(shown.contains("程序BUG"));
        assertTrue(shown.contains("待回复"));
    }

    /** A page that failed to load (no network) is asked for again on the next pull. */
    @Test
    public void failedLoadMoreIsAskedAgain() {
        MainActivity main = startApp();
        // Adds twenty-one tickets straight through the backend before the list opens, so that more
        // than one page has to be loaded. The final check counts all 21 in the adapter.
        for (int i = 0; i < 21; i++) {
            HttpHelper.addFeedback("反馈", "第" + i + "条", "其他", "", new Ignore());
        }
        // Gives the addFeedback calls time to finish before the list first loads.
        AppDriver.idle(500);
        FeedbackListActivity list = openList(main);
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the first pull fails. Restoring the network lets the second pull
        // run, and the adapter reaches 21 only if the page that failed is asked for again instead
        // of being skipped.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(list);
        shadowOf(cm).setActiveNetworkInfo(network);
        pullUp(list);

        assertEquals(21, list.getViewModel().getMAdapter().getData().size());
    }

    /** A ticket of the list opens its detail. */
    @Test
    public void ticketOpensItsDetail() {
        // openDetail submits the ticket on a fresh list and opens it, so this detail belongs to
        // that ticket.
        FeedDetailActivity detail = openDetail("使用建议", "希望能按颜色分组");

        List<String> shown = AppDriver.texts(detail.findViewById(R.id.rc_fk_detail));
        assertTrue(shown.toString(), shown.contains("希望能按颜色分组"));
        assertTrue(shown.contains("使用建议"));
        assertTrue(shown.contains("待回复"));
    }

    /** A reply is sent from the detail and shows there. */
    @Test
    public void replyShowsInDetail() {
        FeedDetailActivity detail = openDetail("网络问题", "同步一直失败");
        AppDriver.tap(detail.findViewById(R.id.tv_fk_detail_reply));
        // The reply screen is the activity the detail started.
        FeedReplyActivity reply = (FeedReplyActivity) AppDriver.follow(detail);
        ((EditText) reply.findViewById(R.id.et_fk_content)).setText("换了网络也一样");
        AppDriver.tap(reply.findViewById(R.id.tv_feed_reply_btn));

        // A sent reply closes the reply screen. The detail then lists the reply text under the
        // 我的回复 label.
        assertTrue(reply.isFinishing());
        List<String> shown = AppDriver.texts(detail.findViewById(R.id.rc_fk_detail));
        assertTrue(shown.toString(), shown.contains("换了网络也一样"));
        assertTrue(shown.contains("我的回复"));
    }

    /**
     * Photos: one that can't be uploaded stops the reply and its progress bar; a blank
     * entry is no photo, so the reply then goes out.
     */
    @Test
    public void replyPhotoFailureClearsProgressAndBlankEntryIsSkipped() throws Exception {
        FeedDetailActivity detail = openDetail("网络问题", "同步一直失败");
        AppDriver.tap(detail.findViewById(R.id.tv_fk_detail_reply));
        FeedReplyActivity reply = (FeedReplyActivity) AppDriver.follow(detail);
        ((EditText) reply.findViewById(R.id.et_fk_content)).setText("截图在此");
        // This is the adapter's own data list, so adding a path here puts a photo into the reply
        // the way the picker's result would.
        List<String> photos = reply.getViewModel().getPhotoAdapter().getData();
        photos.add(image("photo"));
        AppDriver.tap(reply.findViewById(R.id.tv_feed_reply_btn));
        // The upload failure arrives asynchronously, so the test polls. String.valueOf keeps the
        // check working while no toast has been shown yet and the latest toast is null.
        AppDriver.waitUntil("the upload failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片处理失败"));
        // The failure has to switch the progress bar off again, or the screen would stay busy.
        assertEquals(Boolean.FALSE, reply.getViewModel().isShowProgressBar().getValue());

        // Replacing the path with an empty string leaves a blank entry in the list. The reply has
        // to skip it rather than try to upload it.
        photos.set(0, "");
        AppDriver.tap(reply.findViewById(R.id.tv_feed_reply_btn));
        AppDriver.waitUntil("the reply is sent", reply::isFinishing);
    }

    /** Closing a ticket marks it solved in the list; its detail then hides reply and close. */
    @Test
    public void closedTicketHidesReplyAndClose() {
        FeedbackListActivity list = openList();
        submit(list, "其他", "问题已自行解决");
        FeedDetailActivity detail = openFirst(list);
        // The close control is reached through the view binding.
        AppDriver.tap(detail.getBinding().tvFkDetailEndService);

        assertTrue(detail.isFinishing());
        assertEquals("服务已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(list.findViewById(R.id.rc_fk_list)).contains("已解决"));

        // Reopens the same ticket to see how a solved ticket's detail looks.
        FeedDetailActivity again = openFirst(list);
        assertEquals(View.GONE, again.findViewById(R.id.tv_fk_detail_reply).getVisibility());
        assertEquals(View.GONE, again.getBinding().tvFkDetailEndService.getVisibility());
    }

    /** A ticket's image opens the viewer at that image, each page shows its image; paging moves the count. */
    @Test
    public void imageViewerPagesThroughTicketImages() throws Exception {
        MainActivity main = startApp();
        // Images reach a ticket as uploaded paths; the upload itself (Qiniu) can't be had here.
        String paths = image("a") + "," + image("b") + ",";
        HttpHelper.addFeedback("反馈", "截图里的日期不对", "程序BUG", paths, new Ignore());
        AppDriver.idle(500);
        FeedDetailActivity detail = openFirst(openList(main));

        RecyclerView photos = detail.findViewById(R.id.item_fk_list_rc_photo);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Tapping the second photo opens the viewer at that photo, so the title reads (2/2).
        AppDriver.tap(photos.getChildAt(1));
        FeedImageShowActivity viewer = (FeedImageShowActivity) AppDriver.follow(detail);
        TextView title = viewer.findViewById(R.id.tv_feed_image_show_title);
        assertEquals("图片展示(2/2)", title.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The images load asynchronously, so the test waits until both pager pages exist and each
        // has a drawable.
        AppDriver.waitUntil("both pages show their image", () -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);

        // Paging back to the first image changes the count in the title to (1/2).
        pager.setCurrentItem(0);
        AppDriver.idle(500);
        assertEquals("图片展示(1/2)", title.getText().toString());
    }

    /**
     * Photos: they go to Qiniu's cloud first, which grants no upload token here; the
     * ticket is then not sent and the user is told.
     */
    @Test
    public void ticketWithUnuploadablePhotoIsNotSent() throws Exception {
        FeedbackListActivity list = openList();
        AppDriver.tap(list.findViewById(R.id.tv_fk_add_btn));
        FeedBackAddActivity add = (FeedBackAddActivity) AppDriver.follow(list);
        // What the gallery picker hands back.
        add.getViewModel().getPhotoAdapter().getData().add(image("photo"));
        AppDriver.tap(row(add.findViewById(R.id.rc_fk_add_type), "其他"));
        ((EditText) add.findViewById(R.id.et_fk_content)).setText("附图说明");
        AppDriver.tap(add.findViewById(R.id.tv_fk_add_btn));
        // Polls for up to about five seconds, in 50 rounds of a 100 ms real sleep and 100 ms of
        // idling, and stops as soon as the failure toast appears. The assertion below reports the
        // last toast if it never does.
        for (int i = 0; i < 50 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片处理失败"); i++) {
            Thread.sleep(100);
            AppDriver.idle(100);
        }

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片处理失败"));
        assertFalse(add.isFinishing());
        // The unsent ticket never reaches the list, which still shows its empty placeholder.
        assertTrue(AppDriver.texts(list.findViewById(R.id.rc_fk_list)).contains("暂无反馈记录"));
    }

    // ---- steps ----

    private static FeedbackListActivity openList() {
        return openList(startApp());
    }

    /** The app's start, consent on first run included. */
    private static MainActivity startApp() {
        // Starts with the launcher intent, as a tap on the app icon would.
        Activity splash = AppDriver.start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The consent dialog appears only on a first run, so it is confirmed only when present.
        if (AppDriver.latestDialog() != null) {
            AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dg_permission_confirm));
        }
        // Gives the splash time to move on to the main screen before following it.
        AppDriver.idle(5000);
        return (MainActivity) AppDriver.follow(splash);
    }

    /** The Set tab's 意见反馈 row. */
    private static FeedbackListActivity openList(MainActivity main) {
        AppDriver.tap(main.findViewById(R.id.main_tv_set));
        AppDriver.tap(row(main.findViewById(R.id.set_rc_bottom), "意见反馈"));
        return (FeedbackListActivity) AppDriver.follow(main);
    }

    /** From the list: the add screen, a type chosen, the text typed, submit tapped. */
    private static FeedBackAddActivity submit(FeedbackListActivity list, String type, String text) {
        // Returns without waiting for a result. Callers check the toast or whether the screen is
        // finishing themselves.
        AppDriver.tap(list.findViewById(R.id.tv_fk_add_btn));
        FeedBackAddActivity add = (FeedBackAddActivity) AppDriver.follow(list);
        AppDriver.tap(row(add.findViewById(R.id.rc_fk_add_type), type));
        ((EditText) add.findViewById(R.id.et_fk_content)).setText(text);
        AppDriver.tap(add.findViewById(R.id.tv_fk_add_btn));
        return add;
    }

    /** Submits a ticket and opens it from the list. */
    private static FeedDetailActivity openDetail(String type, String text) {
        FeedbackListActivity list = openList();
        submit(list, type, text);
        return openFirst(list);
    }

    private static FeedDetailActivity openFirst(FeedbackListActivity list) {
        // Every caller has just added a single ticket to the list, so child 0 is that ticket.
        AppDriver.tap(((RecyclerView) list.findViewById(R.id.rc_fk_list)).getChildAt(0));
        return (FeedDetailActivity) AppDriver.follow(list);
    }

    /** Scrolls the list to its end and pulls it up past the load-more threshold. */
    private static void pullUp(FeedbackListActivity list) {
        RecyclerView rows = list.findViewById(R.id.rc_fk_list);
        // Scrolls to the last row first, since load-more only reacts at the list's end.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppDriver.idle(500);
        View pull = list.findViewById(R.id.refresh_fk_list);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y 300, then moves to 250 and to 0 at 20 ms steps, and an up at
        // 80 ms. That is a 300 px upward pull at x 50.
        float[] ys = {300, 250, 0};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 50, 0, 0));
        // Gives the load-more request and its result time to reach the list.
        AppDriver.idle(1000);
    }

    /** The row of a list that shows the given text. */
    private static View row(RecyclerView rows, String text) {
        // Only attached children are searched, so the row has to be on screen. The error lists
        // every text the list shows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(rows));
    }

    private static String image(String name) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 ARGB bitmap compressed as PNG is enough to be a readable image file. A second
            // call with the same name overwrites the file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * A callback whose methods all do nothing, for backend calls whose outcome the test does not
     * read.
     */
    private static final class Ignore extends BaseCallback<ResultBean> {
        @Override public void onRequestBefore() { }
        @Override public void onFailure(Request request, Exception e) { }
        @Override public void onSuccess(Response response, ResultBean o) { }
        @Override public void onError(Response response, int errorCode, Exception e) { }
    }
}
