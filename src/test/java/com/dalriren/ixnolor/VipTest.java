/*
 * Robolectric tests of the membership payment flow and the SMS-package payment flow. Each test
 * starts the main screen and, where it needs to, logs in through the settings tab. It then opens
 * VipActivity from the settings button and follows the activities that start. Outcomes are checked
 * in three places: the order statuses recorded for the user id, the latest toast, and the
 * membership fields in DataSaveUtils and on the pages. Membership is switched on only by the
 * test's markPaidForTest call, after which the VIP page is reopened so a new instance reads the
 * paid state.
 */
package com.dalriren.ixnolor;

import static com.dalriren.ixnolor.AccountSteps.clickText;
import static com.dalriren.ixnolor.AccountSteps.find;
import static com.dalriren.ixnolor.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.bririlin.daoshurijinian.wxapi.WXPayEntryActivity;
import com.dalriren.ixnolor.ui.MainActivity;
import com.dalriren.ixnolor.ui.activity.LoginActivity;
import com.dalriren.ixnolor.ui.activity.SMSPayActivity;
import com.dalriren.ixnolor.ui.activity.VipActivity;
import com.dalriren.ixnolor.widget.VipTipsDialog;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();

    /** Open VIP from the "我的" tab, agree, pay by Alipay: the order is made, payment answers unpaid, VIP stays off. */
    @Test
    public void buyVipOrdersButStaysUnpaid() throws Exception {
        MainActivity main = AppDriver.startMain();
        EventsFlow.loginFromSetTab(main, "13855556666");
        View set = AccountSteps.openSetTab(main);
        AppDriver.tap(set.findViewById(R.id.set_open_set));
        // follow returns the activity that main just started; the settings button is expected to
        // open VipActivity.
        VipActivity vip = (VipActivity) AppDriver.follow(main);
        View page = vip.getWindow().getDecorView();
        // Before paying, the vip_pay_wx_btn_bottom button is shown.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_pay_wx_btn_bottom).getVisibility());

        // The agreement box starts unticked, so the pay tap brings up VipTipsDialog instead of
        // paying at once.
        AppDriver.tap(vip.findViewById(R.id.vip_pay_btn_bottom));
        Dialog tips = AppDriver.latestDialog();
        assertTrue(tips instanceof VipTipsDialog);
        // Agreeing ticks checkbox_vip, as checked below, and goes on to place the order.
        AppDriver.tap(tips.findViewById(R.id.tv_agree));
        // Ordering runs off the main thread; the checks below would race it without this wait.
        AccountSteps.waitBackground();

        assertTrue(((CheckBox) vip.findViewById(R.id.checkbox_vip)).isChecked());
        // Exactly one order with the status "unpaid": the order was made but payment never
        // confirmed.
        assertEquals(Collections.singletonList("unpaid"), AccountSteps.ordersOf(Utils.getUserId()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Membership stays off everywhere it shows: the DataSaveUtils flag, the VIP page prompt,
        // the pay section and the settings tab text.
        assertFalse(DataSaveUtils.getInstance().isVip());
        assertEquals("升级会员功能更多哦", text(page, R.id.vip_user_vip));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_vip_pay).getVisibility());
        assertEquals("购买会员可享更多功能哦", text(set, R.id.set_tv_vip_pt));
        // WeChat Pay answers <package>.wxapi.WXPayEntryActivity, which leads to the app's pay entry.
        assertEquals(WXPayEntryActivity.class.getName(), vip.getPackageManager().resolveActivity(new Intent()
                .setClassName(vip, vip.getPackageName() + ".wxapi.WXPayEntryActivity"), 0).activityInfo.targetActivity);
    }

    /** SMS packages open only for a member; once paid (the test's own call), a package is ordered and stays unpaid. */
    @Test
    public void smsPackagesOpenOnlyForMembers() throws Exception {
        MainActivity main = AppDriver.startMain();
        EventsFlow.loginFromSetTab(main, "13866667777");
        View set = AccountSteps.openSetTab(main);
        AppDriver.tap(set.findViewById(R.id.set_open_set));
        VipActivity vip = (VipActivity) AppDriver.follow(main);
        // Before membership the vip_open_vip entry to the SMS packages is hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.vip_open_vip).getVisibility());

        // markPaidForTest returns true once it has marked this user paid. The VIP page is then
        // opened again so a fresh instance reads the new state.
        assertTrue(AppBackend.markPaidForTest(Utils.getUserId()));
        AppDriver.tap(set.findViewById(R.id.set_open_set));
        vip = (VipActivity) AppDriver.follow(main);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_open_vip).getVisibility());
        // The member label confirms the page now sees a paid member.
        assertEquals("永久会员", text(vip.getWindow().getDecorView(), R.id.vip_user_vip));
        AppDriver.tap(vip.findViewById(R.id.vip_open_vip));
        SMSPayActivity sms = (SMSPayActivity) AppDriver.follow(vip);
        View page = sms.getWindow().getDecorView();
        // Both packages are found by their visible text.
        assertNotNull(find(page, "50条"));
        assertNotNull(find(page, "200条"));

        // Tapping the "200条" package places its order in the background.
        clickText(page, "200条");
        AccountSteps.waitBackground();

        assertEquals(Collections.singletonList("unpaid"), AccountSteps.ordersOf(Utils.getUserId()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The SMS count stays 0 because the package order is unpaid.
        assertEquals(0, DataSaveUtils.getInstance().getVip().getCount());
    }

    /** Payment rules: no order without a login; the SMS page asks for a login, then pays only for a member. */
    @Test
    public void payNeedsLoginAndSmsNeedsMembership() throws Exception {
        MainActivity main = AppDriver.startMain();
        View set = AccountSteps.openSetTab(main);
        AppDriver.tap(set.findViewById(R.id.set_open_set));
        VipActivity vip = (VipActivity) AppDriver.follow(main);
        ((CheckBox) vip.findViewById(R.id.checkbox_vip)).setChecked(true);
        // No user is logged in here, and the agreement box was ticked just before.
        AppDriver.tap(vip.findViewById(R.id.vip_pay_btn_bottom));
        AccountSteps.waitBackground();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // No order is recorded: the list for a null user stays empty.
        assertTrue(AccountSteps.ordersOf(null).isEmpty());

        // The SMS page is started directly because its entry on the VIP page is hidden for
        // non-members.
        SMSPayActivity sms = AppDriver.start(SMSPayActivity.class, new Intent(vip, SMSPayActivity.class));
        AppDriver.tap(sms.findViewById(R.id.sms_pay_btn_bottom));
        Intent next = shadowOf(sms).getNextStartedActivity();
        // Without a login, the pay tap starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // After logging in through main, the same SMS page is tapped again. It now refuses with
        // the membership toast and still records no order.
        EventsFlow.loginFromSetTab(main, "13877778888");
        AppDriver.tap(sms.findViewById(R.id.sms_pay_btn_bottom));
        assertEquals("短信功能需要购买会员", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountSteps.ordersOf(null).isEmpty());
    }
}
