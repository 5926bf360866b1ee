/*
 * Drives the login screens of a freshly started app under Robolectric. Each test starts
 * MainActivity, opens the "我的" tab and taps its header to reach the login screen the app chooses.
 * It then checks toasts, started activities and the user the app stores in UserDataUtils. The
 * phone test leaves the whole flow to EventsFlow. The WeChat test edits the stored server
 * configuration before opening the tab. The rules test fills the phone form step by step and reads
 * issued codes from the AppBackend test double.
 */
package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.AccountSteps.text;
import static com.dalriren.ixnolor.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.LoginActivity;
import com.dalriren.ixnolor.ui.activity.WxloginActivity;
import com.dalriren.ixnolor.util.UserDataUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.welronix.jinianridaoshu.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** Log in with phone and SMS code from the "我的" tab; the login screen closes and the app keeps the user. */
    @Test
    public void phoneLoginSignsTheUserIn() {
        // loginFromSetTab runs the whole phone-and-code flow; reading the phone back from the
        // app's user store makes a login that closed the screen without keeping the user fail.
        EventsFlow.loginFromSetTab(AppDriver.startMain(), "13812345678");
        assertEquals("13812345678", UserDataUtils.Companion.getInstance().getUserInfo().getTel());
    }

    /** WeChat login, with the server's switch on; the WeChat app is missing, so nothing signs in. */
    @Test
    public void wechatLoginWithoutWeChatAppKeepsUserLoggedOut() {
        MainActivity main = AppDriver.startMain();
        Gson gson = new Gson();
        // Round-trips the stored UpdateBean through a Gson tree so a single switch value can be
        // edited in place.
        JsonObject config = gson.toJsonTree(DataSaveUtils.getInstance().getUpdate()).getAsJsonObject();
        // Every entry of the swt array with a matching code gets val1 = 1; the cast to
        // WxloginActivity below expects this switch on.
        for (JsonElement swt : config.getAsJsonArray("swt")) {
            if ("M1632131".equals(swt.getAsJsonObject().get("code").getAsString())) {
                swt.getAsJsonObject().addProperty("val1", 1);
            }
        }
        // Saved before the tab is opened, so the tap on the header reads the changed switch.
        DataSaveUtils.getInstance().saveAppData(gson.fromJson(config, UpdateBean.class));
        View set = AccountSteps.openSetTab(main);
        AppDriver.tap(set.findViewById(R.id.set_user_bg_bg));
        // follow returns the activity main started; a different screen would make this cast throw.
        WxloginActivity wx = (WxloginActivity) AppDriver.follow(main);

        // The first tap comes with the agreement box unchecked, so the agreement toast must appear
        // before any WeChat step.
        AppDriver.tap(wx.findViewById(R.id.rlwxlogin));
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) wx.findViewById(R.id.check)).setChecked(true);
        // Clears the recorded toast so later checks cannot see the earlier one.
        ShadowToast.reset();
        AppDriver.tap(wx.findViewById(R.id.rlwxlogin));
        // Runs the main looper for 1000 ms so work posted by the tap happens before the negative
        // checks.
        AppDriver.idle(1000);

        // No activity is started from the screen or the application, and the screen stays open.
        assertFalse(wx.isFinishing());
        assertNull(shadowOf(wx).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(UserDataUtils.Companion.getInstance().isUserLogin());
        assertEquals("登录", text(set, R.id.set_user_name));
        // WeChat answers <package>.wxapi.WXEntryActivity, which leads to the app's sign-in entry.
        assertEquals(WXEntryActivity.class.getName(), wx.getPackageManager().resolveActivity(new Intent()
                .setClassName(wx, wx.getPackageName() + ".wxapi.WXEntryActivity"), 0).activityInfo.targetActivity);
    }

    /** Login rules: the agreement and an 11-digit phone are needed; a wrong code is refused. */
    @Test
    public void loginRefusesEmptyPhoneAndWrongCode() {
        MainActivity main = AppDriver.startMain();
        AppDriver.tap(AccountSteps.openSetTab(main).findViewById(R.id.set_user_bg_bg));
        LoginActivity login = (LoginActivity) AppDriver.follow(main);
        // With the default configuration the phone login screen opens and its WeChat entry is
        // hidden.
        assertEquals(View.GONE, login.findViewById(R.id.wxl).getVisibility());

        AppDriver.tap(login.findViewById(R.id.login_btn));
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        ShadowToast.reset();
        // A code without a phone: neither login nor the code request shows any toast since the
        // reset, and the screen stays open.
        type(login, R.id.login_ed_code, "123456");
        AppDriver.tap(login.findViewById(R.id.login_btn));
        AppDriver.tap(login.findViewById(R.id.login_tv_code));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.login_ed_phone, "13900001111");
        AppDriver.tap(login.findViewById(R.id.login_tv_code));
        // lastCode reads the code the test backend issued for this phone; non-null shows the
        // request reached it.
        String code = AppBackend.lastCode("13900001111");
        assertNotNull(code);
        // Types a code sure to differ from the issued one: "111111" if the backend issued
        // "000000", otherwise "000000".
        type(login, R.id.login_ed_code, code.equals("000000") ? "111111" : "000000");
        AppDriver.tap(login.findViewById(R.id.login_btn));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserDataUtils.Companion.getInstance().isUserLogin());
    }
}
