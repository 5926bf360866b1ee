/*
 * Robolectric tests of backup management, which works with files ending in ".class" in the app's
 * files directory. BackupActivity lists these files in a RecyclerView and offers, per row,
 * restore, rename and delete, plus new backup, import and clear-all. Imports come through the
 * system picker, whose answer the test plays with the PickedFiles provider. The data round trip is
 * also tested directly through SqliteSaveUtil.dataToJson, dataToFile and importDataFromFile. The
 * tests rely on SetTab's seed of four books and three events, the counts they assert after every
 * restore. Suspend calls are made through SetTab.await, which passes each lambda its continuation.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.bean.HomeBean;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;
import com.dalriren.ixnolor.ui.activity.BackupActivity;
import com.dalriren.ixnolor.util.FileUtil;
import com.dalriren.ixnolor.util.SqliteSaveUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms. The trailing L makes the last product long, so multiples
     * like 9 * DAY stay in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public final TestRule app = AppDriver.freshApp();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens a backup's action dialog and taps one of its actions. */
    private static void itemAction(RecyclerView list, String file, int action) {
        // Tapping a row opens that file's action dialog, which is the newest showing dialog when
        // the action is tapped.
        SetTab.tapRow(list, file);
        Dialog dialog = AppDriver.latestDialog();
        AppDriver.tap(dialog.findViewById(action));
    }

    /**
     * The system file picker's answer: a content uri whose DATA column is the picked file's path;
     * with no path, a document provider's row that has only the name.
     */
    public static class PickedFiles extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Tests set it before
         * each pick, and null chooses the name-only answer.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no path, the cursor has only a DISPLAY_NAME column and no DATA column, so the
            // app gets a name but no file path.
            if (path == null) {
                MatrixCursor named = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                named.addRow(new Object[]{"备份.class"});
                return named;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Backups are created, listed, restored, renamed, deleted, imported and cleared. */
    @Test
    public void localBackupsCreateRestoreRenameDeleteImportAndClear() throws Exception {
        MainActivity main = AppDriver.startMain();
        SetTab.waitSeeded();
        // An empty file is enough to be listed, so the first load lists every ".class" file
        // whatever it holds.
        Files.write(new File(app().getFilesDir(), "早前.class").toPath(), new byte[0]);
        SetTab.tapSetRow(SetTab.open(main), "备份管理");
        BackupActivity backup = (BackupActivity) AppDriver.follow(main);
        RecyclerView list = backup.findViewById(R.id.backup_rc);
        // The list loads in the background, so the test waits instead of asserting at once.
        AppDriver.waitUntil("the first load listed", () -> SetTab.rows(list).equals(Arrays.asList("早前.class")));

        AppDriver.tap(backup.findViewById(R.id.backup_backup));
        AppDriver.waitUntil("the new backup listed", () -> SetTab.rows(list).size() == 2);
        // The new backup is listed after the existing file, at index 1, and its name starts with
        // "jinianri_".
        String first = SetTab.rows(list).get(1);
        assertTrue(first.startsWith("jinianri_") && first.endsWith(".class"));
        assertTrue(new File(backup.getFilesDir(), first).exists());

        // Restore: an event added after the backup is gone again.
        SetTab.addEvent("e-0000-00000001", "体检", SetTab.books().getBookData().get(0).getUid(), System.currentTimeMillis() + 5 * DAY);
        itemAction(list, first, R.id.dg_backup_item_restore);
        SetTab.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("restored events", () -> !SetTab.eventNames().contains("体检") && SetTab.eventNames().size() == 3);

        itemAction(list, first, R.id.dg_backup_item_rename);
        // The name is typed without its extension, and the list shows it with ".class" added:
        // "搬家前" becomes "搬家前.class".
        AppDriver.viewIn(AppDriver.latestDialog().getWindow().getDecorView(), EditText.class).setText("搬家前");
        SetTab.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("the renamed backup listed", () -> SetTab.rows(list).containsAll(Arrays.asList("早前.class", "搬家前.class")) && SetTab.rows(list).size() == 2);

        itemAction(list, "搬家前.class", R.id.dg_backup_item_delete);
        SetTab.press(DialogInterface.BUTTON_POSITIVE);
        // Checked without waiting: the delete is already visible once the tap's looper time has
        // run.
        assertEquals(Arrays.asList("早前.class"), SetTab.rows(list));
        assertFalse(new File(backup.getFilesDir(), "搬家前.class").exists());

        // Import a backup file picked from storage.
        File picked = new File(app().getExternalFilesDir(null), "旧手机.class");
        // The picked file holds the current data as JSON and lives in external storage, outside
        // the directory the backups are listed from.
        Files.write(picked.toPath(), SetTab.<String>await((s, c) -> SqliteSaveUtil.INSTANCE.dataToJson(c)).getBytes(StandardCharsets.UTF_8));
        PickedFiles.path = picked.getAbsolutePath();
        // Registers the provider under the authority that the result uri below uses.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        AppDriver.tap(backup.findViewById(R.id.backup_import));
        // Import asks the system for ACTION_GET_CONTENT for a result, and the test answers that
        // request itself.
        ShadowActivity.IntentForResult pick = shadowOf(backup).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(backup).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.files/1")));
        AppDriver.waitUntil("the imported backup listed", () -> SetTab.rows(list).contains("旧手机.class"));

        AppDriver.tap(backup.findViewById(R.id.backup_backup));
        AppDriver.waitUntil("a second backup listed", () -> SetTab.rows(list).size() == 3);
        // The title bar's right button clears all backups after confirmation, and afterwards no
        // ".class" file is left in the data directory.
        AppDriver.tap(backup.findViewById(R.id.title_bar_name_right));
        SetTab.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("all backups cleared", () -> SetTab.rows(list).isEmpty());
        assertFalse(Arrays.stream(FileUtil.readAllSqliteData(backup)).anyMatch(n -> n.endsWith(".class")));
    }

    /** A file imported twice is kept once, as picked; a picked file the provider gives no path for is refused. */
    @Test
    public void importingAFileTwiceKeepsOneCopyAndAPickWithoutPathIsRefused() throws Exception {
        MainActivity main = AppDriver.startMain();
        SetTab.waitSeeded();
        SetTab.tapSetRow(SetTab.open(main), "备份管理");
        BackupActivity backup = (BackupActivity) AppDriver.follow(main);
        File picked = new File(app().getExternalFilesDir(null), "旧手机.class");
        Files.write(picked.toPath(), SetTab.<String>await((s, c) -> SqliteSaveUtil.INSTANCE.dataToJson(c)).getBytes(StandardCharsets.UTF_8));
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        // The same path twice, then null. Each round resets the toasts, so the wait sees only that
        // pick's answer.
        for (String path : new String[]{picked.getAbsolutePath(), picked.getAbsolutePath(), null}) {
            PickedFiles.path = path;
            ShadowToast.reset();
            AppDriver.tap(backup.findViewById(R.id.backup_import));
            shadowOf(backup).receiveResult(shadowOf(backup).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://picked.files/1")));
            AppDriver.waitUntil("the import to answer", () -> ShadowToast.getTextOfLatestToast() != null);
        }
        // The last round, the pick with no path, ends with this refusal toast.
        assertEquals("所选文件不是备份文件", ShadowToast.getTextOfLatestToast());
        // Only one file carries the picked name, and its bytes equal the picked file's after two
        // imports.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(backup.getFilesDir(), "旧手机.class").toPath()));
    }

    /** Restoring a damaged or an empty backup file says so and keeps the data as it was. */
    @Test
    public void damagedOrEmptyBackupIsRefusedAndKeepsTheData() throws Exception {
        MainActivity main = AppDriver.startMain();
        SetTab.waitSeeded();
        // A truncated JSON file and an empty file must both give the same refusal and change
        // neither the books nor the events.
        Files.write(new File(app().getFilesDir(), "坏.class").toPath(), "{\"bookBean\": [1,2".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(app().getFilesDir(), "空.class").toPath(), new byte[0]);
        SetTab.tapSetRow(SetTab.open(main), "备份管理");
        RecyclerView list = AppDriver.follow(main).findViewById(R.id.backup_rc);
        for (String file : new String[]{"坏.class", "空.class"}) {
            ShadowToast.reset();
            itemAction(list, file, R.id.dg_backup_item_restore);
            SetTab.press(DialogInterface.BUTTON_POSITIVE);
            AppDriver.waitUntil("the restore to answer", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("文件数据缺损！", ShadowToast.getTextOfLatestToast());
            assertEquals(3, SetTab.eventNames().size());
            assertEquals(4, SetTab.books().getBookData().size());
        }
    }

    /** A backup file opened from another app starts the app and, on a cold start, asks once to import it. */
    @Test
    public void backupOpenedFromAnotherAppIsImported() throws Exception {
        AppDriver.startMain();
        SetTab.waitSeeded();
        // The event is added to the second book, nine days ahead, captured in the shared file,
        // then deleted and reloaded, so only an import can bring it back.
        HomeBean party = SetTab.addEvent("e-0000-00000002", "聚会", SetTab.books().getBookData().get(1).getUid(), System.currentTimeMillis() + 9 * DAY);
        File shared = new File(app().getCacheDir(), "shared.class");
        Files.write(shared.toPath(), SetTab.<String>await((s, c) -> SqliteSaveUtil.INSTANCE.dataToJson(c)).getBytes(StandardCharsets.UTF_8));
        SetTab.<kotlin.Unit>await((s, c) -> SetTab.books().deleteCDData(party, false, c));
        SetTab.<kotlin.Unit>await((s, c) -> SetTab.books().selectAllCD(c));
        assertFalse(SetTab.eventNames().contains("聚会"));

        // The authority must match the app's declared FileProvider, or getUriForFile throws. The
        // uri reaches the splash through ACTION_VIEW, as another app would send it.
        Uri uri = FileProvider.getUriForFile(app(), "com.welronix.jnrdsr.provider", shared);
        Activity splash = AppDriver.start(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // Runs five seconds of looper time so the splash gets as far as starting its next
        // activity.
        AppDriver.idle(5000);
        Activity main = AppDriver.follow(splash);
        assertEquals(MainActivity.class, main.getClass());
        // The splash passes the shared file's absolute path on in the share_path extra.
        assertEquals(shared.getAbsolutePath(), main.getIntent().getStringExtra("share_path"));
        // Exactly one showing dialog with the import question shows that the app asks only once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && AppDriver.texts(d.getWindow().getDecorView()).contains("是否导入其ta应用分享来的日期管理数据？")).count());

        SetTab.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("the shared event imported", () -> SetTab.eventNames().contains("聚会"));
        // The book count stays four, so the import brings the event back without adding books.
        assertEquals(4, SetTab.books().getBookData().size());
    }

    /** A backup keeps each book's events with their dates and options; the note time is dropped on restore. */
    @Test
    public void backupRoundTripKeepsBooksAndEvents() {
        AppDriver.startMain();
        SetTab.waitSeeded();
        String bookId = SetTab.books().getBookData().get(2).getUid();
        HomeBean exam = SetTab.addEvent("e-0000-00000003", "考试", bookId, 1767225600000L);
        exam.setCycleType(3);
        exam.setCycleNum("1735689600000");
        // A note long enough to be read back in several chunks.
        String note = String.join("", Collections.nCopies(100, "带准考证，提前半小时到考场。"));
        exam.setBz(note);
        exam.setNote_time("1767200000000");
        // Saves the changed fields, then reloads, so the end time read next is the stored one that
        // the restore must give back.
        SetTab.<kotlin.Unit>await((s, c) -> exam.updateSql(RuntimeEnvironment.getApplication(), c));
        SetTab.<kotlin.Unit>await((s, c) -> SetTab.books().selectAllCD(c));
        String due = SetTab.books().getCDData("e-0000-00000003").getEndTime();

        String json = SetTab.<String>await((s, c) -> SqliteSaveUtil.INSTANCE.dataToJson(c));
        File file = SetTab.<File>await((s, c) -> SqliteSaveUtil.INSTANCE.dataToFile(app(), json, c));
        // Loading an empty JSON array empties both books and events, as the next two assertions
        // check.
        SetTab.<kotlin.Unit>await((s, c) -> SetTab.books().updateAll("[]", c));
        assertTrue(SetTab.books().getCdData().isEmpty());
        assertTrue(SetTab.books().getBookData().isEmpty());

        SetTab.<kotlin.Unit>await((s, c) -> SqliteSaveUtil.INSTANCE.importDataFromFile(app(), file.getName(), false, c));

        assertEquals(4, SetTab.books().getBookData().size());
        // Three seeded events plus the exam event.
        assertEquals(4, SetTab.books().getCdData().size());
        HomeBean back = SetTab.books().getCDData("e-0000-00000003");
        assertEquals("考试", back.getName());
        assertEquals(bookId, back.getBookId());
        assertEquals(due, back.getEndTime());
        assertEquals(3, back.getCycleType());
        assertEquals("1735689600000", back.getCycleNum());
        assertEquals(note, back.getBz());
        // The note time was saved before the backup but comes back null after the restore.
        assertNull(back.getNote_time());
    }
}
