/*
 * Lets a user reset a forgotten password in three steps: request an SMS code for a phone number,
 * enter that code, and choose a new password twice. Text-change callbacks store the trimmed inputs
 * in fields and show inline errors as the user types. The click handler checks the same fields
 * again and calls resetPassword only when all of them pass. resetPassword first verifies the code
 * with the server and, on success, sends the encrypted new password, closing the screen when that
 * succeeds. A 60-second countdown started after a code is sent keeps the get-code button disabled
 * and shows the remaining seconds.
 */
package com.talmera.driver.ui;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.event.SmsCountDownTimer;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.ResultData;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.EncryptUtils;
import com.dralalia.xldutils.utils.RegexUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseTitleActivity {

    @BindView(R.id.tl_phone)
    TextInputLayout tl_phone;
    @BindView(R.id.et_phone)
    EditText        et_phone;

    @BindView(R.id.tl_code)
    TextInputLayout tl_code;
    @BindView(R.id.et_code)
    EditText        et_code;

    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.et_new_password)
    EditText        et_new_password;

    @BindView(R.id.tl_conform_password)
    TextInputLayout tl_conform_password;
    @BindView(R.id.et_conform_password)
    EditText        et_conform_password;

    @BindView(R.id.tv_getCode)
    TextView        tv_getCode;

    /**
     * Set true once a code has been sent and false again when the countdown ends; while true, a
     * valid phone number does not re-enable the get-code button.
     */
    private boolean            codeSending = false;
    /**
     * These fields hold trimmed copies of the inputs written by the text callbacks; each stays
     * null until the user edits the matching box.
     */
    private String             phone;
    private String             code;
    private String             newPassword;
    private String             confirmPassword;
    /**
     * 60000 ms in total with a 1000 ms tick interval, so the label counts down in whole seconds
     * before onFinish restores it.
     */
    private SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60000, 1000) {
        @Override public void onTick(long millisUntilFinished) {
            if (!destroyed) {
                // Integer division turns milliseconds into whole seconds, e.g. 42700 ms is shown
                // as 42.
                tv_getCode.setText(String.format("%s", millisUntilFinished / 1000));
            }
        }

        @Override public void onFinish() {
            tv_getCode.setText("获取验证码");
            codeSending = false;
            // At the end of the countdown the button is re-enabled only if the phone currently
            // stored is valid, so a number edited during the countdown is taken into account.
            if (TextUtils.isEmpty(phone) || phone.length() != 11 || !RegexUtils.isMobile(phone)) {
                tv_getCode.setEnabled(false);
            } else {
                tv_getCode.setEnabled(true);
            }
        }
    };

    @Override protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override protected void initViews() {
        super.initViews();
        setTitleText("忘记密码");

    }

    @OnTextChanged(R.id.et_phone) void onPhoneTextChanged() {
        phone = et_phone.getText().toString()
                        .trim();
        // The length check and RegexUtils.isMobile must agree; a failed check disables the
        // get-code button whatever codeSending is.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !RegexUtils.isMobile(phone)) {
            tl_phone.setError("请输入正确的手机号");
            tl_phone.setErrorEnabled(true);
            tv_getCode.setEnabled(false);
        } else {
            tl_phone.setError(null);
            tl_phone.setErrorEnabled(false);
            if (!codeSending) {
                tv_getCode.setEnabled(true);
            }
        }
    }

    @OnTextChanged(R.id.et_code) void onCodeChanged() {
        code = et_code.getText().toString()
                      .trim();
        if (!TextUtils.isEmpty(code)) {
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        } else {
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        }
    }

    @OnTextChanged(R.id.et_new_password) void onNewPasswordChanged() {
        newPassword = et_new_password.getText().toString().trim();
        // Any trimmed password of 6 or more characters clears the error; e.g. "abc12" (5
        // characters) shows it and "abc123" clears it.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入6-18位密码！");
        } else {
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        }
    }

    @OnTextChanged(R.id.et_conform_password) void onConformPasswordChanged() {
        confirmPassword = et_conform_password.getText().toString().trim();
        // Compares against the newPassword stored the last time the first box changed; editing the
        // first box afterwards does not rerun this check, which is why the click handler compares
        // the two again.
        if (TextUtils.isEmpty(confirmPassword) || !TextUtils.equals(newPassword, confirmPassword)) {
            tl_conform_password.setErrorEnabled(true);
            tl_conform_password.setError("两次密码不一致！");
        } else {
            tl_conform_password.setErrorEnabled(false);
            tl_conform_password.setError(null);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks once the activity is gone; onTick additionally checks
        // destroyed before touching the label.
        countDownTimer.cancel();
    }

    private void resetPassword() {
        // The code check and the reset run in sequence, with the loading indicator shown when the
        // chain is subscribed and flatMap starting the reset request only after a result code of
        // 0.
        OrderApi.checkVerifyCode(phone, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override public void call() {
                        showLoading();
                    }
                })
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                    @Override public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> o) {
                        Observable<ResultData<JsonObject>> observable = null;
                        if (o.getResult_code() == 0) {
                            // The new password is passed through EncryptUtils before sending,
                            // while the phone is sent as entered.
                            observable = OrderApi.resetPassword(phone, EncryptUtils.encrypt(newPassword));

                        } else {
                            // On a nonzero result code the server's message is shown and progress
                            // is hidden here, and no reset request is made.
                            showToast(o.getMessage());
                            hideProgress();
                        }
                        return observable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    // Shows the server's message and closes the screen, returning the user to
                    // wherever the reset was started from.
                    @Override public void onSuccess(String message, JsonObject o) {
                        showToast(message);
                        finish();
                    }
                });
    }

    /**
     * The countdown and the button lock are set only in onSuccess, so nothing changes on this
     * screen until that callback runs.
     */
    private void sendCode() {
        OrderApi.sendVerifyCode(phone, 1, 1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override public void call() {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override public void onSuccess(String message, JsonObject o) {
                        showToast(message);
                        countDownTimer.start();
                        // Setting codeSending stops a phone edit during the countdown from
                        // re-enabling the button through onPhoneTextChanged.
                        codeSending = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    @OnClick({R.id.tv_getCode, R.id.tv_action}) void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                sendCode();
                break;
            case R.id.tv_action:
                // The checks run in order and only the first failure is shown; e.g. an empty code
                // together with mismatched passwords reports only the code.
                if (!RegexUtils.isMobile(phone)) {
                    showToast("不是有效的手机号码！");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空！");
                } else if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
                    showToast("请输入6-18位密码！");
                } else if (!TextUtils.equals(newPassword, confirmPassword)) {
                    showToast("两次密码不一致！");
                } else {
                    resetPassword();
                }
                break;
        }
    }
}
