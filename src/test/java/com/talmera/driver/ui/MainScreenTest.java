package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.TimeUtils;
import com.dralalia.xldutils.view.TitleBar;
import com.iflytek.cloud.SpeechSynthesizer;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.service.CoreService;
import com.talmera.driver.net.service.KOJobService;
import com.talmera.driver.ui.more.MoreActivity;
import com.talmera.driver.ui.order.BookingOrderListActivity;
import com.talmera.driver.ui.order.CarPoolStateActivity;
import com.talmera.driver.ui.order.DrivingStateActivity;
import com.talmera.driver.ui.order.OrderListActivity;
import com.talmera.driver.ui.userInfo.UserInfoActivity;
import com.talmera.driver.ui.wallet.MineWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import stubserver.Platform;
import stubserver.StubServer;

/** The main screen, pushed orders, resuming a trip and a forced logout. */
public class MainScreenTest extends JobTest {

    static final String A = "北京西站";
    static final String B = "首都机场T3";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Destroyed after every test, and replaced whenever online() runs again.
     */
    ServiceController<CoreService> core;
    String driver;

    @After
    public void stopService() {
        // Null when a test never started the service or has already destroyed it.
        if (core != null) {
            core.destroy();
        }
    }

    /** A signed-in approved driver on the main screen, permissions granted, the push line up as the system would bring it. */
    MainActivity signedIn(String phone, int role) {
        driver = signedInDriver(phone, role);
        // Granted before opening, so the screen goes on instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // getNextStartedService removes what it returns. Draining here leaves only the services
        // this screen starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // services an earlier screen started
        }
        return online(open(MainActivity.class, new Intent()));
    }

    /** The system's part: create the started job service, run its scheduled job, then the service that starts. */
    MainActivity online(MainActivity a) {
        // The first service the screen starts must be the job service.
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(KOJobService.class.getName(), job.getComponent().getClassName());
        // The job is run by hand, with no parameters. Running it starts the core service taken
        // next.
        Robolectric.buildService(KOJobService.class, job).create().get().onStartJob(null);
        // Only one core service, and with it one push line, may be live at a time.
        if (core != null) {
            core.destroy();
        }
        core = Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The stub must see the driver before the screen's status is checked.
        waitFor(() -> StubServer.isOnline(driver));
        waitFor(() -> text(a, R.id.tv_work_status).equals("上班"));
        return a;
    }

    /**
     * Goes on duty from the main screen, so pushed orders reach it.
     */
    MainActivity onDuty(String phone, int role) {
        MainActivity a = signedIn(phone, role);
        click(a, R.id.tv_work_status);
        waitFor(() -> text(a, R.id.tv_work_status).equals("下班"));
        return a;
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean orderShown(MainActivity a) {
        return a.findViewById(R.id.ll_new_order).getVisibility() == View.VISIBLE;
    }

    /**
     * From A to B. The stub returns the new order's number.
     */
    static String order(int role, int kind) {
        return StubServer.createPassengerOrder(role, kind, 39.8949, 116.3214, 40.0799, 116.6031, A, B);
    }

    /** Waits for the alert dialog with this message. */
    static AlertDialog alert(String message) {
        // Dialogs may appear after this call, so all shown ones are scanned on every poll and only
        // a showing one with this exact message counts.
        final AlertDialog[] d = new AlertDialog[1];
        waitFor(() -> {
            for (android.app.Dialog x : ShadowDialog.getShownDialogs()) {
                if (x instanceof AlertDialog && x.isShowing()
                        && message.equals(((TextView) x.findViewById(android.R.id.message)).getText().toString())) {
                    d[0] = (AlertDialog) x;
                }
            }
            return d[0] != null;
        });
        return d[0];
    }

    /** Lets a call the test makes for its arrangement finish. */
    static void call(Observable<?> o) {
        // Only an emitted item sets the flag. An observable that errors or completes empty leaves
        // it false.
        final boolean[] done = new boolean[1];
        o.subscribe(x -> done[0] = true);
        waitFor(() -> done[0]);
    }

    // ---------------------------------------------------------------- main screen

    @Test
    public void dashboardGoToWorkLocationAndRefresh() throws Exception {
        MainActivity a = signedIn("13800000001", 1);
        // The label ends in two full-width spaces.
        waitFor(() -> text(a, R.id.tv_status).equals("抢单:0　　"));
        assertEquals("待接单", text(a, R.id.tv_order_status));
        List<String> sent = new ArrayList<>();
        // This sees every message the app sends on the push line.
        EventBus.getInstance().register(CoreService.ACTION, String.class).subscribe(sent::add);
        assertEquals("上班成功", toastAfter(() -> click(a, R.id.tv_work_status)));
        assertEquals("接单中", text(a, R.id.tv_order_status));
        // Five seconds of main-looper time let the periodic location report go out. It must carry
        // this driver's id and the host's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.contains("\"method\":\"EXP_DRIVER_LOCATION\"")
                && s.contains("\"lat\":39.908823") && s.contains("\"id\":\"" + driver + "\"")));
        assertEquals("下班成功", toastAfter(() -> click(a, R.id.tv_work_status)));
        assertEquals("上班", text(a, R.id.tv_work_status));
        // an order taken meanwhile shows after pull to refresh
        call(OrderApi.robOrder("app/exprescarpu/robOrder", order(1, Platform.LIVE), driver));
        // There is no public way to fire a pull-to-refresh. This reads the layout's private
        // listener field by name, so renaming that field in the library breaks the test.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.mSwipeRefreshLayout))).onRefresh();
        waitFor(() -> text(a, R.id.tv_status).equals("抢单:1　　"));
    }

    @Test
    public void eachRoleGoesOnDutyGetsItsPushesAndGrabs() {
        // Each pass signs in a new driver whose phone ends in the role, e.g. 13800000002. online()
        // replaces the previous core service.
        for (int role : new int[]{0, 2, 3, 4}) {
            MainActivity a = onDuty("1380000000" + role, role);
            // Role 3 is not sent a booking.
            if (role != 3) {
                // a booking (the *_MARK push) is taken on the role's booking path and leaves the panel
                order(role, Platform.BOOKING);
                waitFor(() -> orderShown(a));
                click(a, R.id.tv_order_status);
                waitFor(() -> !orderShown(a));
            }
            String no = order(role, Platform.LIVE);
            waitFor(() -> orderShown(a));
            assertEquals(B, text(a, R.id.tv_end_address));
            click(a, R.id.tv_order_status);
            Intent next = nextStarted(a);
            assertEquals(DrivingStateActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(no, ((DrivingOrder) next.getParcelableExtra("data")).getOrdernum());
        }
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        MainActivity a = signedIn("13800000001", 1);
        TitleBar bar = a.findViewById(R.id.titleBar);
        // Title bar buttons 0 and 1 are the left and right entries.
        bar.getButton(0).performClick();
        assertEquals(MoreActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        bar.getButton(1).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.ll_wallet);
        assertEquals(MineWalletActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.tv_order);
        assertEquals(OrderListActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.tv_booking_order);
        assertEquals(BookingOrderListActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void lockedAccountIsSignedOut() {
        signedInDriver("13800000001", 1);
        // Locked before the screen opens, so the first status check is refused.
        StubServer.lock("13800000001");
        // granted, so the only screen it starts is the one the lock brings
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity a = open(MainActivity.class, new Intent());
        Intent next = nextStarted(a);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("你的账户已锁定！暂时无法使用服务！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void closedMainScreenTakesNoMorePushes() {
        signedInDriver("13800000001", 1);
        // A marker id, so any message the destroyed screen still sends can be spotted.
        AppUtils.put("userId", "closed-screen");
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().stop().destroy();
        List<String> sent = new ArrayList<>();
        Observable<String> send = EventBus.getInstance().register(CoreService.ACTION, String.class);
        send.subscribe(sent::add);
        EventBus.getInstance().post(CoreService.ACTION_RECEIVE, "{\"method\":\"PING\",\"code\":0,\"msg\":\"PING\",\"con\":{}}");
        // Runs everything queued on the main looper, so a late answer would be caught.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getInstance().unregister(CoreService.ACTION, send);
        // Nothing sent may carry the marker.
        assertTrue(sent.toString(), sent.stream().noneMatch(m -> m.contains("closed-screen")));
    }

    @Test
    public void pushLineSendsWhatCameBeforeItAndComesBackWhenTheServerClosesIt() {
        // Pushes can arrive on another thread while waitFor reads the list.
        List<String> received = new CopyOnWriteArrayList<>();
        Observable<String> receive = EventBus.getInstance().register(CoreService.ACTION_RECEIVE, String.class);
        receive.subscribe(received::add);
        // Started directly, without the job, so the post below comes before any connection exists.
        core = Robolectric.buildService(CoreService.class, new Intent(app, CoreService.class)).create().startCommand(0, 1);
        // posted before there is any connection: it goes out once the line is up
        EventBus.getInstance().post(CoreService.ACTION, "{\"method\":\"OK\",\"code\":0,\"msg\":\"SUCCESS\",\"con\":{\"id\":\"早到\",\"token\":\"t\"}}");
        waitFor(() -> StubServer.isOnline("早到"));
        // Cleared so that only messages from after the reset count.
        received.clear();
        // Closes the line from the server side.
        StubServer.reset();
        // the service connects again by itself and hears the new line's PING
        waitFor(() -> received.stream().anyMatch(m -> m.contains("PING")));
        EventBus.getInstance().unregister(CoreService.ACTION_RECEIVE, receive);
    }

    @Test
    public void deniedLocationClosesTheScreen() {
        signedInDriver("13800000001", 1);
        MainActivity a = open(MainActivity.class, new Intent());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // the system's part: the driver refused
        a.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_DENIED});
        alert("本应用需要使用访问您的位置信息，否则无法正常使用！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
    }

    // ---------------------------------------------------------------- pushed orders

    @Test
    public void expressOrderIsAnnouncedAndGrabbed() {
        MainActivity a = onDuty("13800000001", 1);
        // Cleared so that only this order's announcement is checked.
        SpeechSynthesizer.SPOKEN.clear();
        // an order push that fails to parse is dropped, and the pushes after it still come
        EventBus.getInstance().post(CoreService.ACTION_RECEIVE, "{\"method\":\"EXP_DRIVER_PLUSH\",\"code\":0,\"con\":{\"orderType\":0,\"startlat\":\"?\"}}");
        String no = order(1, Platform.LIVE);
        waitFor(() -> orderShown(a));
        assertEquals(A, text(a, R.id.tv_start_address));
        assertEquals(B, text(a, R.id.tv_end_address));
        String distance = text(a, R.id.tv_distance);
        // from the driver at the host's position to A, not from A to B
        assertEquals("距您约6.67公里", distance);
        // The distance text is appended directly after B, with no separator.
        assertTrue(SpeechSynthesizer.SPOKEN.toString(), SpeechSynthesizer.SPOKEN.contains("您收到新的快车普通订单，从" + A + "出发，去往" + B + distance));
        click(a, R.id.tv_order_status);
        Intent next = nextStarted(a);
        assertEquals(DrivingStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(no, ((DrivingOrder) next.getParcelableExtra("data")).getOrdernum());
        waitFor(() -> !orderShown(a));
    }

    @Test
    public void carpoolOrderOpensTheCarpoolTrip() {
        MainActivity a = onDuty("13800000001", 1);
        order(1, Platform.CARPOOL);
        waitFor(() -> orderShown(a));
        // The carpool marker shows on the order panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_car_pool).getVisibility());
        click(a, R.id.tv_order_status);
        assertEquals(CarPoolStateActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void bookingOrderIsTakenAndDismissed() {
        MainActivity a = onDuty("13800000001", 1);
        SpeechSynthesizer.SPOKEN.clear();
        // The booking is set one hour (3 600 000 ms) after creation. It is formatted from either
        // bound, since a change of formatted time can fall between them.
        long before = System.currentTimeMillis() + 3600000L;
        order(1, Platform.BOOKING);
        long after = System.currentTimeMillis() + 3600000L;
        waitFor(() -> orderShown(a));
        // the booked time, an hour ahead
        String rest = ",从" + A + "出发,去往" + B + text(a, R.id.tv_distance);
        String spoken = SpeechSynthesizer.SPOKEN.get(0);
        assertTrue(spoken, spoken.equals("您收到新的预约订单,预约时间" + TimeUtils.formatDate(before) + rest)
                || spoken.equals("您收到新的预约订单,预约时间" + TimeUtils.formatDate(after) + rest));
        click(a, R.id.tv_order_status);
        waitFor(() -> !orderShown(a));
        // Taking a booking starts no trip screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void lostGrabDismissesTheOrder() {
        MainActivity a = onDuty("13800000001", 1);
        String no = order(1, Platform.LIVE);
        waitFor(() -> orderShown(a));
        StubServer.cancelPassengerOrder(no);
        assertEquals("订单已被其他司机抢走", toastAfter(() -> click(a, R.id.tv_order_status)));
        waitFor(() -> !orderShown(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void queuedOrdersShowOneAtATimeFor20Seconds() {
        MainActivity a = onDuty("13800000001", 1);
        StubServer.createPassengerOrder(1, Platform.LIVE, 39.8949, 116.3214, 40.0799, 116.6031, A, B);
        waitFor(() -> orderShown(a));
        // This arrives while the first order is on show and is held back.
        StubServer.createPassengerOrder(1, Platform.LIVE, 39.9, 116.4, 40.0, 116.5, "王府井", "国贸");
        // At 19 seconds the first order is still shown. One more second passes the 20 s limit, and
        // the second order replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(A, text(a, R.id.tv_start_address));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(a, R.id.tv_start_address).equals("王府井"));
        click(a, R.id.tv_closeOrderView);
        assertTrue(!orderShown(a));
        // Closing the panel leaves the driver on duty.
        assertEquals("下班", text(a, R.id.tv_work_status));
    }

    // ---------------------------------------------------------------- resuming a trip

    @Test
    public void unfinishedTripIsResumedAtStart() {
        driver = signedInDriver("13800000001", 1);
        call(OrderApi.startWork("app/express/work/start", driver, 39.9, 116.4));
        String no = order(1, Platform.LIVE);
        call(OrderApi.robOrder("app/exprescarpu/robOrder", no, driver));
        // Taken before the arrival call, so it bounds the wait start from below.
        long arrival = System.currentTimeMillis();
        call(OrderApi.arriveAtStart(driver, no));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity a = open(MainActivity.class, new Intent());
        alert("您有进行中的行程，是否进入？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(a);
        assertEquals(DrivingStateActivity.class.getName(), next.getComponent().getClassName());
        // The resumed trip is opened with type 1.
        assertEquals(1, next.getIntExtra("type", 0));
        DrivingOrder order = next.getParcelableExtra("data");
        assertEquals(no, order.getOrdernum());
        // the wait counts from the driver's arrival, not from the order
        assertTrue(order.getStartWaitTime() >= arrival && order.getStartWaitTime() <= System.currentTimeMillis());
    }

    @Test
    public void unfinishedCarpoolIsResumedAtStart() {
        driver = signedInDriver("13800000001", 1);
        call(OrderApi.startWork("app/express/work/start", driver, 39.9, 116.4));
        // Carpool grabs go through a different path from live orders.
        call(OrderApi.robOrder("app/express/driver/robOrder", order(1, Platform.CARPOOL), driver));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity a = open(MainActivity.class, new Intent());
        alert("您有进行中的行程，是否进入？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(a);
        assertEquals(CarPoolStateActivity.class.getName(), next.getComponent().getClassName());
        // The carpool screen gets a list holding the one grabbed order.
        assertEquals(1, next.getParcelableArrayListExtra("data").size());
    }

    // ---------------------------------------------------------------- forced logout

    @Test
    public void signInOnAnotherDeviceForcesLogout() throws Exception {
        MainActivity a = signedIn("13800000001", 1);
        // A second connection sign-in with the same driver id but another token, as another phone
        // would send.
        try (Socket other = new Socket("127.0.0.1", StubServer.PUSH_PORT)) {
            OutputStream out = other.getOutputStream();
            out.write(("{\"method\":\"OK\",\"code\":0,\"msg\":\"SUCCESS\",\"con\":{\"id\":\"" + driver
                    + "\",\"role\":1,\"token\":\"other-phone\"}}\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Checked while the second connection is still open.
            Intent popup = nextStarted(a);
            assertEquals(OtherLoginActivity.class.getName(), popup.getComponent().getClassName());
        }
        // the push service is paused and its job cancelled
        assertTrue(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().isEmpty());
        List<String> stopped = new ArrayList<>();
        // Drains every stopped service, since the one sought may not come first.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(CoreService.class.getName()));
        OtherLoginActivity p = open(OtherLoginActivity.class, new Intent());
        p.onBackPressed();
        // Back is ignored: the popup stays until its button is pressed.
        assertTrue(!p.isFinishing());
        click(p, R.id.tv_action);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The popup's result is handed to the main screen by hand. The main screen then closes.
        shadowOf(a).receiveResult(new Intent(a, OtherLoginActivity.class), android.app.Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        // the system destroys the stopped service; signing in again brings the driver back on line
        core.destroy();
        core = null;
        // Waiting until the stub drops the driver keeps online() below from passing on the old
        // line.
        waitFor(() -> !StubServer.isOnline(driver));
        Intent main = signsInToMain("13800000001", "secret1");
        while (shadowOf(app).getNextStartedService() != null) {
            // services the earlier screens started
        }
        online(open(MainActivity.class, main));
    }
}
