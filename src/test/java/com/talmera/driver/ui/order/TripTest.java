package com.talmera.driver.ui.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralalia.xldutils.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.model.ResultData;
import com.talmera.driver.net.service.CoreService;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import stubserver.Platform;
import stubserver.StubServer;

/** A signed-in driver, a passenger's order grabbed as MainActivity grabs it, and the push line under it. */
public abstract class TripTest extends JobTest {

    /** The grab paths MainActivity uses by role (express: the carpool one for a carpool order). */
    static final String[] ROB = {"app/expert/driver/rob", "app/exprescarpu/robOrder", "app/gendriver/rob.order",
            "app/wash/driver/robOrder", "app/taxicarpu/robOrder"};
    /**
     * Both arrays are indexed by role 0 to 4, so a role needs an entry at the same index in each.
     */
    static final String[] START_WORK = {"app/expert/driver/start", "app/express/work/start", "app/gendriver/start.work",
            "app/wash/start", "app/taxi/work/start"};

    private ServiceController<CoreService> service;
    private Observable<String> pings;
    private Subscription pong;

    @After
    public void dropLine() {
        // Only pushLine sets service, so tests without a push line skip this teardown.
        if (service != null) {
            // EventBus is a single shared instance, so the PING answerer would outlive the test if
            // it were not unregistered here.
            EventBus.getInstance().unregister(CoreService.ACTION_RECEIVE, pings);
            pong.unsubscribe();
            service.destroy();
        }
    }

    /** Signs a driver of the role in as SignInActivity leaves it, on duty at the host position. */
    protected static String driver(String phone, int role) {
        String id = StubServer.createAccount(phone, "secret1", "张师傅", role);
        // The id and role are stored under the keys the app reads for the signed-in driver.
        AppUtils.put("userId", id);
        AppUtils.put("userRole", role);
        // This position is about 130 m south and 220 m west of the passenger pickups in grab,
        // roughly 250 m away.
        call(OrderApi.startWork(START_WORK[role], id, 39.908823, 116.397470));
        return id;
    }

    /** A passenger near the driver orders a ride; the driver grabs it; the order as MainActivity passes it on. */
    protected static DrivingOrder grab(String driverId, int role, int kind) {
        String num = StubServer.createPassengerOrder(role, kind, 39.9100, 116.4000, 39.9500, 116.4500, "王府井", "国贸");
        // A carpool order uses the express grab path whatever the driver's role.
        String path = kind == Platform.CARPOOL ? "app/express/driver/robOrder" : ROB[role];
        JsonObject o = call(OrderApi.robOrder(path, num, driverId));
        // The reply is mapped to the DrivingOrder that the trip screen takes as its "data" extra.
        return new Gson().fromJson(o, DrivingOrder.class);
    }

    protected static <T> T call(Observable<ResultData<T>> request) {
        // A one-element array lets the lambda store the reply.
        final Object[] data = new Object[1];
        request.subscribe(r -> data[0] = r.getData());
        // A reply whose data is null never satisfies this wait.
        waitFor(() -> data[0] != null);
        @SuppressWarnings("unchecked") T t = (T) data[0];
        return t;
    }

    /**
     * Starts the push service as the system would (start command, then the connectivity broadcast) and
     * answers the server's PING as MainActivity, below the trip screen, does.
     */
    protected void pushLine(final String driverId) {
        pings = EventBus.getInstance().register(CoreService.ACTION_RECEIVE, String.class);
        pong = pings.subscribe(s -> {
            // Only PING is answered. The reply always gives role 1, whatever the driver's role.
            if (s.contains("\"PING\"")) {
                Map<String, Object> con = new HashMap<>();
                con.put("id", driverId);
                con.put("role", 1);
                con.put("token", "device");
                Map<String, Object> data = new HashMap<>();
                data.put("method", "OK");
                data.put("code", 0);
                data.put("msg", "SUCCESS");
                data.put("con", new JSONObject(con));
                EventBus.getInstance().post(CoreService.ACTION, new JSONObject(data).toString());
            }
        });
        service = Robolectric.buildService(CoreService.class, new Intent()).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The method returns once the server marks the driver online, so pushes sent afterwards
        // reach the app.
        waitFor(() -> StubServer.isOnline(driverId));
    }

    /** Presses the trip screen's action, confirms it and answers the toast the server's reply brings. */
    protected static String step(Activity a) {
        click(a, R.id.tv_action);
        return toastAfter(TripTest::confirm);
    }

    /** Presses the positive button of the dialog on screen. */
    protected static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or closed dialog fails here, instead of a stale dialog being pressed.
        assertTrue(d.isShowing());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view showing exactly this text, or null. */
    protected static TextView withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    private static TextView withText(View v, String text) {
        // Only the view's own visibility is checked, so a visible child inside a hidden parent
        // still matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order and returns the first match.
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                TextView t = withText(((ViewGroup) v).getChildAt(k), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
