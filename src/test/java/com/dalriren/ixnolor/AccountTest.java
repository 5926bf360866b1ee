/*
 * Robolectric tests that drive the account screens through the real UI to bind a phone, log out
 * and delete the account, then check the shared user state, the toasts and the texts on the "我的"
 * page. The rule gives each test a fresh app and company server. Each test then starts
 * MainActivity from the launcher, usually logs in with a phone number and opens the set tab.
 * AccountSteps finds and taps views by their text, and AppDriver runs the main looper. SMS codes
 * are read back with AppBackend.lastCode, which works only after the screen's send-code button has
 * been tapped.
 */
package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.AccountSteps.clickText;
import static com.dalriren.ixnolor.AccountSteps.find;
import static com.dalriren.ixnolor.AccountSteps.text;
import static com.dalriren.ixnolor.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;
import com.dalriren.ixnolor.ui.activity.BdPhoneActivity;
import com.dalriren.ixnolor.util.UserDataUtils;
import com.dalriren.ixnolor.widget.logout.LogoutOneDialog;
import com.dalriren.ixnolor.widget.logout.LogoutThreeDialog;
import com.dalriren.ixnolor.widget.logout.LogoutTwoDialog;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Resets the app's static caches and the cached user before and after every test, so a login
     * made in one test never shows up in another.
     */
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** Bind a phone on the binding page (opened by AddCDActivity for an account without one). */
    @Test
    public void bindPhoneSetsTheAccountsNumber() {
        MainActivity main = AppDriver.startMain();
        EventsFlow.loginFromSetTab(main, "13811112222");
        // The page is kept and read again at the end, so the final assertion checks that it
        // refreshes in place after the binding activity finishes.
        View set = AccountSteps.openSetTab(main);

        // The binding page is started directly with an intent rather than reached through
        // AddCDActivity.
        BdPhoneActivity bind = AppDriver.start(BdPhoneActivity.class, new Intent(main, BdPhoneActivity.class));
        type(bind, R.id.login_ed_phone, "13733334444");
        // The code must be requested before lastCode is read. The button's label then changes to
        // text ending in "秒", which the next assertion checks.
        AppDriver.tap(bind.findViewById(R.id.login_tv_code));
        String code = AppBackend.lastCode("13733334444");
        assertNotNull(code);
        assertTrue(text(bind.getWindow().getDecorView(), R.id.login_tv_code).endsWith("秒"));
        type(bind, R.id.login_ed_code, code);
        clickText(bind.getWindow().getDecorView(), "绑定");
        // Lets the bind reply and the activity's finish run on the looper before the checks.
        AppDriver.idle(500);

        assertTrue(bind.isFinishing());
        assertEquals("13733334444", UserDataUtils.Companion.getInstance().getUserInfo().getTel());
        // The masked number keeps the first three and last four digits: 13733334444 becomes
        // 137****4444.
        assertEquals("137****4444", text(set, R.id.set_user_name));
    }

    /** Log out from the "我的" tab; the profile goes back to "登录". */
    @Test
    public void logoutClearsTheProfile() {
        MainActivity main = AppDriver.startMain();
        EventsFlow.loginFromSetTab(main, "13822223333");
        View set = AccountSteps.openSetTab(main);

        clickText(set, "退出登录");
        AlertDialog confirm = (AlertDialog) AppDriver.latestDialog();
        // In this confirmation dialog it is the negative button that logs out, as the assertions
        // below require.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle(200);

        assertFalse(UserDataUtils.Companion.getInstance().isUserLogin());
        assertEquals("登录", text(set, R.id.set_user_name));
        // find skips views that are not VISIBLE, so null means the logout row is hidden or gone
        // once logged out.
        assertNull(find(set, "退出登录"));
    }

    /** Delete the account through the three logout dialogs with an SMS code; the app restarts. */
    @Test
    public void deleteAccountWithSmsCodeRestartsTheApp() {
        MainActivity main = AppDriver.startMain();
        EventsFlow.loginFromSetTab(main, "13833334444");
        View set = AccountSteps.openSetTab(main);

        clickText(set, "注销登录");
        // Each step opens a new dialog, and latestDialog returns only the newest one that is still
        // showing.
        Dialog one = AppDriver.latestDialog();
        assertTrue(one instanceof LogoutOneDialog);
        AppDriver.tap(one.findViewById(R.id.tv_dialog_logout_confirm));
        Dialog two = AppDriver.latestDialog();
        assertTrue(two instanceof LogoutTwoDialog);
        assertEquals("138****4444", text(two.getWindow().getDecorView(), R.id.tv_dialog_logout_phone));
        AppDriver.tap(two.findViewById(R.id.tv_dialog_logout_code));
        // The code button is tapped before lastCode is read, because no code exists for the number
        // until one is requested.
        type(two.getWindow().getDecorView(), R.id.et_dialog_logout_code, AppBackend.lastCode("13833334444"));
        AppDriver.tap(two.findViewById(R.id.tv_dialog_logout_confirm));
        Dialog three = AppDriver.latestDialog();
        assertTrue(three instanceof LogoutThreeDialog);
        AppDriver.tap(three.findViewById(R.id.tv_dialog_logout_confirm));

        assertEquals("注销账号成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataUtils.Companion.getInstance().isUserLogin());
        // The restart is recorded on the application's shadow, not on MainActivity's, so it is
        // read from there.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** An account signed in without a phone number reaches the code step, showing no number. */
    @Test
    public void deleteAccountWithoutPhoneOpensTheCodeStep() {
        MainActivity main = AppDriver.startMain();
        // The stored user has no tel field, so Gson leaves it null and the code step shows an
        // empty number.
        UserDataUtils.Companion.getInstance().putUserInfo(
                new Gson().fromJson("{\"user_id\":\"u1\",\"nickname\":\"小明\"}", LoginInfo.class));
        clickText(AccountSteps.openSetTab(main), "注销登录");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.tv_dialog_logout_confirm));
        Dialog two = AppDriver.latestDialog();
        assertTrue(two instanceof LogoutTwoDialog);
        assertEquals("", text(two.getWindow().getDecorView(), R.id.tv_dialog_logout_phone));
    }

    /** Account rules: deleting needs a login and the right SMS code; a wrong code keeps the account. */
    @Test
    public void deleteAccountNeedsLoginAndTheRightCode() {
        MainActivity main = AppDriver.startMain();
        View set = AccountSteps.openSetTab(main);
        clickText(set, "注销登录");
        // Without a login, the tap gives only this toast and no dialog opens.
        assertEquals("账号未登录", ShadowToast.getTextOfLatestToast());

        EventsFlow.loginFromSetTab(main, "13844445555");
        clickText(AccountSteps.openSetTab(main), "注销登录");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.tv_dialog_logout_confirm));
        Dialog two = AppDriver.latestDialog();
        AppDriver.tap(two.findViewById(R.id.tv_dialog_logout_confirm));
        // Confirming with an empty code field gives a toast and leaves dialog two in place.
        assertEquals("未输入短信验证码", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(two.findViewById(R.id.tv_dialog_logout_code));
        String code = AppBackend.lastCode("13844445555");
        // A code that always differs from the real one: "111111" if the sent code is "000000",
        // otherwise "000000".
        type(two.getWindow().getDecorView(), R.id.et_dialog_logout_code, code.equals("000000") ? "111111" : "000000");
        AppDriver.tap(two.findViewById(R.id.tv_dialog_logout_confirm));
        // A third dialog still opens after the wrong code, and the refusal toast only comes after
        // its confirm.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.tv_dialog_logout_confirm));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(UserDataUtils.Companion.getInstance().isUserLogin());
        assertEquals("138****5555", text(set, R.id.set_user_name));
    }
}
