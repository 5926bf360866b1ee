package com.dalriren.ixnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dalriren.ixnolor.AppDriver;
import com.dalriren.ixnolor.R;
import com.dalriren.ixnolor.util.adset.GtSwitchAdUtils;
import com.dalriren.ixnolor.widget.JiNianPermissionDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gtdev5.geetolsdk.mylibrary.beans.Nads;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();


    private static SplashActivity launch() {
        return AppDriver.start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The first start asks for consent; agreeing stores it, registers and goes on to the main screen. */
    @Test
    public void firstStartAsksConsentThenGoesToMain() {
        SplashActivity splash = launch();
        Dialog dialog = AppDriver.latestDialog();
        assertTrue(dialog instanceof JiNianPermissionDialog);

        dialog.findViewById(R.id.dg_permission_confirm).performClick();
        AppDriver.idle(5000);

        assertTrue(SpUtils.getInstance().getBoolean("is_allow_permission", false));
        assertFalse(SpUtils.getInstance().getBoolean("geetol_first_register", true));
        assertNotNull(DataSaveUtils.getInstance().getUpdate());
        Activity next = AppDriver.follow(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());
    }

    /** A start with registration marked done, on a server that doesn't know the device, registers it again and goes on. */
    @Test
    public void unknownDeviceRegistersAgainAndGoesToMain() {
        SpUtils.getInstance().putBoolean("geetol_first_register", false);
        Activity next = AppDriver.handOn(AppDriver.launch());
        assertEquals(MainActivity.class, next.getClass());
        assertFalse(SpUtils.getInstance().getBoolean("geetol_first_register", true));
    }

    /** Refusing consent stores nothing and offers to leave the app instead. */
    @Test
    public void refusingConsentOffersExit() {
        launch();
        AppDriver.latestDialog().findViewById(R.id.dg_permission_cancel).performClick();
        AppDriver.idle(100);

        Dialog second = AppDriver.latestDialog();
        assertNotNull(second);
        assertTrue(AppDriver.texts(second.getWindow().getDecorView()).contains("退出应用"));
        assertFalse(SpUtils.getInstance().getBoolean("is_allow_permission", false));
    }

    /** With no network on the first start, registration can't run and the restart dialog shows. */
    @Test
    public void noNetworkOnFirstStartShowsRestartDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        AppDriver.latestDialog().findViewById(R.id.dg_permission_confirm).performClick();
        AppDriver.idle(5000);

        Dialog restart = AppDriver.latestDialog();
        assertNotNull(restart);
        assertNotNull(restart.findViewById(R.id.dialog_bt_ok));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * With the server's ad switch on, the splash asks the configured ad SDK and goes on when
     * no ad comes: a Kuaishou splash, a Kuaishou entry of another kind, a Pangle splash.
     */
    @Test
    public void adSwitchOnAsksConfiguredAdSdkAndGoesOn() {
        SpUtils.getInstance().putBoolean("is_allow_permission", true);
        saveAdConfig(1, 4);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        SplashActivity splash = launch();

        // The Kuaishou stand-in delivers no ad: the ad box is hidden and the splash moves on at once.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_container).getVisibility());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        for (int[] ad : new int[][]{{2, 4}, {1, 1}}) {
            // Each start as the first one: the ad is asked for before the server config answers.
            SpUtils.getInstance().putBoolean("geetol_first_register", true);
            saveAdConfig(ad[0], ad[1]);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The splash slot takes its ads in turn from the server's list, and goes to the default path when the switch is off. */
    @Test
    public void adChoiceRotatesThroughConfiguredSourcesAndFollowsTheSwitch() {
        SpUtils.getInstance().putBoolean("is_allow_permission", true);
        saveAdConfig(1, 1, 4);
        List<String> picked = new ArrayList<>();
        GtSwitchAdUtils.AdHandler handler = new GtSwitchAdUtils.AdHandler() {
            @Override public void handleToutiaoAd(Nads adInfo) { picked.add("tt"); }
            @Override public void handleKsAd(Nads adInfo) { picked.add("ks"); }
            @Override public void handleYoulianghuiAd(Nads adInfo) { picked.add("ylh"); }
            @Override public void handleZiyingAd(Nads adInfo) { picked.add("zy"); }
            @Override public void handleDefaultAd() { picked.add("default"); }
        };
        for (int i = 0; i < 3; i++) {
            GtSwitchAdUtils.checkAndShowAd("开屏", handler);
        }
        setAdSwitch(0);
        GtSwitchAdUtils.checkAndShowAd("开屏", handler);

        assertEquals(java.util.Arrays.asList("tt", "ks", "tt", "default"), picked);
    }

    /** Stores a server config whose splash slot lists ads of the given type and sources (ips), with the ad switch on. */
    private static void saveAdConfig(int type, int... sources) {
        Gson gson = new Gson();
        UpdateBean current = DataSaveUtils.getInstance().getUpdate();
        JsonObject config = current == null ? new JsonObject() : gson.toJsonTree(current).getAsJsonObject();
        config.addProperty("issucc", true);
        JsonArray slot = new JsonArray();
        for (int ips : sources) {
            JsonObject ad = new JsonObject();
            ad.addProperty("ips", ips);
            ad.addProperty("type", type);
            ad.addProperty("channel", "通用");
            ad.addProperty("code", "开屏");
            ad.addProperty("number", "1000" + ips);
            slot.add(ad);
        }
        JsonArray nads = new JsonArray();
        nads.add(slot);
        config.add("nads", nads);
        config.add("swt", switches(config, 1));
        DataSaveUtils.getInstance().saveAppData(gson.fromJson(config, UpdateBean.class));
    }

    private static void setAdSwitch(int value) {
        Gson gson = new Gson();
        JsonObject config = gson.toJsonTree(DataSaveUtils.getInstance().getUpdate()).getAsJsonObject();
        config.add("swt", switches(config, value));
        DataSaveUtils.getInstance().saveAppData(gson.fromJson(config, UpdateBean.class));
    }

    private static JsonArray switches(JsonObject config, int adSwitch) {
        JsonArray out = new JsonArray();
        if (config.has("swt") && config.get("swt").isJsonArray()) {
            for (JsonElement e : config.getAsJsonArray("swt")) {
                if (!"S0120100".equals(e.getAsJsonObject().get("code").getAsString())) {
                    out.add(e);
                }
            }
        }
        JsonObject ads = new JsonObject();
        ads.addProperty("code", "S0120100");
        ads.addProperty("val1", adSwitch);
        out.add(ads);
        return out;
    }
}
