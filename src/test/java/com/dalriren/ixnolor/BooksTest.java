package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.EventsFlow.book;
import static com.dalriren.ixnolor.EventsFlow.rows;
import static com.dalriren.ixnolor.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.AddBookActivity;
import com.dalriren.ixnolor.util.PermissionDialog;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** The Books tab shows each book with the number of its events ("全部" counts all). */
    @Test
    public void booksTabShowsEachBookWithItsCount() {
        MainActivity main = EventsFlow.startMain();
        AppDriver.tap(main.findViewById(R.id.main_tv_his));
        settle(500);
        assertEquals("全部 3", label(bookRow(main, "全部")));
        assertEquals("生活 3", label(bookRow(main, "生活")));
        assertEquals("工作 0", label(bookRow(main, "工作")));
        assertEquals("纪念日 0", label(bookRow(main, "纪念日")));
    }

    /** A logged-in user creates a book on the Books tab; a non-member stops at the quota of 5 books. */
    @Test
    public void createBookUpToTheNonMemberQuota() {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000011");
        AppDriver.tap(main.findViewById(R.id.main_tv_his));
        Activity add = saveNewBook(main, "旅行");
        assertTrue(add.isFinishing());
        assertEquals(List.of("旅行|0"), rows("select name, baseNormal from tb_book where name = ?", "旅行"));
        assertEquals("旅行 0", label(bookRow(main, "旅行")));

        Activity sixth = saveNewBook(main, "学习");
        assertFalse(sixth.isFinishing());
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView())
                .contains("非会员最多存在5个倒数本，是否前往购买会员？"));
        assertEquals(List.of("5"), rows("select count(*) from tb_book"));
    }

    /** Edit a book from its list page: new name and cover, same book. */
    @Test
    public void editBookRenamesItAndChangesItsCover() {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000012");
        AppDriver.tap(main.findViewById(R.id.main_tv_his));
        String uid = book("工作").getUid();
        Activity edit = editBook(main, "工作", "项目", 3, false);
        assertTrue(edit.isFinishing());
        String cover = DataSaveUtils.getInstance().getBanners("1201").get(3).getImg();
        assertEquals(List.of("项目|" + cover + "|1"), rows("select name, cover, baseNormal from tb_book where uid = ?", uid));
        assertEquals("项目 0", label(bookRow(main, "项目")));
        assertNull(book("工作"));
    }

    /**
     * A member's own picture as cover, picked again after another cover: it has to be
     * uploaded before the book is saved. The upload fails here (no Qiniu token), so the screen
     * stays open and usable and the book keeps its web cover.
     */
    @Test
    public void editBookWithOwnPictureUploadsItFirst() throws Exception {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000014");
        EventsFlow.becomePaidMember(main);
        AppDriver.tap(main.findViewById(R.id.main_tv_his));
        String uid = book("工作").getUid();
        String cover = book("工作").getCover();
        Activity list = openBook(main, "工作");
        AppDriver.tap(list.findViewById(R.id.title_bar_img_right));
        AddBookActivity edit = (AddBookActivity) AppDriver.follow(list);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionDialog.Permissions);
        RecyclerView covers = edit.findViewById(R.id.add_book_cover_rc);
        HomeEventsTest.layOut(covers);
        AppDriver.tap(covers.getChildAt(0));   // the "add" cell opens the gallery
        HomeEventsTest.pickOwnPicture();
        HomeEventsTest.layOut(covers);
        AppDriver.tap(covers.getChildAt(3));
        HomeEventsTest.layOut(covers);
        AppDriver.tap(covers.getChildAt(1));
        AppDriver.tap(edit.findViewById(R.id.title_bar_img_right));
        AppDriver.waitUntil("upload failed", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片处理失败"));

        assertFalse(edit.isFinishing());
        assertFalse(edit.getLoadingDialog().isShowing());
        assertEquals(List.of(cover), rows("select cover from tb_book where uid = ?", uid));
    }

    /**
     * Resetting a default book gives back its own name and cover, whatever its place in
     * the list (here behind a pinned one); deleting a user book removes it and queues the
     * deletion for the cloud.
     */
    @Test
    public void resetDefaultBookAndDeleteUserBook() {
        MainActivity main = EventsFlow.startMain();
        EventsFlow.loginFromSetTab(main, "13800000013");
        AppDriver.tap(main.findViewById(R.id.main_tv_his));
        String work = book("工作").getUid();
        String ownCover = book("工作").getCover();
        editBook(main, "纪念日", "纪念日", 0, true);
        editBook(main, "工作", "工作", 3, false);
        saveNewBook(main, "旅行");
        String trip = book("旅行").getUid();

        bookRow(main, "工作").findViewById(R.id.item_book_right_delete).performClick();
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("reset", () -> rows("select cover from tb_book where uid = ?", work).equals(List.of(ownCover)));
        assertEquals(List.of("工作|1"), rows("select name, baseNormal from tb_book where uid = ?", work));
        assertEquals(List.of("1"), rows("select count(*) from tb_book where name = ?", "纪念日"));

        bookRow(main, "旅行").findViewById(R.id.item_book_right_delete).performClick();
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("deleted", () -> book("旅行") == null);
        assertTrue(rows("select name from tb_book where uid = ?", trip).isEmpty());
        assertEquals(trip, EventsFlow.data().getDeleteList().get(0).getUid());
        assertFalse(String.join(",", AppDriver.texts(main.findViewById(R.id.book_rc))).contains("旅行"));
    }

    /** On the Books tab: taps "+", names the book and saves; returns the add screen. */
    static Activity saveNewBook(MainActivity main, String name) {
        AppDriver.tap(main.findViewById(R.id.book_add));
        Activity add = AppDriver.follow(main);
        AccountSteps.type(add, R.id.add_book_tv_name, name);
        AppDriver.tap(add.findViewById(R.id.title_bar_img_right));
        settle(500);
        return add;
    }

    /** From the book's list page: edit, new name, the cover at this index, pin, save; returns the edit screen. */
    static Activity editBook(MainActivity main, String name, String newName, int cover, boolean pin) {
        Activity list = openBook(main, name);
        AppDriver.tap(list.findViewById(R.id.title_bar_img_right));
        Activity edit = AppDriver.follow(list);
        assertEquals(name, AccountSteps.text(edit.getWindow().getDecorView(), R.id.add_book_tv_name));
        AccountSteps.type(edit, R.id.add_book_tv_name, newName);
        RecyclerView covers = edit.findViewById(R.id.add_book_cover_rc);
        HomeEventsTest.layOut(covers);
        AppDriver.tap(covers.getChildAt(cover + 1));   // after the "add" cell
        if (pin) {
            AppDriver.tap(edit.findViewById(R.id.add_book_top));
        }
        AppDriver.tap(edit.findViewById(R.id.title_bar_img_right));
        settle(500);
        list.finish();
        return edit;
    }

    static String label(View row) {
        return String.valueOf(((android.widget.TextView) row.findViewById(R.id.item_book_top_add_bg_name)).getText());
    }

    /** Books tab row of the book with this name (the tab must be shown). */
    static View bookRow(MainActivity main, String name) {
        RecyclerView rc = main.findViewById(R.id.book_rc);
        HomeEventsTest.layOut(rc);
        for (int i = 0; i < rc.getChildCount(); i++) {
            View row = rc.getChildAt(i);
            // The card reads "name count".
            String shown = String.valueOf(((android.widget.TextView) row.findViewById(R.id.item_book_top_add_bg_name)).getText());
            if (shown.startsWith(name + " ")) {
                return row;
            }
        }
        throw new AssertionError("no book row " + name + " in " + AppDriver.texts(rc));
    }

    /** Taps the book's card on the Books tab and follows to its list. */
    static Activity openBook(MainActivity main, String name) {
        AppDriver.tap(bookRow(main, name).findViewById(R.id.item_book_top_add_content));
        settle(300);
        Activity list = AppDriver.follow(main);
        assertNotNull(list);
        settle(300);
        return list;
    }
}
