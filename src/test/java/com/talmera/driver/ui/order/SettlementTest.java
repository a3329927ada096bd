package com.talmera.driver.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talmera.driver.R;

import org.junit.Test;

import stubserver.Platform;

/** The screens a trip ends in, each started with the extras the trip screen gives it. */
public class SettlementTest extends TripTest {

    /** Runs a live trip of the role to its end; answers the settlement screen the trip screen starts. */
    static Intent tripEnd(String phone, int role) {
        String id = driver(phone, role);
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", grab(id, role, Platform.LIVE)));
        // The first step arrives and the second starts billing. The action then ends the trip
        // behind a confirmation dialog.
        step(a);
        step(a);
        click(a, R.id.tv_action);
        confirm();
        // The next intent is returned without being opened, so each test can check which screen
        // its role gets.
        return nextStarted(a);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void designatedDriverConfirmsTheCostWithAnOtherFee() {
        Intent next = tripEnd("13800000011", 2);
        assertEquals(SettlementOrderActivity.class.getName(), next.getComponent().getClassName());
        SettlementOrderActivity a = open(SettlementOrderActivity.class, next);
        assertEquals("10.00元", text(a, R.id.tv_total_money));

        type(a, R.id.et_other_money, "5");
        // An other fee is refused until it has a remark.
        assertEquals("请输入其他费用的说明！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_remark, "过路费");
        click(a, R.id.tv_action);
        assertEquals("费用已确认，等待乘客支付", toastAfter(TripTest::confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void taxiDriverEntersTheFare() {
        Intent next = tripEnd("13800000012", 4);
        assertEquals(TaxiSettlementActivity.class.getName(), next.getComponent().getClassName());
        TaxiSettlementActivity a = open(TaxiSettlementActivity.class, next);
        assertEquals("王府井", text(a, R.id.tv_start_address));

        // An empty amount and 0 are both refused; the lowest accepted amount is 0.01.
        assertEquals("金额不能为空！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_money, "0");
        assertEquals("金额不能低于0.01", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_money, "36.5");
        // The taxi fare is confirmed with no dialog, unlike the other-fee confirmation above.
        assertEquals("费用已确认，等待乘客支付", toastAfter(() -> click(a, R.id.tv_action)));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void carWashEndsInTheUnpaidSummary() {
        Intent next = tripEnd("13800000013", 3);
        assertEquals(WashSettlementActivity.class.getName(), next.getComponent().getClassName());
        WashSettlementActivity a = open(WashSettlementActivity.class, next);
        assertEquals("10.00元", text(a, R.id.tv_price));
        assertEquals("订单状态:未支付", text(a, R.id.tv_order_status));
        click(a, R.id.tv_action);
        // The car-wash summary closes with result code 13.
        assertEquals(13, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
