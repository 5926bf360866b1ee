package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.EventsFlow.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.ui.MainActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** Job 14: the Books tab shows each book with the number of its events ("全部" counts all). */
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
