package com.talmera.driver.ui.order;

import static com.talmera.driver.ui.order.TripTest.call;
import static com.talmera.driver.ui.order.TripTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.net.OrderApi;

import org.junit.Before;
import org.junit.Test;

import stubserver.Platform;
import stubserver.StubServer;

/** My orders, the order detail, rating the passenger, the charge detail and the cash service fee. */
public class MyOrdersTest extends JobTest {

    String driver;

    @Before
    public void signIn() {
        // Role 1 matches the express orders that finishedRide creates.
        driver = signedInDriver("13800000001", 1);
    }

    /** A passenger's express order that the driver grabbed and drove to its end: it awaits payment. */
    static String finishedRide(String driverId) {
        // Every move goes straight through the API, with no screens opened.
        String num = StubServer.createPassengerOrder(1, Platform.LIVE, 39.9100, 116.4000, 39.9500, 116.4500, "王府井", "国贸");
        call(OrderApi.robOrder("app/express/driver/robOrder", num, driverId));
        call(OrderApi.arriveAtStart(driverId, num));
        call(OrderApi.pickUpPassenger(driverId, num, "116.4000,39.9100"));
        call(OrderApi.completeOrder(driverId, num));
        return num;
    }

    /** The list on the tab of this type. */
    static RecyclerView page(OrderListActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Each tab fragment carries its type in its arguments: 0 lists all orders and 1 lists
            // unpaid ones.
            if (f.getArguments().getInt("type") == type) {
                return (RecyclerView) f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        // This is null when no created fragment has that type.
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** My orders as the main screen's menu opens them. */
    static OrderListActivity myOrders() {
        return open(OrderListActivity.class, new Intent());
    }

    /** Opens the detail of the first order as a tap on it does. */
    static OrderDetailActivity openFirstOrder(OrderListActivity a) {
        RecyclerView rv = page(a, 0);
        // The adapter holds one row more than the orders, so more than one child means at least
        // one order row is bound.
        waitFor(() -> rv.getChildCount() > 1);
        rv.getChildAt(0).performClick();
        Intent next = nextStarted(a);
        // The detail gets the tapped row's position.
        assertEquals(0, next.getIntExtra("position", -1));
        OrderDetailActivity d = open(OrderDetailActivity.class, next);
        // The status stays empty until the detail has loaded from the server.
        waitFor(() -> d.tv_order_status.length() > 0);
        return d;
    }

    @Test
    public void ratesPassengerOfPaidOrderAndShowsCharges() {
        StubServer.passengerPays(finishedRide(driver));
        OrderListActivity a = myOrders();
        OrderDetailActivity d = openFirstOrder(a);
        assertEquals("订单状态:待评价", d.tv_order_status.getText().toString());
        assertEquals("国贸", d.tv_end_address.getText().toString());
        assertEquals(View.VISIBLE, d.tv_action.getVisibility());

        d.rb_score.setRating(4);
        type(d, R.id.et_appraise, "乘客很准时");
        click(d, R.id.tv_action);
        waitFor(() -> d.tv_action.getVisibility() == View.GONE);
        assertFalse(d.et_appraise.isEnabled());
        assertEquals("乘客很准时", d.et_appraise.getText().toString());
        assertEquals(4, d.rb_score.getRating(), 0);

        click(d, R.id.tv_price_detail);
        ChargeDetailActivity c = open(ChargeDetailActivity.class, nextStarted(d));
        assertNotNull(withText(c, "起步费(含3.0公里)"));
        assertNotNull(withText(c, "10.00元"));

        d.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The finished detail's result is passed to the list by hand, and the list updates the row
        // from it.
        shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        waitFor(() -> "已评价".equals(text(page(a, 0).getChildAt(0), R.id.tv_status)));
    }

    @Test
    public void paysCashServiceFeeFromBalance() {
        // A balance of 50 covers the 1.00元 service fee shown below.
        StubServer.rechargePaid(driver, 50);
        StubServer.passengerPaysCash(finishedRide(driver));
        OrderDetailActivity d = openFirstOrder(myOrders());
        // A cash payment leaves the service fee to the driver. The pay bar shows, and rating stays
        // hidden until the fee is paid.
        assertEquals("订单状态:司机代付", d.tv_order_status.getText().toString());
        assertEquals(View.VISIBLE, d.rl_pay.getVisibility());
        assertEquals(View.GONE, d.et_appraise.getVisibility());

        assertEquals("支付成功", toastAfter(() -> click(d, R.id.rl_pay)));
        assertEquals(View.GONE, d.rl_pay.getVisibility());
        assertEquals("订单状态:待评价", d.tv_order_status.getText().toString());
        assertEquals(View.VISIBLE, d.et_appraise.getVisibility());

        click(d, R.id.tv_price_detail);
        assertNotNull(withText(open(ChargeDetailActivity.class, nextStarted(d)), "1.00元"));
        // A freshly opened list shows the status the server now holds.
        RecyclerView rv = page(myOrders(), 0);
        waitFor(() -> rv.getChildCount() > 1);
        assertEquals("待评价", text(rv.getChildAt(0), R.id.tv_status));
    }

    @Test
    public void serviceFeeNeedsBalance() {
        StubServer.passengerPaysCash(finishedRide(driver));
        OrderDetailActivity d = openFirstOrder(myOrders());
        // No recharge was made, so the balance is zero.
        assertEquals("余额不足，请先充值", toastAfter(() -> click(d, R.id.rl_pay)));
        assertEquals(View.VISIBLE, d.rl_pay.getVisibility());
    }

    @Test
    public void unpaidTabListsOnlyUnpaidOrders() {
        StubServer.passengerPays(finishedRide(driver));
        finishedRide(driver);
        OrderListActivity a = myOrders();
        // Two orders give 3 items on tab 0. The one unpaid order gives 2 items on tab 1.
        waitFor(() -> page(a, 0).getAdapter().getItemCount() == 3);
        ((ViewPager) a.findViewById(R.id.mViewPager)).setCurrentItem(1);
        RecyclerView unpaid = page(a, 1);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 2 && unpaid.getChildCount() > 1);
        assertEquals("客户未付款", text(unpaid.getChildAt(0), R.id.tv_status));
    }

    @Test
    public void emptyListSaysSo() {
        OrderListActivity a = myOrders();
        waitFor(() -> withText(a, "暂无订单信息") != null);
    }
}
