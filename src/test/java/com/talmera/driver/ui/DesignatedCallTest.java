package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.ui.order.OrderListActivity;
import com.talmera.driver.ui.shuttleBus.SearchAddressActivity;

import org.junit.Before;
import org.junit.Test;

/** A designated driver places an order for a customer met on the street. */
public class DesignatedCallTest extends JobTest {

    @Before
    public void signIn() {
        // Role 2 is the one this screen is opened with.
        signedInDriver("13800000002", 2);
        // what MainActivity keeps from its last fix (latitude in longitude and the other way round)
        KApplication.longitude = 39.908823;
        KApplication.latitude = 116.397470;
        // The screen shows this as its start address.
        KApplication.address = "天安门广场";
    }

    /** Picks the destination through the address search, as the screen asks for it. */
    static void chooseDestination(DesignatedCallActivity a) {
        click(a, R.id.tv_end_address);
        Intent search = nextStarted(a);
        // The search screen is expected to be opened with type 1.
        assertEquals(1, search.getIntExtra("type", 0));
        SearchAddressActivity s = open(SearchAddressActivity.class, search);
        // Typing into the title starts the search, whose results then fill the list.
        s.getTitleView().setText("北京站");
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.mRecyclerView);
        // The test waits for more than one row before taking the first result.
        waitFor(() -> rv.getChildCount() > 1);
        rv.getChildAt(0).performClick();
        // Robolectric does not pass results between activities, so the search screen's result is
        // handed back by hand.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, shadowOf(s).getResultIntent());
    }

    @Test
    public void placesOrderForCustomer() {
        DesignatedCallActivity a = open(DesignatedCallActivity.class, new Intent());
        assertEquals("天安门广场", ((TextView) a.findViewById(R.id.tv_start_address)).getText().toString());
        type(a, R.id.et_name, "赵先生");
        type(a, R.id.et_phone, "13912345678");
        chooseDestination(a);
        TextView price = (TextView) a.findViewById(R.id.tv_price);
        // A zero fare also fits the pattern, so it is excluded. The prefix "代驾费用:" is five
        // characters, so "代驾费用:12.50元" becomes "12.50元" at the substring below.
        waitFor(() -> price.getText().toString().matches("代驾费用:\\d+\\.\\d\\d元") && !price.getText().toString().equals("代驾费用:0.00元"));
        click(a, R.id.tv_action);
        waitFor(a::isFinishing);
        // the order keeps the price it was placed at
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        RecyclerView rv = (RecyclerView) orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> rv.getChildCount() > 1);
        // The list's first row is expected to show the price shown at ordering.
        assertEquals(price.getText().toString().substring(5), ((TextView) rv.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void refusesMissingCustomerOrPrice() {
        DesignatedCallActivity a = open(DesignatedCallActivity.class, new Intent());
        // The checks run name, then phone, then fare. Each step fills only the field the previous
        // toast asked for.
        assertEquals("请输入客户姓名", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_name, "赵先生");
        assertEquals("请输入正确的客户联系电话", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_phone, "13912345678");
        // No destination was chosen, so no fare exists and the order is refused.
        assertEquals("计算费用有误，请重新选择起点或终点计算。", toastAfter(() -> click(a, R.id.tv_action)));
        assertFalse(a.isFinishing());
    }
}
