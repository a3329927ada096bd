/*
 * Runs the driver sign-in screen. It fills in the saved phone and the DES-decrypted saved
 * password, and shows inline errors as each field is edited. A sign-in click validates again, then
 * logs in with the password encrypted by EncryptUtils. On success it stores the user's id, role,
 * phone and DES-encrypted password, then routes by audit status. Sign-up and forgot-password open
 * their screens for a result.
 */
package com.talmera.driver.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.util.DES;

import com.talmera.driver.R;
import com.talmera.driver.model.LoginInfo;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.EncryptUtils;
import com.dralalia.xldutils.utils.RegexUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.tl_phone)
    TextInputLayout tl_phone;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_password)
    EditText et_password;

    /**
     * Hold the latest trimmed input, written by the text watchers and by onClick and read by login
     * and onSuccess.
     */
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Binding must follow setContentView so the views exist, and precede setText below so the
        // fields are not null.
        ButterKnife.bind(this);

        String userPhone = AppUtils.getString("userPhone");
        if (!TextUtils.isEmpty(userPhone)) {
            phone = userPhone;
            // setText fires the phone watcher, which re-reads and trims the text into phone and
            // updates the error state.
            et_phone.setText(phone);
        }
        String upwd = AppUtils.getString("upwd");
        if (!TextUtils.isEmpty(upwd)) {
            // Reverses the DES encryption applied in onSuccess when the password was saved.
            password = DES.decrypt(upwd);
            et_password.setText(password);
        }
    }

    private void login() {
        OrderApi.login(this.phone, EncryptUtils.encrypt(this.password))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<LoginInfo>(this) {
                    @Override
                    public void onSuccess(String info, final LoginInfo data) {
                        // RechargeActivity reads userId and userRole; onCreate here reads
                        // userPhone and upwd on the next launch.
                        AppUtils.put("userId", data.getId());
                        AppUtils.put("userRole", data.getRole());
                        AppUtils.put("userPhone", data.getPhone());
                        // The credentials are saved whatever the audit status, so a pending or
                        // rejected driver's fields are filled in next time.
                        AppUtils.put("upwd", DES.encrypt(password));

                        // Status 1 logs in, opens MainActivity and closes this screen; 0 shows an
                        // under-review toast; 2 shows a rejection toast and opens
                        // ChooseRoleActivity. Any other value does nothing.
                        if (data.getAuditStatus() == 1) {
                            AppUtils.put("userIsLogin", true);
                            ActivityLauncher.with(context).to(MainActivity.class)
                                    .putExtra("user", data)
                                    .start();
                            finish();
                        } else if (data.getAuditStatus() == 0) {
                            showToast("您的司机资格还在审核中，请耐心等待或联系客服！");
                        } else if (data.getAuditStatus() == 2) {
                            showToast("您提交的资料审核不通过，请重新提交！");
                            // This screen is not finished, so it stays underneath
                            // ChooseRoleActivity.
                            ActivityLauncher.with(context).to(ChooseRoleActivity.class)
                                    .putExtra("type", 1)
                                    .putExtra("id", data.getId())
                                    .start();
                        }
                    }
                });
    }

    /**
     * TEXT_CHANGED fires on every keystroke, and also during the setText calls in onCreate.
     */
    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPhoneTextChanged() {
        phone = et_phone.getText().toString().trim();
        if (RegexUtils.isMobile(phone)) {
            // Turning error display off and nulling the message clears a previously shown error.
            tl_phone.setErrorEnabled(false);
            tl_phone.setError(null);
        } else {
            tl_phone.setErrorEnabled(true);
            tl_phone.setError("请输入正确手机号");
        }
    }

    @OnTextChanged(value = R.id.et_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPWDTextChanged() {
        password = et_password.getText().toString().trim();
        // The text is trimmed before checking, so "abc12" (5 chars) shows the error and "abc123"
        // clears it.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入至少6位密码");
        } else {
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        }
    }

    @OnClick({R.id.tv_signIn, R.id.tv_signUp, R.id.tv_forgetPassword})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signIn:
                // The checks are repeated here because the inline errors do not disable the
                // sign-in button.
                phone = et_phone.getText().toString().trim();
                if (!RegexUtils.isMobile(phone)) {
                    showToast("请输入正确手机号");
                    return;
                }
                password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    showToast("请输入至少6位密码");
                    return;
                }

                login();

                break;
            case R.id.tv_signUp:
                // Distinct request codes, 0 for sign-up and 1 for forgotten password, tell the two
                // returning screens apart.
                ActivityLauncher.with(context).to(SignUpActivity.class).startForResult(0);
                break;
            case R.id.tv_forgetPassword:
                ActivityLauncher.with(context).to(ForgetPasswordActivity.class).startForResult(1);
                break;
        }
    }
}
