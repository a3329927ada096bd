package com.talmera.driver.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.ui.RechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

public class WalletTest extends JobTest {

    @Test
    public void walletShowsBalanceAndOpensItsScreens() {
        String id = signedInDriver("13800000001", 1);
        // The recharge of 88.5 is shown with two decimals, as "88.50".
        StubServer.rechargePaid(id, 88.5);
        MineWalletActivity a = open(MineWalletActivity.class, new Intent());
        TextView balance = (TextView) a.findViewById(R.id.tv_balance);
        // The balance arrives asynchronously from the stub server, so the test waits for it
        // instead of reading it at once.
        waitFor(() -> "88.50".equals(balance.getText().toString()));
        // Only the balance reflects the recharge; this field stays at zero.
        assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_money)).getText().toString());

        int[] links = {R.id.tv_withdrawals, R.id.tv_recharge, R.id.tlv_finance, R.id.tlv_recharge_withdrawals};
        Class<?>[] screens = {WithdrawalsActivity.class, RechargeActivity.class, FinanceListActivity.class,
                RechargeWithdrawalsRecordsActivity.class};
        // A request code of -1 means the screen was opened with a plain startActivity rather than
        // for a result.
        int[] requests = {0, 1, -1, -1};
        for (int k = 0; k < links.length; k++) {
            click(a, links[k]);
            // This takes the next started activity, so each click must start exactly one screen,
            // in the order of the arrays.
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(screens[k].getName(), next.intent.getComponent().getClassName());
            assertEquals(requests[k], next.requestCode);
        }
    }
}
