package com.dalriren.ixnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalriren.ixnolor.AppDriver;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.widget.JiNianPermissionDialog;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Job 1: the first start asks for consent; agreeing stores it and goes on to the main screen. */
    @Test
    public void firstStartAsksConsentThenGoesToMain() {
        SplashActivity splash = AppDriver.start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog dialog = AppDriver.latestDialog();
        assertTrue(dialog instanceof JiNianPermissionDialog);

        dialog.findViewById(R.id.dg_permission_confirm).performClick();
        AppDriver.idle(5000);

        assertTrue(SpUtils.getInstance().getBoolean("is_allow_permission", false));
        Activity next = AppDriver.follow(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());
    }
}
