package com.talmera.driver.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.talmera.driver.R;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.OrderExpense;

import org.junit.Test;

import stubserver.Platform;

public class DrivingStateTest extends TripTest {

    static String text(DrivingStateActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void specialCarTripRunsFromPickupToSettlement() {
        long t0 = System.currentTimeMillis();
        String id = driver("13800000001", 0);
        System.err.println("T driver " + (System.currentTimeMillis() - t0));
        pushLine(id);
        System.err.println("T line " + (System.currentTimeMillis() - t0));
        DrivingOrder order = grab(id, 0, Platform.LIVE);
        System.err.println("T grab " + (System.currentTimeMillis() - t0));
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", order));
        assertEquals("去接客户", a.getTitleView().getText().toString());
        assertEquals("去王府井接" + order.getUname(), text(a, R.id.tv_tips));

        click(a, R.id.tv_action);
        assertEquals("已到达乘客上车点", toastAfter(TripTest::confirm));
        assertEquals("等候客户", a.getTitleView().getText().toString());

        click(a, R.id.tv_action);
        assertEquals("开始计费", toastAfter(TripTest::confirm));
        assertEquals("服务中", a.getTitleView().getText().toString());

        // The car reaches the destination; the next fix asks the server for the fare, which pushes it back.
        AMapLocationClient.setHostPosition(39.950123, 116.450456, "国贸");
        click(a, R.id.tv_request_location);
        waitFor(() -> !text(a, R.id.tv_driving_price).equals("0.00元"));
        String fare = text(a, R.id.tv_driving_price);
        System.err.println("T fare " + (System.currentTimeMillis() - t0));

        click(a, R.id.tv_action);
        confirm();
        Intent next = nextStarted(a);
        assertEquals(SettlementOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getOrdernum(), next.getStringExtra("orderNum"));
        OrderExpense total = (OrderExpense) next.getSerializableExtra("total");
        assertEquals(fare, String.format("%.2f元", total.getSeeMoney()));
        assertTrue(total.getMileage() > 5);
    }
}
