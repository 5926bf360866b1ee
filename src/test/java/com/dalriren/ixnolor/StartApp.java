package com.dalriren.ixnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not part of the test suite: the README's start command. Starts the app as the launcher does
 * (SplashActivity on a fresh install), agrees to the consent dialog, follows on to the screen the
 * app opens once the splash has handed on and the main screen's first load is done, optionally taps a
 * main tab (-Dtab=home|books|news|find|set), and at each step writes a screenshot under
 * target/screenshots/ and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        show(screen, "1-splash");
        Dialog consent = AppDriver.latestDialog();
        if (consent != null) {
            consent.findViewById(R.id.dg_permission_confirm).performClick();
        }
        screen = AppDriver.handOn(screen);
        if (screen instanceof MainActivity) {
            MainActivity main = (MainActivity) screen;
            AppDriver.waitUntil("the main screen's first load", () -> EventsFlow.homeCards(main) > 0);
        }
        AppDriver.settle(1000);
        show(screen, "2-" + screen.getClass().getSimpleName());
        String tab = System.getProperty("tab", "");
        int tabId = tabId(tab);
        if (tabId != 0 && screen.findViewById(tabId) != null) {
            AppDriver.tap(screen.findViewById(tabId));
            AppDriver.settle(3000);
            show(screen, "3-tab-" + tab);
        }
    }

    private static int tabId(String tab) {
        switch (tab) {
            case "home": return R.id.main_tv_home;
            case "books": return R.id.main_tv_his;
            case "news": return R.id.main_tv_consult;
            case "find": return R.id.main_tv_find;
            case "set": return R.id.main_tv_set;
            default: return 0;
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getName() + ") -> "
                + AppDriver.screenshot(activity, name));
        Dialog dialog = AppDriver.latestDialog();
        if (dialog != null) {
            System.out.println("   dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("   texts: " + AppDriver.texts(activity.getWindow().getDecorView()));
    }
}
