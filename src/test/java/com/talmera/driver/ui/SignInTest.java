package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;

import stubserver.StubServer;

public class SignInTest extends JobTest {

    @Test
    public void approvedDriverSignsInToMainScreen() {
        StubServer.createAccount("13800000001", "secret1", "张师傅", 1);
        SignInActivity a = open(SignInActivity.class, new Intent());
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_password, "secret1");
        click(a, R.id.tv_signIn);
        Intent next = nextStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
