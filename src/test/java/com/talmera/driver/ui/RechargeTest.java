package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.ui.wallet.MineWalletActivity;
import com.talmera.driver.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.StubServer;

public class RechargeTest extends JobTest {

    /**
     * The pay stubs are static and outlive a test, so each test is reset here to an unpaid Alipay
     * result and to WeChat counting as not installed.
     */
    @After
    public void unpaidAgain() {
        // With this status the recharge screen toasts "支付失败" and stays open, as
        // unpaidAlipayShowsTheFailure expects.
        PayTask.setHostResultStatus("6001");
        // The second argument is the result WeChatPayEntryActivity hands back: -2 gives "取消支付" and
        // 0 gives "支付成功". With 0 as the first argument, the screen reports WeChat as missing.
        WXAPIFactory.setHostWeChat(0, -2);
    }

    /** The system's part: an Alipay app with a launcher activity is installed. */
    static void installAlipay() {
        String pkg = "com.eg.android.AlipayGphone";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        // Without this activity and its ACTION_MAIN filter, the screen asks for Alipay to be
        // installed, as missingPayAppsAreReported shows.
        ComponentName main = new ComponentName(pkg, pkg + ".AlipayLogin");
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));
    }

    /** The recharge screen of a signed-in driver, once the balance has come. */
    static RechargeActivity openRecharge(Intent intent) {
        RechargeActivity a = open(RechargeActivity.class, intent);
        // The balance row's second child holds the amount. Waiting for the "¥" prefix means the
        // screen's balance request has finished before the test clicks anything.
        TextView balance = (TextView) ((ViewGroup) a.findViewById(R.id.ttlv_balance)).getChildAt(1);
        waitFor(() -> balance.getText().toString().startsWith("¥"));
        return a;
    }

    @Test
    public void paidAlipayRechargeReachesTheWallet() {
        String id = signedInDriver("13800000001", 1);
        installAlipay();
        PayTask.setHostResultStatus("9000");
        MineWalletActivity wallet = open(MineWalletActivity.class, new Intent());
        TextView balance = (TextView) wallet.findViewById(R.id.tv_balance);
        waitFor(() -> "0.00".equals(balance.getText().toString()));
        click(wallet, R.id.tv_recharge);
        // The wallet starts the recharge screen for a result. The same intent opens the screen
        // below and later carries RESULT_OK back to the wallet.
        ShadowActivity.IntentForResult go = shadowOf(wallet).getNextStartedActivityForResult();

        RechargeActivity a = openRecharge(go.intent);
        click(a, R.id.rbtn_100);
        assertEquals("支付成功", toastAfter(() -> click(a, R.id.rl_aliPay)));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // The stub records the payment only here. So "100.00" can only appear if the wallet
        // fetches its balance again after it gets RESULT_OK.
        StubServer.rechargePaid(id, 100);
        shadowOf(wallet).receiveResult(go.intent, Activity.RESULT_OK, null);
        waitFor(() -> "100.00".equals(balance.getText().toString()));
    }

    @Test
    public void unpaidAlipayShowsTheFailure() {
        signedInDriver("13800000001", 1);
        installAlipay();
        RechargeActivity a = openRecharge(new Intent());
        click(a, R.id.rbtn_50);
        assertEquals("支付失败", toastAfter(() -> click(a, R.id.rl_aliPay)));
        // This status gives the "pending" toast. Neither failure nor pending closes the screen.
        PayTask.setHostResultStatus("8000");
        assertEquals("支付结果确认中", toastAfter(() -> click(a, R.id.rl_aliPay)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void amountIsCheckedBeforeTheOrder() {
        signedInDriver("13800000001", 1);
        RechargeActivity a = openRecharge(new Intent());
        assertEquals("请选择或输入充值金额！", toastAfter(() -> click(a, R.id.rl_aliPay)));
        click(a, R.id.rbtn_other);
        type(a, R.id.et_other_money, "5.678");
        assertEquals("5.67", ((TextView) a.findViewById(R.id.et_other_money)).getText().toString());
        assertEquals("请选择或输入充值金额！最低充值10元", toastAfter(() -> click(a, R.id.rl_weChatPay)));
    }

    @Test
    public void missingPayAppsAreReported() {
        signedInDriver("13800000001", 1);
        RechargeActivity a = openRecharge(new Intent());
        click(a, R.id.rbtn_200);
        assertEquals("请先安装支付宝！", toastAfter(() -> click(a, R.id.rl_aliPay)));
        assertEquals("请先安装微信！", toastAfter(() -> click(a, R.id.rl_weChatPay)));
    }

    @Test
    public void weChatPayAnswersThroughItsEntryScreen() {
        signedInDriver("13800000001", 1);
        // A nonzero first argument makes WeChat count as installed. The -2 answer is a cancelled
        // payment.
        WXAPIFactory.setHostWeChat(0x22000001, -2);
        RechargeActivity a = openRecharge(new Intent());
        click(a, R.id.rbtn_100);
        click(a, R.id.rl_weChatPay);
        // The intent the screen starts is what WXPayEntryActivity receives as WeChat's answer.
        Intent answer = nextStarted(a);
        assertEquals("取消支付", toastAfter(() -> open(WXPayEntryActivity.class, answer)));
        assertFalse(a.isFinishing());

        WXAPIFactory.setHostWeChat(0x22000001, 0);
        click(a, R.id.rl_weChatPay);
        Intent paid = nextStarted(a);
        assertEquals("支付成功", toastAfter(() -> open(WXPayEntryActivity.class, paid)));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
