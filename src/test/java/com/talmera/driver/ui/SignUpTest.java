package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.text.Layout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;

import java.time.Duration;

import stubserver.StubServer;

public class SignUpTest extends JobTest {

    /** A finger on the character at offset of the text, down and up. */
    static void tapText(TextView v, int offset) {
        Layout layout = v.getLayout();
        // Layout coordinates start inside the padding, so the padding is added. The extra 0.5 px
        // puts the touch inside the character rather than on its left and top edge.
        float x = v.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 0.5f;
        float y = v.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(offset)) + 0.5f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Click handling posted to the main looper runs here, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the field shows no error.
     */
    static String error(SignUpActivity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void newDriverVerifiesTheSmsCodeAndGoesOnToChooseRole() {
        SignUpActivity a = open(SignUpActivity.class, new Intent());
        TextView getCode = a.findViewById(R.id.tv_getCode);
        type(a, R.id.et_phone, "13900000009");
        assertEquals("验证码已发送", toastAfter(() -> click(a, R.id.tv_getCode)));
        assertFalse(getCode.isEnabled());
        // Two seconds into the countdown the label starts with "5", for example "58". The 60
        // seconds below run it out, and the label and button come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(getCode.getText().toString().startsWith("5"));
        type(a, R.id.et_code, StubServer.lastSmsCode("13900000009"));
        type(a, R.id.et_password, "secret9");
        type(a, R.id.et_conform_password, "secret9");
        // Even with every field valid, the action stays disabled until the agreement box is
        // ticked.
        assertFalse(a.findViewById(R.id.tv_action).isEnabled());
        // Offset 0 is the start of the checkbox text, away from the agreement link at its end.
        tapText(a.findViewById(R.id.checkbox), 0);
        assertTrue(a.findViewById(R.id.tv_action).isEnabled());
        click(a, R.id.tv_action);
        Intent next = nextStarted(a);
        assertEquals(ChooseRoleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("phone"));
        assertEquals("secret9", next.getStringExtra("password"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void wrongSmsCodeShowsTheServersAnswer() {
        SignUpActivity a = open(SignUpActivity.class, new Intent());
        type(a, R.id.et_phone, "13900000009");
        toastAfter(() -> click(a, R.id.tv_getCode));
        // Picks a code that can never equal the one the stub sent.
        type(a, R.id.et_code, "000000".equals(StubServer.lastSmsCode("13900000009")) ? "111111" : "000000");
        type(a, R.id.et_password, "secret9");
        type(a, R.id.et_conform_password, "secret9");
        tapText(a.findViewById(R.id.checkbox), 0);
        assertEquals("验证码错误", toastAfter(() -> click(a, R.id.tv_action)));
    }

    @Test
    public void liveChecksShowTheirErrors() {
        SignUpActivity a = open(SignUpActivity.class, new Intent());
        // Ten digits, one short of a mobile number, also disable the get-code button.
        type(a, R.id.et_phone, "1390000000");
        assertEquals("请输入正确的手机号", error(a, R.id.tl_phone));
        assertFalse(a.findViewById(R.id.tv_getCode).isEnabled());
        type(a, R.id.et_code, "");
        assertEquals("验证码不能为空！", error(a, R.id.tl_code));
        type(a, R.id.et_password, "12345");
        assertEquals("请输入6-18位密码！", error(a, R.id.tl_password));
        type(a, R.id.et_password, "123456");
        type(a, R.id.et_conform_password, "123457");
        assertEquals("两次密码不一致！", error(a, R.id.tl_conform_password));
    }

    @Test
    public void agreementLinkOpensTheServiceAgreementPage() {
        SignUpActivity a = open(SignUpActivity.class, new Intent());
        TextView checkbox = a.findViewById(R.id.checkbox);
        // Two characters before the end lie on the agreement link. Tapping it opens the page and
        // does not tick the box.
        tapText(checkbox, checkbox.getText().length() - 2);
        assertFalse(checkbox.isSelected());
        Intent next = nextStarted(a);
        assertEquals(ServiceAgreementActivity.class.getName(), next.getComponent().getClassName());
        ServiceAgreementActivity page = open(ServiceAgreementActivity.class, next);
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void codeBeforeAMobileNumberIsTypedIsRefused() {
        SignUpActivity a = open(SignUpActivity.class, new Intent());
        // The button is enabled with no phone typed. A click only toasts and starts no countdown.
        assertTrue(a.findViewById(R.id.tv_getCode).isEnabled());
        assertEquals("请输入正确的手机号", toastAfter(() -> click(a, R.id.tv_getCode)));
        assertTrue(a.findViewById(R.id.tv_getCode).isEnabled());
    }
}
