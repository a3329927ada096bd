package com.talmera.driver.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.list.UserOrderListFragment;
import com.talmera.driver.net.OrderApi;

import org.junit.Test;

import stubserver.StubServer;

/** The shuttle rides a driver called (or drove) in the order tabs, and their detail. */
public class ShuttleOrderHistoryTest extends JobTest {

    /** The rows of the shuttle tab once loaded. */
    static RecyclerView shuttleTab(DesignateDrivingOrderActivity a) {
        ((ViewPager) a.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // A one-element array lets the lambda hand the list out.
        final RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // getView() is null until the pager has created that page. When several fragments
                // match, the last one wins.
                if (f instanceof UserOrderListFragment && f.getView() != null) {
                    rv[0] = (RecyclerView) f.getView().findViewById(R.id.mRecyclerView);
                }
            }
            // The wait lasts until a row is bound far enough to have its status view.
            return rv[0] != null && rv[0].getChildCount() > 0 && rv[0].getChildAt(0).findViewById(R.id.tv_status) != null;
        });
        return rv[0];
    }

    /** A shuttle ride the driver called, delivered and not yet paid. */
    static void deliveredShuttleFor(String caller) {
        String orderNum = StubServer.callShuttle(caller, 39.9100, 116.4000, 39.9500, 116.4500, "天安门东", "北京站");
        // This account's phone is the number that tv_call_phone is expected to dial.
        String bus = StubServer.createAccount("13800000003", "secret3", "王班车", 1);
        // "meetHet" must come before "complete" for the ride to reach its delivered state.
        StubServer.shuttleDriver("meetHet", bus, orderNum);
        StubServer.shuttleDriver("complete", bus, orderNum);
    }

    @Test
    public void paysShuttleRideFromHistory() {
        String me = signedInDriver("13800000002", 2);
        deliveredShuttleFor(me);
        // a later call the driver cancelled
        TripTest.call(OrderApi.cancelOrder(me, 0, StubServer.callShuttle(me, 39.9100, 116.4000, 39.9500, 116.4500, "天安门东", "北京站")));
        DesignateDrivingOrderActivity a = open(DesignateDrivingOrderActivity.class, new Intent());
        TabLayout tabs = (TabLayout) a.findViewById(R.id.mTabLayout);
        assertEquals("班车订单", tabs.getTabAt(1).getText().toString());
        RecyclerView rv = shuttleTab(a);
        waitFor(() -> rv.getChildCount() > 1 && rv.getChildAt(1).findViewById(R.id.tv_status) != null);
        assertEquals("已取消", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("未付款", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
        rv.getChildAt(1).performClick();
        Intent detail = nextStarted(a);
        assertEquals(UserOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        UserOrderDetailActivity d = open(UserOrderDetailActivity.class, detail);
        assertEquals("订单状态:未付款", ((TextView) d.findViewById(R.id.tv_order_status)).getText().toString());
        waitFor(() -> d.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        // No recharge has been made yet, so paying is refused and the status stays unpaid.
        assertEquals("余额不足，请先充值", toastAfter(() -> click(d, R.id.rl_pay)));
        assertEquals("订单状态:未付款", ((TextView) d.findViewById(R.id.tv_order_status)).getText().toString());
        click(d, R.id.tv_call_phone);
        assertEquals("tel:13800000003", nextStarted(d).getDataString());
        StubServer.rechargePaid(me, 100);
        click(d, R.id.rl_pay);
        waitFor(() -> d.findViewById(R.id.rl_pay).getVisibility() == View.GONE);
        assertEquals("订单状态:已完成", ((TextView) d.findViewById(R.id.tv_order_status)).getText().toString());
        d.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The detail's result is passed to the list by hand, so the row updates.
        shadowOf(a).receiveResult(detail, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        waitFor(() -> "已完成".equals(((TextView) rv.getChildAt(1).findViewById(R.id.tv_status)).getText().toString()));
        // the ride is paid on the platform too
        RecyclerView again = shuttleTab(open(DesignateDrivingOrderActivity.class, new Intent()));
        waitFor(() -> again.getChildCount() > 1 && again.getChildAt(1).findViewById(R.id.tv_status) != null
                && "已完成".equals(((TextView) again.getChildAt(1).findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void shuttleDriverOpensPlainOrderDetail() {
        String bus = signedInDriver("13800000003", 1);
        String caller = StubServer.createAccount("13800000002", "secret2", "李代驾", 2);
        String orderNum = StubServer.callShuttle(caller, 39.9100, 116.4000, 39.9500, 116.4500, "天安门东", "北京站");
        StubServer.shuttleDriver("meetHet", bus, orderNum);
        DesignateDrivingOrderActivity a = open(DesignateDrivingOrderActivity.class, new Intent());
        assertEquals("快车订单", ((TabLayout) a.findViewById(R.id.mTabLayout)).getTabAt(0).getText().toString());
        RecyclerView rv = shuttleTab(a);
        assertEquals("行程进行中", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent detail = nextStarted(a);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The plain detail is opened with type 1 for a shuttle driver's row.
        assertEquals(1, detail.getIntExtra("type", 0));
    }
}
