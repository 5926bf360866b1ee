package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dalriren.ixnolor.bean.BookBean;
import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.LoginActivity;
import com.dalriren.ixnolor.util.BookDataUtil;
import com.dalriren.ixnolor.util.MyDatabaseOpenHelper;
import com.dalriren.ixnolor.util.UserDataUtils;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.List;

/** Test helper for the events/books/cloud tests: a fresh app, the way to the main screen, login. */
public final class EventsFlow {
    private EventsFlow() {
    }

    /**
     * The system gallery (MediaStore) for tests that save pictures: the device has storage, and
     * each picture inserted into the gallery is kept in a file of {@link #saved}.
     */
    public static class Gallery extends android.content.ContentProvider {
        public static final java.util.List<java.io.File> saved = new java.util.ArrayList<>();

        public static void install() {
            saved.clear();
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            org.robolectric.Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
            android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
            for (int i = 1; i <= 5; i++) {
                java.io.File file = new java.io.File(ctx.getCacheDir(), "gallery-" + i + ".jpg");
                android.net.Uri uri = android.content.ContentUris.withAppendedId(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i);
                org.robolectric.Shadows.shadowOf(ctx.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                    try {
                        return new java.io.FileOutputStream(file);
                    } catch (java.io.FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            saved.add(new java.io.File(getContext().getCacheDir(), "gallery-" + (saved.size() + 1) + ".jpg"));
            return android.content.ContentUris.withAppendedId(uri, saved.size());
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 1;
        }
    }

    /** Launcher start on a fresh install: consent, then the main screen with the seeded data. */
    public static MainActivity startMain() {
        MainActivity main = AppDriver.startMain();
        AppDriver.waitUntil("seeded events on Home", () -> homeCards(main) == 3);
        return main;
    }

    /** Number of event cards on Home's current page. */
    public static int homeCards(MainActivity main) {
        androidx.viewpager.widget.ViewPager vp = main.findViewById(R.id.home_vp);
        if (vp.getAdapter() == null || vp.getAdapter().getCount() == 0) {
            return 0;
        }
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        if (page.getView() == null) {
            return 0;
        }
        androidx.recyclerview.widget.RecyclerView rc = page.getView().findViewById(R.id.home_item_rc);
        return rc.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rc.getAdapter()).getData().size();
    }

    /** Rows of a query on the app's database, the columns of each row joined by "|". */
    public static List<String> rows(String sql, String... args) {
        MyDatabaseOpenHelper helper = MyDatabaseOpenHelper.Companion.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        return helper.use(db -> {
            List<String> out = new java.util.ArrayList<>();
            try (android.database.Cursor c = db.rawQuery(sql, args)) {
                while (c.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        row.append(i == 0 ? "" : "|").append(c.getString(i));
                    }
                    out.add(row.toString());
                }
            }
            return out;
        });
    }

    public static BookDataUtil data() {
        return BookDataUtil.Companion.getInstance();
    }

    public static BookBean book(String name) {
        for (BookBean b : data().getBookData()) {
            if (name.equals(b.getName())) {
                return b;
            }
        }
        return null;
    }

    public static HomeBean event(String name) {
        for (HomeBean e : data().getCdData()) {
            if (name.equals(e.getName())) {
                return e;
            }
        }
        return null;
    }

    /** Logs in from the profile header on the "我的" tab, then goes back to Home. */
    public static void loginFromSetTab(MainActivity main, String phone) {
        AppDriver.tap(main.findViewById(R.id.main_tv_set));
        AppDriver.settle(500);
        AppDriver.tap(main.findViewById(R.id.set_user_bg_bg));
        login(main, phone);
        AppDriver.tap(main.findViewById(R.id.main_tv_home));
        AppDriver.settle(500);
    }

    /** The logged-in user becomes a paid member, and the VIP page re-reads the membership. */
    public static void becomePaidMember(MainActivity main) {
        assertTrue(AppBackend.markPaidForTest(Utils.getUserId()));
        AppDriver.tap(AccountSteps.openSetTab(main).findViewById(R.id.set_open_set));
        AppDriver.follow(main).finish();
    }

    /**
     * {@code from} has just asked for the login screen: logs in there with the SMS code the
     * backend sent, as a user would, and waits for the cloud copy to be loaded.
     */
    public static void login(Activity from, String phone) {
        Activity login = AppDriver.follow(from);
        assertNotNull("login screen opened", login);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.login_ed_phone)).setText(phone);
        AppDriver.tap(login.findViewById(R.id.login_tv_code));
        AppDriver.settle(300);
        ((EditText) login.findViewById(R.id.login_ed_code)).setText(AppBackend.lastCode(phone));
        AppDriver.tap(login.findViewById(R.id.check));
        AppDriver.tap(login.findViewById(R.id.login_btn));
        AppDriver.waitUntil("login", () -> UserDataUtils.Companion.getInstance().loggedIn() && login.isFinishing());
        // After login the main screen loads the cloud copy (or seeds the defaults for a new account).
        AppDriver.waitUntil("books after login", () -> data().getBookData().size() >= 4);
        AppDriver.settle(500);
    }
}
