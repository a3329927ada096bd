package com.talmera.driver.ui.shuttleBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.net.service.CoreService;
import com.talmera.driver.ui.MainActivity;
import com.talmera.driver.ui.order.UserComplaintActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/** A designated driver calls the shuttle bus, follows the shuttle driver and pays. */
public class CallShuttleBusTest extends JobTest {

    /**
     * Set only by online(); stays null in tests that never go online, which is why teardown checks
     * it.
     */
    ServiceController<CoreService> core;

    @After
    public void stopService() {
        // Destroys the push service so it does not keep running into the next test.
        if (core != null) {
            core.destroy();
        }
    }

    /**
     * Clicks the first view whose text contains the label; with no match get(0) throws and the
     * test fails.
     */
    static void clickText(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The call screen, the pickup named after the nearest place around the map centre. */
    CallShuttleBusActivity callScreen() {
        // The start address is filled in later, from the place found around the map centre.
        // Callers read or replace it, so it has to be set first.
        CallShuttleBusActivity a = open(CallShuttleBusActivity.class, new Intent());
        waitFor(() -> text(a, R.id.startAddressView).startsWith("大厦("));
        return a;
    }

    /** Picks the destination through the address search, as the call screen asks for it. */
    void chooseDestination(CallShuttleBusActivity a, String keyword) {
        // The search opened from the destination view must carry type 1. A missing extra reads as
        // 0 and fails the check.
        assertEquals(1, chooseAddress(a, R.id.endAddressView, keyword).getIntExtra("type", 0));
    }

    /** Picks the address of this view through the address search; returns the search's intent. */
    Intent chooseAddress(CallShuttleBusActivity a, int view, String keyword) {
        click(a, view);
        // This same intent is passed back to receiveResult so the result reaches the request that
        // started the search.
        Intent search = nextStarted(a);
        SearchAddressActivity s = open(SearchAddressActivity.class, search);
        s.getTitleView().setText(keyword);
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.mRecyclerView);
        // More than one child means at least one tip is listed besides the footer.
        waitFor(() -> rv.getChildCount() > 1);
        rv.getChildAt(0).performClick();
        // Picking a tip must finish the search with a result, and that result is handed back to
        // the call screen here by hand.
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        return search;
    }

    /** The designated driver on line: MainActivity below the call screen, the push service up. */
    void online(String me) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before MainActivity opens so its location and phone-state use needs no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        open(MainActivity.class, new Intent());
        core = Robolectric.buildService(CoreService.class, new Intent(app, CoreService.class)).create().startCommand(0, 1);
        // The wait below passes only once the stub server counts this driver as on line.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> StubServer.isOnline(me));
    }

    @Test
    public void callsBusFollowsDriverToPayment() {
        String me = signedInDriver("13800000002", 2);
        StubServer.rechargePaid(me, 100);
        online(me);

        CallShuttleBusActivity a = callScreen();
        chooseDestination(a, "北京站");
        assertEquals("北京站", text(a, R.id.endAddressView));
        waitFor(() -> text(a, R.id.tv_price).startsWith("班车费用"));
        // Drops the four-character label and keeps the amount, e.g. "班车费用12.5" gives "12.5". It is
        // compared with the payment screen later.
        String fare = text(a, R.id.tv_price).substring(4);
        click(a, R.id.tv_call_car);
        waitFor(() -> "等待应答".equals(a.getTitleView().getText().toString()));
        // Back while the call waits for an answer must leave the call screen open.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        String bus = StubServer.createAccount("13800000003", "secret3", "王班车", 1);
        // The call just placed; the shuttle driver's account only exists after it.
        String orderNum = StubServer.lastOrderNum();
        // Each driver step is pushed only after the screen shows the previous one, so every state
        // is seen in order: meetHet, arrive, receive, complete.
        StubServer.shuttleDriver("meetHet", bus, orderNum);
        waitFor(() -> "司机服务中".equals(a.getTitleView().getText().toString()));
        assertTrue(((TextView) a.findViewById(R.id.tv_title)).getText().toString().startsWith("王班车"));
        StubServer.shuttleDriver("arrive", bus, orderNum);
        waitFor(() -> "司机已到达".equals(a.getTitleView().getText().toString()));
        StubServer.shuttleDriver("receive", bus, orderNum);
        waitFor(() -> "司机正在去往您的目的地！".equals(text(a, R.id.tv_tips)));
        StubServer.shuttleDriver("complete", bus, orderNum);
        // Completion opens payment for the same order and finishes the call screen.
        Intent pay = nextStarted(a);
        assertEquals(PayShuttleBusActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderNum, pay.getStringExtra("orderNum"));
        assertTrue(a.isFinishing());

        PayShuttleBusActivity p = open(PayShuttleBusActivity.class, pay);
        // The payment screen must charge exactly the fare quoted before the call.
        assertEquals(fare, text(p, R.id.tv_price));
        // Back is refused on the payment screen, so the ride cannot be left unpaid this way.
        p.onBackPressed();
        assertFalse(p.isFinishing());
        clickText(p, "投诉");
        Intent complaint = nextStarted(p);
        assertEquals(UserComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint is filed against the shuttle driver's account and this order.
        assertEquals(bus, complaint.getStringExtra("id"));
        assertEquals(orderNum, complaint.getStringExtra("orderId"));
        click(p, R.id.rl_pay);
        // Paying finishes the screen with RESULT_OK.
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    @Test
    public void callWithoutDestinationIsRefused() {
        signedInDriver("13800000002", 2);
        CallShuttleBusActivity a = callScreen();
        // With no destination there is no fare, so the call is refused with a toast.
        assertEquals("获取费用信息出错！请重新设置起点或终点，以获取费用信息！", toastAfter(() -> click(a, R.id.tv_call_car)));
    }

    @Test
    public void cancelWhileWaitingReturnsToIdle() {
        signedInDriver("13800000002", 2);
        CallShuttleBusActivity a = callScreen();
        chooseDestination(a, "北京站");
        waitFor(() -> text(a, R.id.tv_price).startsWith("班车费用"));
        click(a, R.id.tv_call_car);
        waitFor(() -> "等待应答".equals(a.getTitleView().getText().toString()));
        // Cancelling while waiting toasts, and the title returns to the state before the call.
        assertEquals("订单已取消", toastAfter(() -> clickText(a, "取消订单")));
        waitFor(() -> "确认呼叫".equals(a.getTitleView().getText().toString()));
    }

    @Test
    public void handPickedStartKeepsTheFare() {
        signedInDriver("13800000002", 2);
        CallShuttleBusActivity a = callScreen();
        chooseDestination(a, "北京站");
        waitFor(() -> text(a, R.id.tv_price).startsWith("班车费用"));
        chooseAddress(a, R.id.startAddressView, "西单");
        // the map's move to the chosen start settles after its 150 ms debounce
        long settled = System.currentTimeMillis() + 1000;
        // One second of wall clock leaves ample room over the 150 ms debounce.
        waitFor(() -> System.currentTimeMillis() > settled);
        // The fare must survive the map move caused by a start picked by hand.
        assertTrue(text(a, R.id.tv_price).startsWith("班车费用"));
    }

    @Test
    public void failedFixKeepsTheStart() {
        signedInDriver("13800000002", 2);
        CallShuttleBusActivity a = callScreen();
        String start = text(a, R.id.startAddressView);
        AMapLocation failed = new AMapLocation(0, 0, null);
        // Any non-zero error code marks the fix as failed; a failed fix must not replace the
        // start.
        failed.setErrorCode(12);
        a.onLocationChanged(failed);
        assertEquals(start, text(a, R.id.startAddressView));
    }

    @Test
    public void typingOnListsOnlyTheLastKeywordsTips() throws InterruptedException {
        SearchAddressActivity s = open(SearchAddressActivity.class, new Intent());
        // the second keyword is typed before the first one's tips are in
        s.getTitleView().setText("北京");
        Thread.sleep(400);
        s.getTitleView().setText("北京站");
        Thread.sleep(400);
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.mRecyclerView);
        waitFor(() -> rv.getChildCount() > 1);
        // three tips with a point, and the footer
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void tapAfterPullingToRefreshWaitsForTheTips() {
        SearchAddressActivity s = open(SearchAddressActivity.class, new Intent());
        s.getTitleView().setText("北京站");
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.mRecyclerView);
        waitFor(() -> rv.getChildCount() > 1);
        s.onRefresh();
        rv.scrollBy(0, 1);
        rv.getChildAt(0).performClick();
        // The tap right after a refresh must not pick anything; the search stays open until the
        // tips are back.
        assertFalse(s.isFinishing());
        waitFor(() -> rv.getChildCount() > 1);
    }

    @Test
    public void searchWithNoResultSaysSo() {
        SearchAddressActivity s = open(SearchAddressActivity.class, new Intent());
        // A lone space finds nothing, so the last child is the footer carrying the message.
        s.getTitleView().setText(" ");
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.mRecyclerView);
        waitFor(() -> "未搜索到结果！".equals(((TextView) rv.getChildAt(rv.getChildCount() - 1)).getText().toString()));
    }

    @Test
    public void takenCallShowsTheDriversRecordAndCanBeCancelled() {
        online(signedInDriver("13800000002", 2));
        CallShuttleBusActivity a = callScreen();
        chooseDestination(a, "北京站");
        waitFor(() -> text(a, R.id.tv_price).startsWith("班车费用"));
        click(a, R.id.tv_call_car);
        waitFor(() -> "等待应答".equals(a.getTitleView().getText().toString()));
        String mine = StubServer.lastOrderNum();
        // the shuttle driver took a ride before and was rated for it
        String bus = StubServer.createAccount("13800000003", "secret3", "王班车", 1);
        // An earlier ride for another caller, rated 4. The driver's record then counts it with
        // this call: 2 rides, score 4.0.
        String earlier = StubServer.callShuttle(StubServer.createAccount("13800000004", "secret4", "赵代驾", 2), 39.91, 116.40, 39.95, 116.45, "天安门东", "北京站");
        StubServer.shuttleDriver("meetHet", bus, earlier);
        StubServer.passengerRates(earlier, 4, "准时");
        StubServer.shuttleDriver("meetHet", bus, mine);
        waitFor(() -> "司机服务中".equals(a.getTitleView().getText().toString()));
        // Two rides: the earlier one plus this call.
        assertEquals("2单", text(a, R.id.tv_count));
        assertEquals("4.0", text(a, R.id.tv_score));
        assertEquals("订单已取消", toastAfter(() -> clickText(a, "取消订单")));
        waitFor(() -> "确认呼叫".equals(a.getTitleView().getText().toString()));
    }
}
