package com.talmera.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.dralalia.xldutils.utils.AppUtils;
import com.facebook.soloader.SoLoader;
import com.talmera.driver.ui.SignInActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs a job as the host would: the stand-in server up, the app created from its manifest. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @BeforeClass
    public static void host() {
        // Test mode keeps SoLoader from loading real native libraries on the JVM.
        SoLoader.setInTestMode();
        // Started once per class. Each test then resets it.
        StubServer.start();
    }

    @Before
    public void resetServer() {
        // A reset before every test keeps accounts and state from one test out of the next.
        StubServer.reset();
        // Every test starts from the same fixed position and address.
        AMapLocationClient.setHostPosition(39.908823, 116.397470, "北京市东城区东长安街天安门广场");
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // 15 s deadline, polled every 20 ms, so about 750 polls.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first lets posted main-thread work run before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline, so a condition that turned true at the end still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start and resume, so its views exist for
        // findViewById.
        return c.setup().get();
    }

    /** Waits for the next activity the given one starts. */
    public static Intent nextStarted(Activity a) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The one-slot array carries the
        // value out of the lambda.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String toastAfter(Runnable action) {
        // Clearing first keeps an earlier toast from being taken as the answer.
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets text directly, with no key events. The cast fails if the id is not a TextView.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // Idling runs the click's posted work. Network replies still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sign-in screen with the phone and password typed in. */
    public static SignInActivity signInWith(String phone, String password) {
        SignInActivity a = open(SignInActivity.class, new Intent());
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        return a;
    }

    /** Signing in with the phone and password reaches the main screen; returns its intent. */
    public static Intent signsInToMain(String phone, String password) {
        SignInActivity a = signInWith(phone, password);
        click(a, R.id.tv_signIn);
        Intent main = nextStarted(a);
        assertEquals("com.talmera.driver.ui.MainActivity", main.getComponent().getClassName());
        return main;
    }

    /** An approved driver of the role, stored as SignInActivity stores it after login. Returns the id. */
    public static String signedInDriver(String phone, int role) {
        // The account is created on the stub server first, so the stored id exists there.
        String id = StubServer.createAccount(phone, "secret1", "张师傅", role);
        AppUtils.put("userId", id);
        AppUtils.put("userRole", role);
        AppUtils.put("userPhone", phone);
        AppUtils.put("userIsLogin", true);
        return id;
    }
}
