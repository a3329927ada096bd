package com.talmera.driver.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.talmera.driver.R;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.net.service.CoreService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.Platform;
import stubserver.StubServer;

public class CarPoolStateTest extends TripTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void carpoolTripTakesASecondPassenger() {
        String id = driver("13800000021", 1);
        pushLine(id);
        DrivingOrder first = grab(id, 1, Platform.CARPOOL);
        CarPoolStateActivity a = open(CarPoolStateActivity.class, new Intent().putExtra("data", first));
        TextView tips = (TextView) a.findViewById(R.id.tv_tips);
        // The first pickup is named by the start place and the passenger's name.
        assertEquals("去王府井接" + first.getUname(), tips.getText().toString());

        // Clears earlier speech, so the announcement of the new order is the first entry.
        SpeechSynthesizer.SPOKEN.clear();
        // A second carpool order for the same driver type arrives while the trip runs.
        StubServer.createPassengerOrder(1, Platform.CARPOOL, 39.9130, 116.3750, 39.9360, 116.4550, "西单", "三里屯");
        waitFor(() -> a.findViewById(R.id.rl_two_passenger).getVisibility() == View.VISIBLE);
        assertEquals("您收到新的拼车订单，从西单出发，去往三里屯", SpeechSynthesizer.SPOKEN.get(0));

        // Each step moves the trip on and returns the next label; three steps take a passenger
        // from pickup to the end of billing.
        assertEquals("已到达乘客上车点", step(a));
        assertEquals("开始计费", step(a));
        assertEquals("结束计费", step(a));
        Intent next = nextStarted(a);
        assertEquals(CarPoolSettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getOrdernum(), ((DrivingOrder) next.getParcelableExtra("order")).getOrdernum());
        CarPoolSettlementActivity settled = open(CarPoolSettlementActivity.class, next);
        // The first passenger's fare, still unpaid.
        assertEquals("10.00元", text(settled, R.id.tv_price));
        assertEquals("订单状态:未支付", text(settled, R.id.tv_order_status));
        // With another passenger waiting, the action leads to the next stop; after the last
        // passenger it reads done.
        assertEquals("前往下一站", text(settled, R.id.tv_action));
        click(settled, R.id.tv_action);
        // The settlement result is handed back to the trip screen by hand.
        shadowOf(a).receiveResult(next, shadowOf(settled).getResultCode(), null);

        // After the first passenger, the trip turns to the second pickup.
        assertTrue(tips.getText().toString().startsWith("去西单接"));
        step(a);
        step(a);
        step(a);
        next = nextStarted(a);
        settled = open(CarPoolSettlementActivity.class, next);
        assertEquals("完成", text(settled, R.id.tv_action));
        click(settled, R.id.tv_action);
        shadowOf(a).receiveResult(next, shadowOf(settled).getResultCode(), null);
        // Once the last passenger is settled, the trip screen ends with OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void passengerCancelPushEndsTheTrip() {
        String id = driver("13800000023", 1);
        pushLine(id);
        DrivingOrder order = grab(id, 1, Platform.CARPOOL);
        CarPoolStateActivity a = open(CarPoolStateActivity.class, new Intent().putExtra("data", order));
        assertEquals("用户已取消订单！", toastAfter(() -> StubServer.cancelPassengerOrder(order.getOrdernum())));
        // Result code 10 marks a cancelled trip, both when the passenger cancels and when the
        // driver does.
        assertEquals(10, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void closedScreenTakesNoMorePushes() {
        String id = driver("13800000024", 1);
        pushLine(id);
        DrivingOrder order = grab(id, 1, Platform.CARPOOL);
        // The screen is fully torn down before the cancel is pushed.
        CarPoolStateActivity a = Robolectric.buildActivity(CarPoolStateActivity.class, new Intent().putExtra("data", order))
                .setup().pause().stop().destroy().get();
        List<String> pushed = new ArrayList<>();
        // A separate subscriber shows that the push did arrive, so the unchanged result is not for
        // lack of a push.
        EventBus.getInstance().register(CoreService.ACTION_RECEIVE, String.class).subscribe(pushed::add);
        StubServer.cancelPassengerOrder(order.getOrdernum());
        waitFor(() -> pushed.stream().anyMatch(s -> s.contains("GU_PUSH_CANCEL_ORDER")));
        // Lets any handler posted by the push run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void cancellingTheOnlyOrderEndsTheTrip() {
        String id = driver("13800000022", 1);
        CarPoolStateActivity a = open(CarPoolStateActivity.class, new Intent().putExtra("data", grab(id, 1, Platform.CARPOOL)));
        withText(a, "取消订单").performClick();
        assertEquals("订单已取消", toastAfter(TripTest::confirm));
        assertEquals(10, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
