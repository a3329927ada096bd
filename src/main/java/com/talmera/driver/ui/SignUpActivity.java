/*
 * Driver sign-up screen: the user enters a phone number, a verification code, a password and its
 * confirmation, and ticks the agreement line before the action button is enabled. Every text
 * handler and the agreement toggle rerun isInputValid, which also refreshes the phone, code,
 * password and confirmPassword fields that the network calls read. Tapping the get-code view
 * requests an SMS code and starts a countdown that keeps that view disabled. Tapping the action
 * view verifies the code and, on success, opens role selection for a result; a RESULT_OK for
 * request 0 finishes this screen with RESULT_OK.
 */
package com.talmera.driver.ui;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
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
import com.talmera.driver.ui.view.text.CheckClickMovement;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.RegexUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SignUpActivity extends BaseTitleActivity {

    @BindView(R.id.checkbox)
    TextView checkText;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tl_phone)
    TextInputLayout tl_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tl_code)
    TextInputLayout tl_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.et_conform_password)
    EditText et_conform_password;
    @BindView(R.id.tl_conform_password)
    TextInputLayout tl_conform_password;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    @BindView(R.id.tv_action)
    TextView tv_action;

    /**
     * Trimmed snapshots of the inputs, written only by isInputValid; the handlers and both
     * requests use whatever its last call captured.
     */
    private String phone, code, password, confirmPassword;
    /**
     * True from a successful code request until the countdown finishes; while set, a valid phone
     * number does not re-enable the get-code view.
     */
    private boolean codeSent = false;

    /**
     * Runs 60000 ms in 1000 ms steps; each tick shows the remaining whole seconds, e.g. 42500 ms
     * left shows 42.
     */
    private SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // destroyed is inherited from the base activity; ticks after destruction leave the
            // view alone.
            if (!destroyed) {
                tv_getCode.setText(String.format("%s", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            tv_getCode.setText("获取验证码");
            codeSent = false;
            // Re-enables the get-code view only when the last captured phone is an 11-character
            // mobile number, the same test afterPhoneTextChanged applies.
            if (TextUtils.isEmpty(phone) || phone.length() != 11 || !RegexUtils.isMobile(phone)) {
                tv_getCode.setEnabled(false);
            } else {
                tv_getCode.setEnabled(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("司机注册");
        // Sets the initial button state from whatever the inputs hold when the views are first set
        // up.
        tv_action.setEnabled(isInputValid());
        setupAgreementText();
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPhoneTextChanged(Editable text) {
        tv_action.setEnabled(isInputValid());
        // For an 11-character mobile number the error clears, and the get-code view is enabled
        // only if no countdown is running; any other text shows the error and disables it.
        if (TextUtils.isEmpty(text) || text.length() != 11 || !RegexUtils.isMobile(text.toString())) {
            tl_phone.setError("请输入正确的手机号");
            tl_phone.setErrorEnabled(true);
            tv_getCode.setEnabled(false);
        } else {
            tl_phone.setError(null);
            tl_phone.setErrorEnabled(false);
            if (!codeSent) {
                tv_getCode.setEnabled(true);
            }
        }
    }

    @OnTextChanged(R.id.et_code)
    void codeTextChanged(Editable editable) {
        tv_action.setEnabled(isInputValid());
        if (!TextUtils.isEmpty(editable)) {
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        } else {
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        }
    }

    @OnTextChanged(R.id.et_password)
    void passwordTextChanged(Editable text) {
        tv_action.setEnabled(isInputValid());
        // Any text of at least 6 characters passes, e.g. 5 characters shows the error and 6 clears
        // it.
        if (!TextUtils.isEmpty(text) && text.length() >= 6) {
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        } else {
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入6-18位密码！");
        }
    }

    @OnTextChanged(R.id.et_conform_password)
    void conformPwdTextChanged(Editable text) {
        // This call must come before the comparison, because it refreshes the password field that
        // TextUtils.equals reads.
        tv_action.setEnabled(isInputValid());
        if (!TextUtils.isEmpty(text) && TextUtils.equals(password, text.toString())) {
            tl_conform_password.setErrorEnabled(false);
            tl_conform_password.setError(null);
        } else {
            tl_conform_password.setErrorEnabled(true);
            tl_conform_password.setError("两次密码不一致！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches startForResult(0) in register, so a successful role selection
        // closes sign-up and reports success to the caller.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 输入信息合法性判断
     */
    private boolean isInputValid() {
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();
        password = et_password.getText().toString().trim();
        confirmPassword = et_conform_password.getText().toString().trim();
        // The length check runs after the equality check, so it applies to confirmPassword too;
        // the agreement counts as accepted when checkText is selected.
        return RegexUtils.isMobile(phone) && !TextUtils.isEmpty(code)
                && TextUtils.equals(password, confirmPassword) && password.length() >= 6 && checkText.isSelected();
    }

    /**
     * 处理协议文本
     */
    private void setupAgreementText() {
        CharSequence string = checkText.getText();
        SpannableString span = new SpannableString(string);
        // The span runs from index 7 to the end, so only that tail is clickable and orange; the
        // text must have at least 7 characters for setSpan to accept the range.
        span.setSpan(new AgreementSpan(), 7, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkText.setText(span);
        CheckClickMovement movement = new CheckClickMovement();
        // Each callback flips checkText's selected state, which isInputValid treats as the
        // agreement being accepted, then recomputes the button state.
        movement.setOnLinkClickListener(new CheckClickMovement.ToggleListener() {
            @Override
            public void onLinkClick() {
                boolean selected = checkText.isSelected();
                checkText.setSelected(!selected);
                tv_action.setEnabled(isInputValid());
            }
        });
        checkText.setMovementMethod(movement);
    }

    /**
     * 获取验证码
     */
    private void sendVerificationCode() {
        // Sends the phone captured by the last isInputValid call; the request runs on the io
        // scheduler, the loading indicator shows on subscribe, and results arrive on the main
        // thread.
        OrderApi.sendCode(phone, 1, 0).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        showToast(message);
                        // The countdown starts and the get-code view locks only on success;
                        // nothing here changes the view when the request fails.
                        countDownTimer.start();
                        codeSent = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    /**
     * 注册
     */
    private void register() {
        // Only the code is checked with the server here; phone and password go to role selection,
        // which is started with request code 0 so onActivityResult can recognize its result.
        OrderApi.verifyCode(phone, code).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        //跳转角色选择页面
                        ActivityLauncher.with(context).to(ChooseRoleActivity.class)
                                .putExtra("phone", phone)
                                .putExtra("password", password)
                                .startForResult(0);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown when the activity is destroyed.
        countDownTimer.cancel();
    }

    @OnClick({R.id.tv_getCode, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                sendVerificationCode();
                break;
            case R.id.tv_action:
                register();
                break;
        }
    }

    /**
     * Clickable tail of the agreement text: a tap opens the service agreement screen with a fixed
     * url extra, and the link is drawn orange with no underline.
     */
    private class AgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            ActivityLauncher.with(context).to(ServiceAgreementActivity.class)
                    .putExtra("url", "https://www.rideapp.example:8080/icon/rest/admin/protocol/registerpro").start();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.orange));
            ds.setUnderlineText(false);
        }
    }
}
