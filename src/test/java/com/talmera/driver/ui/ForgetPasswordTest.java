package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;

import stubserver.StubServer;

public class ForgetPasswordTest extends JobTest {

    /**
     * A null code means the one the stub recorded for the phone. Any other value is typed as
     * given.
     */
    ForgetPasswordActivity withCode(String code) {
        // The old password differs from the new one, so the later sign-in proves the reset.
        StubServer.createAccount("13800000002", "oldpass1", "李师傅", 1);
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class, new Intent());
        type(a, R.id.et_phone, "13800000002");
        assertEquals("验证码已发送", toastAfter(() -> click(a, R.id.tv_getCode)));
        // The code button stays disabled once a code has been sent.
        assertFalse(a.findViewById(R.id.tv_getCode).isEnabled());
        type(a, R.id.et_code, code == null ? StubServer.lastSmsCode("13800000002") : code);
        type(a, R.id.et_new_password, "newpass2");
        type(a, R.id.et_conform_password, "newpass2");
        return a;
    }

    @Test
    public void driverResetsThePasswordAndSignsInWithIt() {
        ForgetPasswordActivity a = withCode(null);
        assertEquals("密码已重置", toastAfter(() -> click(a, R.id.tv_action)));
        assertTrue(a.isFinishing());
        signsInToMain("13800000002", "newpass2");
    }

    @Test
    public void wrongSmsCodeShowsTheServersAnswer() {
        // This is not the sent code, so the message shown is the server's reply.
        ForgetPasswordActivity a = withCode("abcdef");
        assertEquals("验证码错误", toastAfter(() -> click(a, R.id.tv_action)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void submitChecksPhoneCodeAndConfirmation() {
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class, new Intent());
        // Seven digits, short of a valid mobile number.
        type(a, R.id.et_phone, "1380000");
        assertEquals("不是有效的手机号码！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_phone, "13800000002");
        assertEquals("验证码不能为空！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_code, "123456");
        // Four characters, under the six-character minimum.
        type(a, R.id.et_new_password, "ab12");
        type(a, R.id.et_conform_password, "ab12");
        assertEquals("请输入6-18位密码！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_new_password, "newpass2");
        // The two password fields differ.
        type(a, R.id.et_conform_password, "newpass3");
        assertEquals("两次密码不一致！", toastAfter(() -> click(a, R.id.tv_action)));
    }
}
