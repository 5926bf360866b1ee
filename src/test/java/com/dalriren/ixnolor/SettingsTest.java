/*
 * Exercises the header and rows of the "我的" tab. setUp starts MainActivity and opens the tab
 * before each test. Each test taps a row, follows the activity MainActivity starts, and checks
 * what it shows, loads or stores. Web screens are checked by the last URL their first WebView
 * loaded. Other results are read from toasts, the clipboard, the share intent or SpUtils. Login
 * comes from EventsFlow and paid membership from the AppBackend test hook. Membership is checked
 * only after MainActivity is started again.
 */
package com.dalriren.ixnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.SplashActivity;
import com.dalriren.ixnolor.ui.activity.AboutAsActivity;
import com.dalriren.ixnolor.ui.activity.SetPromptActivity;
import com.dalriren.ixnolor.ui.activity.TutorialActivity;
import com.dalriren.ixnolor.ui.activity.VipActivity;
import com.dalriren.ixnolor.ui.activity.WebActivity;
import com.dalriren.ixnolor.ui.activity.WebViewActivityFanKui;
import com.dalriren.ixnolor.widget.JiNianPermissionDialog;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Both are set per test in setUp; setTab keeps pointing at the first main screen's tab even
     * after other screens open.
     */
    private MainActivity main;
    private View setTab;

    @Rule
    public final TestRule app = AppDriver.freshApp();

    /**
     * JUnit runs this inside the freshApp rule, so each test begins on a new main screen with the
     * tab open.
     */
    @Before
    public void setUp() {
        main = AppDriver.startMain();
        setTab = SetTab.open(main);
    }

    /**
     * Taps the named row and returns the activity started from main, failing the test if none was
     * started.
     */
    private Activity tapRowAndFollow(String row) {
        SetTab.tapSetRow(setTab, row);
        Activity next = AppDriver.follow(main);
        assertNotNull(next);
        return next;
    }

    /**
     * Finds the first WebView in the page's view tree and returns the last URL its shadow recorded
     * as loaded.
     */
    private static String loaded(Activity page) {
        return shadowOf(AppDriver.viewIn(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    private static List<String> texts(Activity screen) {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }

    /** The header shows "登录" logged out, the masked phone logged in, and the member badge once paid. */
    @Test
    public void profileHeaderFollowsLoginAndMembership() {
        assertEquals("登录", ((TextView) setTab.findViewById(R.id.set_user_name)).getText().toString());
        assertEquals("购买会员可享更多功能哦", ((TextView) setTab.findViewById(R.id.set_tv_vip_pt)).getText().toString());
        assertFalse(AppDriver.texts(setTab).contains("退出登录"));

        // The logged-in header masks the middle four digits: "13912340050" shows as "139****0050".
        EventsFlow.loginFromSetTab(main, "13912340050");
        String userId = Utils.getUserId();
        assertEquals("139****0050", ((TextView) setTab.findViewById(R.id.set_user_name)).getText().toString());
        // Logging in alone does not change the member line; the logout row appears in the bottom
        // list.
        assertEquals("购买会员可享更多功能哦", ((TextView) setTab.findViewById(R.id.set_tv_vip_pt)).getText().toString());
        assertTrue(AppDriver.texts(setTab.findViewById(R.id.set_rc_bottom)).contains("退出登录"));

        // The open tab does not re-read membership, so a new MainActivity is started and its tab
        // checked for the badge.
        AppBackend.markPaidForTest(userId);
        View again = SetTab.open(AppDriver.startMain());
        assertEquals("永久会员", ((TextView) again.findViewById(R.id.set_tv_vip_pt)).getText().toString());
    }

    /** The online service row opens the service page for this user and device. */
    @Test
    public void onlineServiceOpensTheServicePage() {
        Activity page = tapRowAndFollow("在线联系");
        assertTrue(page instanceof WebViewActivityFanKui);
        assertTrue(texts(page).contains("在线"));
        // The service page address is built from the device id that DeviceUtils stores.
        assertEquals("http://api.service.example/h5/kefu/kefu-0-" + DeviceUtils.getSpDeviceId() + ".html", loaded(page));
    }

    /** The customer service row shows the QQ number and copies it. */
    @Test
    public void customerServiceRowCopiesTheQqNumber() {
        // The row label shows the number, but only its digits are copied, followed by a success
        // toast.
        assertTrue(AppDriver.texts(setTab).contains("QQ 100000001 复制"));
        SetTab.tapSetRow(setTab, "联系客服");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** The share row hands the app link to the system share sheet. */
    @Test
    public void shareRowSharesTheAppLink() {
        SetTab.tapSetRow(setTab, "一键分享");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes through a chooser wrapping an ACTION_SEND intent whose EXTRA_TEXT holds
        // the share link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.appserver.example/share/index.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The agreement, privacy, help and VIP-terms pages open with their addresses. */
    @Test
    public void agreementPrivacyHelpAndVipTermsPagesOpen() {
        // Each page is followed from main because the rows belong to the first screen's tab; the
        // privacy page shows the "撤销" action used by the revoke test.
        Activity page = tapRowAndFollow("用户协议");
        assertEquals("http://api.app-host.example/h5/help/detail-163-1040.html?appname=纪念日", loaded(page));
        assertTrue(texts(page).contains("用户协议"));

        page = tapRowAndFollow("隐私政策");
        assertEquals("http://api.app-host.example/h5/help/detail-163-1039.html?appname=纪念日", loaded(page));
        assertTrue(texts(page).contains("撤销"));

        page = tapRowAndFollow("使用帮助");
        assertEquals("http://docs.example/h5/help/detail-163-1037.html", loaded(page));

        // The VIP terms are not a row: they open from the header's button via VipActivity and its
        // tv_vip link.
        AppDriver.tap(setTab.findViewById(R.id.set_open_set));
        Activity vip = AppDriver.follow(main);
        assertTrue(vip instanceof VipActivity);
        AppDriver.tap(vip.findViewById(R.id.tv_vip));
        page = AppDriver.follow(vip);
        assertTrue(page instanceof WebActivity);
        assertEquals("http://docs.example/h5/help/detail-163-1038.html", loaded(page));
        assertTrue(texts(page).contains("会员服务协议"));
    }

    /** Revoking consent on the privacy page clears it and starts again at the consent dialog. */
    @Test
    public void revokingConsentStartsAgainAtTheConsentDialog() {
        Activity privacy = tapRowAndFollow("隐私政策");
        // The title bar's right action asks for confirmation in an alert dialog; the positive
        // button revokes.
        AppDriver.tap(privacy.findViewById(R.id.title_bar_name_right));
        SetTab.press(DialogInterface.BUTTON_POSITIVE);

        // Revoking clears the stored consent, finishes the privacy page and starts SplashActivity,
        // which shows the consent dialog again.
        assertFalse(SpUtils.getInstance().getBoolean("is_allow_permission", false));
        assertTrue(privacy.isFinishing());
        Activity splash = AppDriver.follow(privacy);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppDriver.latestDialog() instanceof JiNianPermissionDialog);
    }

    /** About shows the version; the update check asks the backend, which has nothing newer. */
    @Test
    public void aboutShowsVersionAndChecksForUpdate() {
        Activity about = tapRowAndFollow("关于我们");
        assertTrue(about instanceof AboutAsActivity);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());

        // The update check waits 500 ms for the backend's answer before reading the toast.
        AppDriver.tap(about.findViewById(R.id.about_version));
        AppDriver.idle(500);
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    /** The personalised-ads switch starts on and its change is stored. */
    @Test
    public void personalisedAdsSwitchIsStored() {
        Activity about = tapRowAndFollow("关于我们");
        Switch ads = about.findViewById(R.id.switch_gx);
        assertTrue(ads.isChecked());
        // performClick toggles the switch and stores false under "isGx"; reading with default true
        // means an absent key counts as on.
        ads.performClick();
        assertFalse(SpUtils.getInstance().getBoolean("isGx", true));

        // Reopening About reads the stored value, so the switch comes back unchecked.
        SetTab.tapSetRow(setTab, "关于我们");
        Activity reopened = AppDriver.follow(main);
        assertFalse(((Switch) reopened.findViewById(R.id.switch_gx)).isChecked());
    }

    /** The reminder screen's link opens the widget tutorial with its eight steps. */
    @Test
    public void tutorialOpensFromReminderScreen() {
        SetPromptActivity prompt = (SetPromptActivity) tapRowAndFollow("提醒时间");
        TextView link = prompt.findViewById(R.id.set_prompt_tv);
        Spanned text = (Spanned) link.getText();
        // Calls the first ClickableSpan of the link text directly, as a tap on that text would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        Activity tutorial = AppDriver.follow(prompt);
        assertTrue(tutorial instanceof TutorialActivity);
        assertTrue(texts(tutorial).contains("小部件添加教程"));
        RecyclerView steps = tutorial.findViewById(R.id.tutorial_rc);
        // The tutorial list has eight steps, and the first is expected to begin "1、打开手机界面".
        assertEquals(8, steps.getAdapter().getItemCount());
        assertTrue(texts(tutorial).stream().anyMatch(t -> t.startsWith("1、打开手机界面")));
    }
}
