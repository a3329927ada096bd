package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;

import stubserver.StubServer;

public class SignInTest extends JobTest {

    @Test
    public void approvedDriverSignsInToMainScreen() {
        StubServer.createAccount("13800000001", "secret1", "张师傅", 1);
        signsInToMain("13800000001", "secret1");
    }

    @Test
    public void rejectedDriverIsSentToChooseRoleToResubmit() {
        String id = StubServer.createAccount("13800000001", "secret1", "张师傅", 1);
        StubServer.reject("13800000001");
        SignInActivity a = signInWith("13800000001", "secret1");
        assertEquals("您提交的资料审核不通过，请重新提交！", toastAfter(() -> click(a, R.id.tv_signIn)));
        Intent next = nextStarted(a);
        assertEquals(ChooseRoleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(id, next.getStringExtra("id"));
    }

    @Test
    public void storedPhoneAndPasswordAreFilledInNextTime() {
        StubServer.createAccount("13800000001", "secret1", "张师傅", 1);
        signsInToMain("13800000001", "secret1");
        SignInActivity again = open(SignInActivity.class, new Intent());
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("secret1", ((TextView) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPhoneOrShortPasswordIsRefusedOnTheSpot() {
        SignInActivity a = open(SignInActivity.class, new Intent());
        type(a, R.id.et_phone, "1380000");
        assertEquals("请输入正确手机号", ((TextInputLayout) a.findViewById(R.id.tl_phone)).getError().toString());
        assertEquals("请输入正确手机号", toastAfter(() -> click(a, R.id.tv_signIn)));
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_password, "12345");
        assertEquals("请输入至少6位密码", ((TextInputLayout) a.findViewById(R.id.tl_password)).getError().toString());
        assertEquals("请输入至少6位密码", toastAfter(() -> click(a, R.id.tv_signIn)));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() {
        StubServer.createAccount("13800000001", "secret1", "张师傅", 1);
        // The server's message is toasted as it comes.
        SignInActivity a = signInWith("13800000001", "secret2");
        assertEquals("手机号或密码错误", toastAfter(() -> click(a, R.id.tv_signIn)));
    }
}
