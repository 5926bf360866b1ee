package com.dalriren.ixnolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;
import com.dalriren.ixnolor.util.BookDataUtil;
import com.dalriren.ixnolor.util.ClickUtil;
import com.dalriren.ixnolor.util.MyDatabaseOpenHelper;
import com.dalriren.ixnolor.util.UserDataUtils;

import companyserver.CompanyServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helper: drives the app as a user would (starts, follows started activities, reads texts, draws screens). */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * Each test as a fresh app process on a fresh install: Robolectric keeps static fields from one
     * test to the next, and the app keeps its database helper, data caches, the cached user, the tap
     * guard and the EventBus subscribers in statics, so those are dropped before and after the test.
     * The company-server replacement runs for the test, and the app is pointed at it.
     */
    public static TestRule freshApp() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                resetStatics();
                server = new CompanyServer(0);
                server.start();
                System.setProperty("company.base.url", server.url());
            }

            @Override
            protected void after() {
                server.stop();
                System.clearProperty("company.base.url");
                try {
                    resetStatics();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private static CompanyServer server;

    /** The company-server replacement running for this test. */
    public static CompanyServer companyServer() {
        return server;
    }

    private static void resetStatics() throws ReflectiveOperationException {
        setStatic(MyDatabaseOpenHelper.class, "instance", null);
        setStatic(BookDataUtil.class, "instance", null);
        setStatic(BookDataUtil.class, "deleteList", null);
        ((List<?>) getStatic(BookDataUtil.class, "bookList")).clear();
        ((List<?>) getStatic(BookDataUtil.class, "cdList")).clear();
        Field user = UserDataUtils.class.getDeclaredField("mInfo");
        user.setAccessible(true);
        user.set(UserDataUtils.Companion.getInstance(), null);
        ((Map<?, ?>) getStatic(com.luck.picture.lib.tools.SPUtils.class, "SP_UTILS_MAP")).clear();
        setStatic(EventBus.class, "defaultInstance", null);
        ClickUtil.INSTANCE.setLastClickTime(0);
    }

    private static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A tap as the user makes it: past the app's 400 ms double-tap guard, then the main looper runs on. */
    public static void tap(View view) {
        ClickUtil.INSTANCE.setLastClickTime(0);
        view.performClick();
        idle(500);
    }

    /** Runs the main looper while background work (database, company server) goes on. */
    public static void settle(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        do {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds (at most 20 s real time). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            settle(100);
        }
    }

    /** Runs the main looper, its delayed messages included, for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return controller.get();
    }

    /** Starts the app from the launcher (SplashActivity) and agrees to the consent dialog if it shows. */
    public static SplashActivity launch() {
        SplashActivity splash = start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog consent = latestDialog();
        if (consent != null) {
            consent.findViewById(R.id.dg_permission_confirm).performClick();
        }
        idle(5000);
        return splash;
    }

    /** Starts the app from the launcher and returns the main screen it goes on to. */
    public static MainActivity startMain() {
        Activity next = handOn(launch());
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("the start went to " + next);
        }
        return (MainActivity) next;
    }

    /** Waits until the splash hands on (once its background start-up work has answered) and starts that screen. */
    public static Activity handOn(Activity splash) {
        waitUntil("the splash to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null
                || shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** Starts the activity that {@code from} asked the system to start, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first view of the given type in the tree under root. */
    public static <T extends View> T viewIn(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewIn(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Draws the activity, and the dialog on top of it if one shows, into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 480);
        int height = Math.max(decor.getHeight(), 800);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
