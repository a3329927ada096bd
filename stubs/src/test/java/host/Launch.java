// The host's part of the start: stand-in server up, the app created from its manifest, each screen printed and saved.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.facebook.soloader.SoLoader;
import com.talmera.driver.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private int shot;

    @BeforeClass
    public static void host() {
        SoLoader.setInTestMode();
        StubServer.start();
    }

    @Test
    public void run() throws Exception {
        // made again inside the test, so the server's TLS uses the same security providers as the app's calls
        StubServer.reset();
        AMapLocationClient.setHostPosition(39.908823, 116.397470, "北京市东城区东长安街天安门广场");
        String phone = System.getProperty("signin", "");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talmera.driver");
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        show(screen);
        screen = follow(screen);
        if (!phone.isEmpty() && screen.getClass().getSimpleName().equals("SignInActivity")) {
            StubServer.createAccount(phone, "123456", "张师傅", 1);
            ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
            ((TextView) screen.findViewById(R.id.et_password)).setText("123456");
            screen.findViewById(R.id.tv_signIn).performClick();
            screen = follow(screen);
        }
        StubServer.stop();
    }

    /** Waits for the screen to start the next one, opens it and shows it after its data arrived. */
    private Activity follow(Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
            Thread.sleep(20);
        }
        Activity to = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show(to);
        return to;
    }

    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getSimpleName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screens/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + f);
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
