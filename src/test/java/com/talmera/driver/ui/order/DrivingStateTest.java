package com.talmera.driver.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.net.service.CoreService;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.R;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.OrderExpense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import stubserver.Platform;
import stubserver.StubServer;

public class DrivingStateTest extends TripTest {

    static String text(DrivingStateActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String title(DrivingStateActivity a) {
        return a.getTitleView().getText().toString();
    }

    /** The trip screen up before the device's first fix comes in. */
    static DrivingStateActivity beforeFirstFix(Intent data) throws Exception {
        // Only create() has run, so the location client exists but start() has not yet run.
        // Stopping it here keeps the screen without a fix until a test clicks tv_request_location.
        ActivityController<DrivingStateActivity> c = Robolectric.buildActivity(DrivingStateActivity.class, data).create();
        // The private field is reached by its name, so renaming "locationClient" breaks this
        // helper at run time, not at compile time.
        Field client = DrivingStateActivity.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        ((AMapLocationClient) client.get(c.get())).stopLocation();
        return c.start().resume().visible().get();
    }

    @Test
    public void arrivalWaitsForTheFirstFix() throws Exception {
        String id = driver("13800000009", 2);
        DrivingStateActivity a = beforeFirstFix(new Intent().putExtra("data", grab(id, 2, Platform.LIVE)));
        // With no fix yet, the action only shows a toast, and the title stays at the pickup stage.
        assertEquals("正在获取您的位置，请稍后再试！", toastAfter(() -> click(a, R.id.tv_action)));
        assertEquals("去接客户", title(a));
        // One fix is enough for the same action to go through.
        click(a, R.id.tv_request_location);
        assertEquals("已到达乘客上车点", step(a));
    }

    @Test
    public void resumedTripEndsBillingOnceLocated() throws Exception {
        String id = driver("13800000010", 0);
        String num = grab(id, 0, Platform.LIVE).getOrdernum();
        // Arriving and starting billing happen on the server only, so the screen opens mid-trip
        // from getCurrentOrder.
        call(OrderApi.arrive("app/expert/driver/arrive", id, num, 39.91, 116.40));
        call(OrderApi.startBilling("app/expert/driver/startBilling", id, num));
        DrivingOrder order = call(OrderApi.getCurrentOrder(id));
        DrivingStateActivity a = beforeFirstFix(new Intent().putExtra("data", order).putExtra("type", 1));
        assertEquals("服务中", title(a));
        // A resumed trip also waits for a fix before billing can end.
        assertEquals("正在获取您的位置，请稍后再试！", toastAfter(() -> click(a, R.id.tv_action)));
        click(a, R.id.tv_request_location);
        click(a, R.id.tv_action);
        confirm();
        assertEquals(SettlementOrderActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void specialCarTripRunsFromPickupToSettlement() {
        String id = driver("13800000001", 0);
        pushLine(id);
        DrivingOrder order = grab(id, 0, Platform.LIVE);
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", order));
        assertEquals("去接客户", title(a));
        assertEquals("去王府井接" + order.getUname(), text(a, R.id.tv_tips));
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // The route from the first fix is on the map before the first step is pressed.
        waitFor(() -> !map.getPolylines().isEmpty());

        assertEquals("已到达乘客上车点", step(a));
        assertEquals("等候客户", title(a));
        assertEquals("开始计费", step(a));
        assertEquals("服务中", title(a));
        // withText sees only visible views, so null means the cancel option is hidden while in
        // service.
        assertNull(withText(a, "取消订单"));

        // The car reaches the destination; the next fix asks the server for the fare, which pushes it back.
        AMapLocationClient.setHostPosition(39.950123, 116.450456, "国贸");
        click(a, R.id.tv_request_location);
        // The price reads "0.00元" until the server's push arrives, so a change in the text marks
        // the push.
        waitFor(() -> !text(a, R.id.tv_driving_price).equals("0.00元"));
        String fare = text(a, R.id.tv_driving_price);

        click(a, R.id.tv_action);
        confirm();
        Intent next = nextStarted(a);
        assertEquals(SettlementOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getOrdernum(), next.getStringExtra("orderNum"));
        OrderExpense total = (OrderExpense) next.getSerializableExtra("total");
        // The settlement total must equal the shown fare, formatted with two decimals and 元.
        assertEquals(fare, String.format("%.2f元", total.getSeeMoney()));
        // Pickup to the host position above is about 4.4 km north and 4.3 km east, roughly 6 km,
        // which is over 5.
        assertTrue(total.getMileage() > 5);
        // The confirmed cost ends the trip.
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tripOpensOnTheDriversLastPosition() {
        // MainActivity keeps its last fix with the latitude in KApplication.longitude and the longitude in KApplication.latitude.
        String id = driver("13800000005", 2);
        Intent data = new Intent().putExtra("data", grab(id, 2, Platform.LIVE));
        KApplication.longitude = 39.908823;
        KApplication.latitude = 116.397470;
        // Only created: the first fix, and the route it brings, are still to come.
        DrivingStateActivity a = Robolectric.buildActivity(DrivingStateActivity.class, data).create().get();
        // LatLng takes latitude first, so the target matches the two fields in the order they were
        // set.
        assertEquals(new LatLng(39.908823, 116.397470), ((MapView) a.findViewById(R.id.map)).getMap().getCameraPosition().target);
    }

    @Test
    public void taxiTripResumedAfterBillingGoesToFareEntry() {
        String id = driver("13800000006", 4);
        String num = grab(id, 4, Platform.LIVE).getOrdernum();
        call(OrderApi.arrive("app/taxicarpu/arrive", id, num, 39.91, 116.40));
        call(OrderApi.startBilling("app/taxicarpu/startcharg", id, num));
        // Unlike arrive, the coordinates here go longitude first.
        call(OrderApi.stopBilling("app/taxicarpu/endcharg", id, num, 0, 116.45, 39.95, 116.45, 39.95));
        // MainActivity's way back into an unfinished trip.
        DrivingOrder order = call(OrderApi.getCurrentOrder(id));
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", order).putExtra("type", 1));
        // Billing has already stopped, so opening the screen goes straight to fare entry and
        // finishes it.
        Intent next = nextStarted(a);
        assertEquals(TaxiSettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(num, next.getStringExtra("orderNum"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void passengerCancelPushClosesTheTrip() {
        String id = driver("13800000002", 2);
        pushLine(id);
        DrivingOrder order = grab(id, 2, Platform.LIVE);
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", order));
        // The cancellation comes over the push line, so pushLine must have run before it.
        assertEquals("用户已取消订单！", toastAfter(() -> StubServer.cancelPassengerOrder(order.getOrdernum())));
        // A cancelled trip leaves result code 10, whoever cancels it.
        assertEquals(10, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void taxiDriverSendsItsLocationOnTheWayToThePassenger() {
        String id = driver("13800000008", 4);
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", grab(id, 4, Platform.LIVE)));
        List<String> sent = new ArrayList<>();
        // This collects every message posted for the push service to send. Only sending is
        // checked, so no push line is started.
        EventBus.getInstance().register(CoreService.ACTION, String.class).subscribe(sent::add);
        click(a, R.id.tv_request_location);
        // The check needs both the method and this driver's id, so other traffic cannot satisfy
        // it.
        waitFor(() -> sent.stream().anyMatch(s -> s.contains("\"method\":\"TAXI_DRIVER_LOCATION\"") && s.contains("\"id\":\"" + id + "\"")));
    }

    @Test
    public void expressDriverCancelsTheOrder() {
        String id = driver("13800000003", 1);
        DrivingOrder order = grab(id, 1, Platform.LIVE);
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", order));
        withText(a, "取消订单").performClick();
        assertEquals("订单已取消", toastAfter(TripTest::confirm));
        assertEquals(10, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void specialCarDriverCancelsWhileWaiting() {
        String id = driver("13800000007", 0);
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", grab(id, 0, Platform.LIVE)));
        // One step reaches the waiting stage, where cancelling is still offered.
        step(a);
        withText(a, "取消订单").performClick();
        assertEquals("订单已取消", toastAfter(TripTest::confirm));
        assertEquals(10, shadowOf(a).getResultCode());
    }

    @Test
    public void waitingDriverCannotNavigate() {
        String id = driver("13800000004", 2);
        DrivingStateActivity a = open(DrivingStateActivity.class, new Intent().putExtra("data", grab(id, 2, Platform.LIVE)));
        step(a);
        // Navigation is refused while the driver waits at pickup.
        assertEquals("您正在等待乘客上车，请在乘客上车后再执行导航操作！", toastAfter(() -> click(a, R.id.tv_guide)));
    }
}
