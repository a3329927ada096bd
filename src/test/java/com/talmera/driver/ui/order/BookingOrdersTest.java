package com.talmera.driver.ui.order;

import static com.talmera.driver.ui.order.MyOrdersTest.text;
import static com.talmera.driver.ui.order.TripTest.call;
import static com.talmera.driver.ui.order.TripTest.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.net.OrderApi;

import org.junit.Before;
import org.junit.Test;

import stubserver.Platform;
import stubserver.StubServer;

/** The booking orders and what the driver does with one. */
public class BookingOrdersTest extends JobTest {

    /**
     * Set per test; the car-wash test replaces it with its own driver.
     */
    String driver;

    @Before
    public void signIn() {
        driver = signedInDriver("13800000001", 1);
    }

    /** A passenger books an express ride and the driver grabs it. Returns the order number. */
    String booked() {
        // A type-1 booking from one fixed point to another; the driver grabs it through the API,
        // so the list starts with an assigned order.
        String num = StubServer.createPassengerOrder(1, Platform.BOOKING, 39.9100, 116.4000, 39.9500, 116.4500, "王府井", "国贸");
        call(OrderApi.robOrder("app/markOrderD/robMarkOrder", num, driver));
        return num;
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.mRecyclerView);
    }

    /** Presses an action of the first row, once the list shows it in this status. */
    static void act(RecyclerView rv, String status, int action) {
        // More than one child is required because the footer is a row too, and the first row must
        // reach the status, since the list loads asynchronously.
        waitFor(() -> rv.getChildCount() > 1 && status.equals(text(rv.getChildAt(0), R.id.tv_status)));
        rv.getChildAt(0).findViewById(action).performClick();
    }

    @Test
    public void startsBookedTripThenDeletesItOnceDone() {
        String num = booked();
        BookingOrderListActivity a = open(BookingOrderListActivity.class, new Intent());
        RecyclerView rv = list(a);
        act(rv, "待出行", R.id.tv_action);
        // A booked trip that has not started can still be cancelled from its row.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_action_cancel).getVisibility());
        // Starting asks for confirmation.
        assertEquals("行程已开始", toastAfter(TripTest::confirm));
        Intent trip = nextStarted(a);
        assertEquals(DrivingStateActivity.class.getName(), trip.getComponent().getClassName());
        // Type 1 marks a trip started from the booking list.
        assertEquals(1, trip.getIntExtra("type", 0));
        assertEquals(num, ((DrivingOrder) trip.getParcelableExtra("data")).getOrdernum());

        // An OK result makes the list reload, and the row then shows the trip as under way.
        shadowOf(a).receiveResult(trip, Activity.RESULT_OK, null);
        act(rv, "行程进行中", R.id.tv_action);
        assertEquals(DrivingStateActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // The rest of the trip is driven through the API.
        call(OrderApi.arriveAtStart(driver, num));
        call(OrderApi.pickUpPassenger(driver, num, "116.4000,39.9100"));
        call(OrderApi.completeOrder(driver, num));
        StubServer.passengerPays(num);
        RecyclerView done = list(open(BookingOrderListActivity.class, new Intent()));
        assertEquals("订单已删除", toastAfter(() -> act(done, "待评价", R.id.tv_action)));
        // Only the footer is left after the delete.
        assertEquals(1, done.getAdapter().getItemCount());
    }

    @Test
    public void finishedBookingKeepsItsTimeAndPaysTheServiceFeeFromTheList() {
        // Gives the balance enough to pay the service fee below.
        StubServer.rechargePaid(driver, 50);
        String num = booked();
        RecyclerView booking = list(open(BookingOrderListActivity.class, new Intent()));
        waitFor(() -> booking.getChildCount() > 1 && "待出行".equals(text(booking.getChildAt(0), R.id.tv_status)));
        // The booked time is kept so it can be compared once the trip is over.
        String time = text(booking.getChildAt(0), R.id.tv_time);
        call(OrderApi.startTrip(driver, num, 1));
        call(OrderApi.arriveAtStart(driver, num));
        call(OrderApi.pickUpPassenger(driver, num, "116.4000,39.9100"));
        call(OrderApi.completeOrder(driver, num));
        // A cash payment leaves the service fee owing, shown as a pay-now action on the row.
        StubServer.passengerPaysCash(num);
        BookingOrderListActivity a = open(BookingOrderListActivity.class, new Intent());
        RecyclerView rv = list(a);
        waitFor(() -> rv.getChildCount() > 1 && "立即支付".equals(text(rv.getChildAt(0), R.id.tv_action)));
        assertEquals(time, text(rv.getChildAt(0), R.id.tv_time));
        rv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        Intent next = nextStarted(a);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailActivity d = open(OrderDetailActivity.class, next);
        assertEquals("支付成功", toastAfter(() -> click(d, R.id.rl_pay)));
        d.finish();
        // Passing the detail screen's result back makes the row switch to delete.
        shadowOf(a).receiveResult(next, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        waitFor(() -> "删除订单".equals(text(rv.getChildAt(0), R.id.tv_action)));
    }

    @Test
    public void cancelsBookedOrder() {
        booked();
        BookingOrderListActivity a = open(BookingOrderListActivity.class, new Intent());
        RecyclerView rv = list(a);
        act(rv, "待出行", R.id.tv_action_cancel);
        assertEquals("订单已取消", toastAfter(TripTest::confirm));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void carWashDriverCancelsBookedOrder() {
        // A type-3 driver, replacing the one signed in before the test.
        driver = signedInDriver("13800000002", 3);
        String num = StubServer.createPassengerOrder(3, Platform.BOOKING, 39.9100, 116.4000, 39.9500, 116.4500, "王府井", "国贸");
        call(OrderApi.robOrder("app/markOrderD/robMarkOrder", num, driver));
        RecyclerView rv = list(open(BookingOrderListActivity.class, new Intent()));
        act(rv, "待出行", R.id.tv_action_cancel);
        assertEquals("订单已取消", toastAfter(TripTest::confirm));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void loadsNextPageAtTheEndOfTheList() {
        // 11 orders: the first page shows 10 plus the footer, 11 items; the next page adds 1,
        // making 12.
        for (int k = 0; k < 11; k++) {
            booked();
        }
        BookingOrderListActivity a = open(BookingOrderListActivity.class, new Intent());
        RecyclerView rv = list(a);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        scrollToEnd(rv);
        // A second scroll to the end finds no further page, and the count stays at 12.
        waitFor(() -> withText(a, "没有更多了") != null);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    /** Drags the list to its last row and lets it come to rest, as the driver's swipe does. */
    static void scrollToEnd(RecyclerView rv) {
        // Jumping alone leaves the list idle, so it waits until the last row is really shown, then
        // scrolls briefly and stops, giving the scroll-then-rest sequence of a swipe.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> rv.getChildAdapterPosition(rv.getChildAt(rv.getChildCount() - 1)) == rv.getAdapter().getItemCount() - 1);
        rv.smoothScrollBy(0, 10);
        rv.stopScroll();
    }
}
