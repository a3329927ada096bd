package com.talmera.driver.ui.shuttleBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.ui.navi.NaviActivity;
import com.talmera.driver.ui.order.CarPoolSettlementActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A shuttle driver picks up designated drivers who called the bus, then drops them off. */
public class ShuttleDriverTest extends JobTest {

    /**
     * Account id of the designated driver who places the calls; set anew before each test.
     */
    String caller;

    @Before
    public void signIn() {
        caller = StubServer.createAccount("13800000002", "secret2", "李代驾", 2);
        // createAccount only makes the caller; the app signs in as the shuttle driver.
        signedInDriver("13800000001", 1);
    }

    static RecyclerView list(android.app.Activity a) {
        return (RecyclerView) a.findViewById(R.id.mRecyclerView);
    }

    @Test
    public void picksUpDriverAndSettles() {
        String orderNum = StubServer.callShuttle(caller, 39.9100, 116.4000, 39.9500, 116.4500, "天安门东", "北京站");
        DesignatedDriversListActivity a = open(DesignatedDriversListActivity.class, new Intent());
        RecyclerView rv = list(a);
        // More than one child means the call's row is listed above the footer.
        waitFor(() -> rv.getChildCount() > 1);
        assertEquals("李代驾", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // the caller's account gives no sex, so the name is not marked as a man's
        assertFalse(rv.getChildAt(0).findViewById(R.id.tv_name).isSelected());
        rv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once accepted, the call leaves the list and only the footer is left.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        ShuttleListActivity s = open(ShuttleListActivity.class, new Intent());
        RecyclerView rows = list(s);
        waitFor(() -> rows.getChildCount() == 1);
        // what MainActivity keeps from its last fix (latitude in longitude and the other way round)
        KApplication.longitude = 39.908823;
        KApplication.latitude = 116.397470;
        rows.getChildAt(0).findViewById(R.id.tv_action1).performClick();
        Intent navi = nextStarted(s);
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // The start is taken as (longitude field, latitude field). With the swapped values above
        // this gives back 39.908823, 116.397470.
        assertEquals(new LatLng(39.908823, 116.397470), navi.getParcelableExtra("start"));
        // The end is the call's destination latitude, 39.95.
        assertEquals(39.95, ((LatLng) navi.getParcelableExtra("end")).latitude, 1e-6);
        rows.getChildAt(0).findViewById(R.id.tv_action).performClick();
        Intent next = nextStarted(s);
        assertEquals(CarPoolSettlementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getDoubleExtra("money", 0) > 10);
        DrivingOrder ride = next.getParcelableExtra("order");
        assertEquals(orderNum, ride.getOrdernum());
        // The settlement carries the order as called, with the caller as its user.
        assertEquals(caller, ride.getUserId());
        CarPoolSettlementActivity c = open(CarPoolSettlementActivity.class, next);
        click(c, R.id.tv_call_phone);
        assertEquals("tel:13800000002", nextStarted(c).getDataString());
    }

    @Test
    public void callTakenMeanwhileStaysListed() {
        String orderNum = StubServer.callShuttle(caller, 39.9100, 116.4000, 39.9500, 116.4500, "天安门东", "北京站");
        DesignatedDriversListActivity a = open(DesignatedDriversListActivity.class, new Intent());
        RecyclerView rv = list(a);
        waitFor(() -> rv.getChildCount() > 1);
        StubServer.shuttleDriver("meetHet", StubServer.createAccount("13800000003", "secret3", "王班车", 1), orderNum);
        rv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        assertEquals("该订单已被接走", toastAfter(() ->
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // A call another driver took meanwhile stays listed: its row plus the footer make 2.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyListsSaySo() {
        DesignatedDriversListActivity a = open(DesignatedDriversListActivity.class, new Intent());
        RecyclerView rv = list(a);
        // With no calls, the only child is the footer with the empty message. The pickup list
        // toasts as soon as it opens.
        waitFor(() -> rv.getChildCount() == 1 && "暂无可接送司机！".equals(((TextView) rv.getChildAt(0)).getText().toString()));
        assertEquals("暂无接单列表", toastAfter(() -> open(ShuttleListActivity.class, new Intent())));
    }
}
