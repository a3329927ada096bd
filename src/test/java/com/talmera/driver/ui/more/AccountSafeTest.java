package com.talmera.driver.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.ui.ForgetPasswordActivity;

import org.junit.Test;

import stubserver.StubServer;

public class AccountSafeTest extends JobTest {

    /**
     * Reaches the screen through the menu row, so every test using it also checks that the row
     * starts the account-safety screen.
     */
    static AccountSafeActivity accountSafe() {
        MoreActivity more = open(MoreActivity.class, new Intent());
        return MoreTest.openFrom(more, R.id.ttlv_account_safe, AccountSafeActivity.class);
    }

    /** Signs in through the sign-in screen, which goes on to the main screen. */
    @Test
    public void changesBoundPhoneWithSmsCode() {
        signedInDriver("13800000001", 1);
        BindPhoneActivity a = MoreTest.openFrom(accountSafe(), R.id.ttlv_bind_phone, BindPhoneActivity.class);
        type(a, R.id.et_old_phone, "13800000001");
        type(a, R.id.et_new_phone, "13900000002");
        // The code goes to the new number, and the get-code button stays disabled once it is sent.
        assertEquals("验证码已发送", toastAfter(() -> click(a, R.id.tv_getCode)));
        assertFalse(a.findViewById(R.id.tv_getCode).isEnabled());
        // The code is read back from the stub server for the new number, not the old one.
        type(a, R.id.et_code, StubServer.lastSmsCode("13900000002"));
        click(a, R.id.tv_action);
        // Submitting is asynchronous, so the screen finishes some time after the click.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Only the phone changed, so the old password must still work with the new number.
        signsInToMain("13900000002", "secret1");
    }

    @Test
    public void bindPhoneRules() {
        signedInDriver("13800000001", 1);
        StubServer.createAccount("13800000009", "secret9", "李师傅", 1);
        // Opened directly; the route through the menu is covered by the test above.
        BindPhoneActivity a = open(BindPhoneActivity.class, new Intent());
        // Asking for a code checks the new number first, so this fails while both fields are
        // empty.
        assertEquals("请输入绑定手机号再获取验证码！", toastAfter(() -> click(a, R.id.tv_getCode)));
        type(a, R.id.et_new_phone, "13800000009");
        // The registered-number check runs when asking for a code, before the old number is
        // checked.
        assertEquals("该手机号已注册", toastAfter(() -> click(a, R.id.tv_getCode)));
        // Seven digits, too short for a phone number.
        type(a, R.id.et_old_phone, "1380000");
        assertEquals("请输入正确的原手机号！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_old_phone, "13800000001");
        // The new number is checked only once the old one passes.
        type(a, R.id.et_new_phone, "139");
        assertEquals("请输入正确的绑定手机号！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_new_phone, "13900000002");
        assertEquals("请输入验证码", toastAfter(() -> click(a, R.id.tv_action)));
        // A real code must be sent first, so the wrong code below is rejected by the server and
        // not by a local check.
        toastAfter(() -> click(a, R.id.tv_getCode));
        // Picks a code that is sure to differ from the one sent, whatever that was.
        type(a, R.id.et_code, "000000".equals(StubServer.lastSmsCode("13900000002")) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(a, R.id.tv_action)));
    }

    @Test
    public void changesPassword() {
        signedInDriver("13800000001", 1);
        ModifyPasswordActivity a = MoreTest.openFrom(accountSafe(), R.id.tv_password, ModifyPasswordActivity.class);
        type(a, R.id.et_old_password, "secret1");
        type(a, R.id.et_new_password, "secret2");
        type(a, R.id.et_conform_password, "secret2");
        assertEquals("密码修改成功", toastAfter(() -> click(a, R.id.tv_action)));
        assertTrue(a.isFinishing());
        signsInToMain("13800000001", "secret2");
    }

    @Test
    public void passwordRules() {
        signedInDriver("13800000001", 1);
        ModifyPasswordActivity a = open(ModifyPasswordActivity.class, new Intent());
        type(a, R.id.et_old_password, "sec");
        assertEquals("请输入至少6位原密码", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_old_password, "wrong1");
        type(a, R.id.et_new_password, "abc");
        assertEquals("请输入至少6位新密码", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_new_password, "secret2");
        type(a, R.id.et_conform_password, "secret3");
        assertEquals("两次密码不一致！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_conform_password, "secret2");
        assertEquals("原密码错误", toastAfter(() -> click(a, R.id.tv_action)));
        click(a, R.id.tv_forgetPassword);
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void unknownOldPhoneIsRefused() {
        signedInDriver("13800000001", 1);
        BindPhoneActivity a = open(BindPhoneActivity.class, new Intent());
        // This number passes the format checks but matches no account, so the refusal only comes
        // at submit.
        type(a, R.id.et_old_phone, "13800000005");
        type(a, R.id.et_new_phone, "13900000002");
        toastAfter(() -> click(a, R.id.tv_getCode));
        type(a, R.id.et_code, StubServer.lastSmsCode("13900000002"));
        assertEquals("原手机号未注册", toastAfter(() -> click(a, R.id.tv_action)));
        assertFalse(a.isFinishing());
    }
}
