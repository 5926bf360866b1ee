package com.dalriren.ixnolor.explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalriren.ixnolor.AppDriver;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.ui.SplashActivity;
import com.dalriren.ixnolor.util.BookDataUtil;

import companyserver.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    private CompanyServer server;

    @Before
    public void up() throws Exception {
        server = new CompanyServer(0);
        server.start();
        System.setProperty("company.base.url", server.url());
    }

    @After
    public void down() {
        server.stop();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity splash = AppDriver.start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog consent = AppDriver.latestDialog();
        consent.findViewById(R.id.dg_permission_confirm).performClick();
        AppDriver.idle(5000);
        Activity main = AppDriver.follow(splash);
        for (int i = 0; i < 40; i++) { AppDriver.idle(100); Thread.sleep(50); }
        System.out.println("BANNERS " + com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils.getInstance().getBanners("1201").size());
        System.out.println("MAIN " + main + " books=" + BookDataUtil.Companion.getInstance().getBookData().size() + " cds=" + BookDataUtil.Companion.getInstance().getCdData().size());
        System.out.println("TEXTS " + AppDriver.texts(main.getWindow().getDecorView()));
        AppDriver.screenshot(main, "x-home");
        main.findViewById(R.id.main_tv_his).performClick();
        AppDriver.idle(3000);
        System.out.println("TEXTS " + AppDriver.texts(main.getWindow().getDecorView()));
        AppDriver.screenshot(main, "x-books");
    }
}
