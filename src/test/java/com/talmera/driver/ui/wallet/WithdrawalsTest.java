package com.talmera.driver.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

public class WithdrawalsTest extends JobTest {

    /** The withdrawal screen of a driver with this balance, once the balance has come. */
    WithdrawalsActivity openWith(double balance) {
        String id = signedInDriver("13800000001", 1);
        // A zero balance gets no recharge, which leaves the new driver at nothing.
        if (balance > 0) {
            StubServer.rechargePaid(id, balance);
        }
        WithdrawalsActivity w = open(WithdrawalsActivity.class, new Intent());
        EditText money = (EditText) w.findViewById(R.id.et_money);
        // The hint is filled only once the balance has loaded, so waiting on it means the balance
        // is known before anything is typed.
        waitFor(() -> money.getHint().toString().startsWith("最多提现"));
        return w;
    }

    @Test
    public void withdrawalLowersTheWalletBalance() {
        String id = signedInDriver("13800000001", 1);
        StubServer.rechargePaid(id, 100);
        MineWalletActivity wallet = open(MineWalletActivity.class, new Intent());
        TextView balance = (TextView) wallet.findViewById(R.id.tv_balance);
        waitFor(() -> "100.00".equals(balance.getText().toString()));
        click(wallet, R.id.tv_withdrawals);
        ShadowActivity.IntentForResult go = shadowOf(wallet).getNextStartedActivityForResult();

        // The screen is opened with the intent the wallet sent, so it starts as the wallet would
        // start it.
        WithdrawalsActivity w = open(WithdrawalsActivity.class, go.intent);
        EditText money = (EditText) w.findViewById(R.id.et_money);
        waitFor(() -> "最多提现100.00元".equals(money.getHint().toString()));
        type(w, R.id.et_name, "张三");
        type(w, R.id.et_cardNumber, "6222020200001234567");
        type(w, R.id.et_money, "30.5");
        // Withdrawing 30.5 from 100 should later leave 69.50.
        assertEquals("提现申请已提交", toastAfter(() -> click(w, R.id.tv_action)));
        assertTrue(w.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());

        // Handing the result back to the wallet is what makes it reload the balance: 100 - 30.5 =
        // 69.50.
        shadowOf(wallet).receiveResult(go.intent, Activity.RESULT_OK, null);
        waitFor(() -> "69.50".equals(balance.getText().toString()));
    }

    @Test
    public void formIsCheckedBeforeTheRequest() {
        WithdrawalsActivity w = openWith(50);
        // The checks run in order (name, card number, amount, balance), and each toast names only
        // the first failing field.
        assertEquals("提现账户不能为空！", toastAfter(() -> click(w, R.id.tv_action)));
        type(w, R.id.et_name, "张三");
        assertEquals("银行卡号u不能为空！", toastAfter(() -> click(w, R.id.tv_action)));
        type(w, R.id.et_cardNumber, "6222020200001234567");
        assertEquals("请输入正确提现金额！", toastAfter(() -> click(w, R.id.tv_action)));
        // The field keeps at most two decimals, so "50.123" becomes "50.12", which is still above
        // the balance of 50.
        type(w, R.id.et_money, "50.123");
        assertEquals("50.12", ((EditText) w.findViewById(R.id.et_money)).getText().toString());
        assertEquals("提现余额不能超过当前余额！", toastAfter(() -> click(w, R.id.tv_action)));
        // No failed check closes the screen.
        assertFalse(w.isFinishing());
    }

    @Test
    public void emptyBalanceCannotBeWithdrawn() {
        // A zero balance is refused with its own message before the amount is compared with it.
        WithdrawalsActivity w = openWith(0);
        type(w, R.id.et_name, "张三");
        type(w, R.id.et_cardNumber, "6222020200001234567");
        type(w, R.id.et_money, "10");
        assertEquals("可提现余额不足！", toastAfter(() -> click(w, R.id.tv_action)));
    }
}
