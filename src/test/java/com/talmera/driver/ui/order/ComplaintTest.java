package com.talmera.driver.ui.order;

import static com.talmera.driver.ui.order.TripTest.call;
import static com.talmera.driver.ui.order.TripTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.model.Order;
import com.talmera.driver.net.OrderApi;

import org.junit.Test;

import stubserver.StubServer;

/** The driver complains about a passenger; a shuttle passenger complains about the shuttle driver. */
public class ComplaintTest extends JobTest {

    @Test
    public void driverComplainsAboutPassengerFromOrderDetail() {
        String driver = signedInDriver("13800000001", 1);
        // The paid ride becomes the first order in the driver's list.
        StubServer.passengerPays(MyOrdersTest.finishedRide(driver));
        OrderDetailActivity d = MyOrdersTest.openFirstOrder(MyOrdersTest.myOrders());
        withText(d, "投诉").performClick();
        Intent next = nextStarted(d);
        // Type 0 marks a driver complaining about a passenger.
        assertEquals(0, next.getIntExtra("type", -1));
        ComplaintActivity c = open(ComplaintActivity.class, next);
        ((RadioButton) c.findViewById(R.id.rbtn_2)).setChecked(true);
        assertEquals("投诉已提交", toastAfter(() -> click(c, R.id.tv_action)));
        assertTrue(c.isFinishing());
    }

    @Test
    public void complaintNeedsReasonAndOtherNeedsText() {
        signedInDriver("13800000001", 1);
        // The ids are given directly, since the checks tested here refuse the complaint before it
        // is sent.
        ComplaintActivity c = open(ComplaintActivity.class, new Intent().putExtra("id", "u1").putExtra("orderId", "1").putExtra("type", 0));
        assertEquals("请选择至少一项投诉原因！", toastAfter(() -> click(c, R.id.tv_action)));
        // Choosing the other reason also requires written details.
        c.rbtn_other.setChecked(true);
        assertEquals("请输入其他投诉的具体原因！", toastAfter(() -> click(c, R.id.tv_action)));
        assertFalse(c.isFinishing());
    }

    @Test
    public void shuttlePassengerComplainsAboutDriver() {
        // The shuttle driver is a separate account; the signed-in type-2 user calls the shuttle.
        String shuttleDriver = StubServer.createAccount("13800000002", "secret2", "李师傅", 1);
        String caller = signedInDriver("13800000001", 2);
        String num = StubServer.callShuttle(caller, 39.9100, 116.4000, 39.9500, 116.4500, "天安门东", "北京站");
        // Assigns the shuttle driver to the call, so the order has a driver to complain about.
        StubServer.shuttleDriver("meetHet", shuttleDriver, num);
        // The first order of page 1 is read through the API and passed to the detail screen.
        Order order = call(OrderApi.getOrderPage(caller, 2, 1, 1)).get(0);
        UserOrderDetailActivity d = open(UserOrderDetailActivity.class,
                new Intent().putExtra("data", order).putExtra("position", 0).putExtra("type", 1));
        withText(d, "投诉").performClick();
        Intent next = nextStarted(d);
        // The complaint is about the shuttle driver, not the signed-in user.
        assertEquals(shuttleDriver, next.getStringExtra("id"));
        UserComplaintActivity c = open(UserComplaintActivity.class, next);
        c.rbtn_other.setChecked(true);
        type(c, R.id.et_content, "车内吸烟");
        assertEquals("投诉已提交", toastAfter(() -> click(c, R.id.tv_action)));
        assertTrue(c.isFinishing());
    }

    @Test
    public void shuttleComplaintNeedsReasonAndOtherNeedsText() {
        signedInDriver("13800000001", 2);
        UserComplaintActivity c = open(UserComplaintActivity.class, new Intent().putExtra("id", "1001").putExtra("orderId", "1"));
        assertEquals("请选择至少一项投诉原因！", toastAfter(() -> click(c, R.id.tv_action)));
        c.rbtn_other.setChecked(true);
        assertEquals("请输入其他投诉的具体原因！", toastAfter(() -> click(c, R.id.tv_action)));
        assertFalse(c.isFinishing());
    }
}
