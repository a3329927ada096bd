package com.talmera.driver.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.view.TitleBar;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.net.ServiceManager;
import com.talmera.driver.ui.MainActivity;
import com.talmera.driver.ui.ServiceAgreementActivity;
import com.talmera.driver.ui.SignInActivity;
import com.talmera.driver.ui.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MoreTest extends JobTest {

    /** Clicks a row of the caller and opens the screen it starts, with the intent it passes. */
    static <T extends Activity> T openFrom(Activity caller, int row, Class<T> type) {
        click(caller, row);
        Intent next = nextStarted(caller);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    @Test
    public void moreMenuSharesCallsChecksVersionAndSignsOut() {
        signedInDriver("13800000001", 1);
        MainActivity main = open(MainActivity.class, new Intent());
        // The menu shows the service phone loaded by the main screen, so it must have arrived
        // before the menu opens.
        waitFor(() -> "4000000000".equals(KApplication.servicePhone));
        ((TitleBar) main.findViewById(R.id.titleBar)).getButton(0).performClick();
        Intent moreIntent = nextStarted(main);
        assertEquals(MoreActivity.class.getName(), moreIntent.getComponent().getClassName());
        MoreActivity a = open(MoreActivity.class, moreIntent);
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.ttlv_service).findViewsWithText(found, "4000000000", View.FIND_VIEWS_WITH_TEXT);
        // The number appears exactly once in the service row.
        assertEquals(1, found.size());

        click(a, R.id.ttlv_service);
        assertEquals("tel:4000000000", nextStarted(a).getDataString());
        click(a, R.id.ttlv_share_friends);
        // Sharing goes through a chooser; the share intent sits in its EXTRA_INTENT.
        Intent shared = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/icon/resources/upload/share/driver.html"));
        assertEquals("已是最新版本", toastAfter(() -> click(a, R.id.ttlv_version)));

        click(a, R.id.tv_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog, including the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Result code 11 is what the main screen takes as signed out; it is fed back below.
        assertEquals(11, shadowOf(a).getResultCode());
        assertTrue(ServiceManager.getInstance().paused);
        shadowOf(main).receiveResult(moreIntent, 11, null);
        assertEquals(SignInActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(AppUtils.getBoolean("userIsLogin"));
    }

    @Test
    public void webPagesShowTheServedPages() throws Exception {
        // No sign-in is needed for these pages.
        MoreActivity more = open(MoreActivity.class, new Intent());
        assertPage(openFrom(more, R.id.ttlv_platform_agreement, PlatformAgreementActivity.class), "平台协议", "平台协议");
        assertPage(openFrom(more, R.id.ttlv_about_us, AboutUsActivity.class), "关于我们", "关于我们");

        SignUpActivity signUp = open(SignUpActivity.class, new Intent());
        TextView check = signUp.findViewById(R.id.checkbox);
        ((Spanned) check.getText()).getSpans(0, check.length(), ClickableSpan.class)[0].onClick(check);
        // The screen title and the page heading differ here.
        assertPage(open(ServiceAgreementActivity.class, nextStarted(signUp)), "服务协议", "注册协议");
    }

    /** The page loads in the web view under the screen's own title; the host serves it. */
    static void assertPage(WebViewActivity page, String title, String heading) throws Exception {
        assertEquals(title, ((TitleBar) page.findViewById(R.id.titleBar)).getTitleView().getText().toString());
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is fetched from the host directly, since the web view under test loads no
        // content.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(heading));
        }
        // The loading overlay hides only when the page reports finished, so that callback is fired
        // by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, page.findViewById(R.id.ll_loading).getVisibility());
    }
}
