/*
 * Lets the user replace the bound phone by entering the old number, the new number and an SMS
 * code. Text-change callbacks copy each trimmed input into oldPhone, newPhone and verifyCode and
 * show inline errors. The get-code button stays enabled only while newPhone passes
 * RegexUtils.isMobile and no countdown is running. Tapping get-code requests a code for newPhone
 * and starts a 60-second countdown. Tapping the action button validates all three inputs, checks
 * the code with the server, then changes the phone and returns RESULT_OK. codeSent links the
 * countdown to the new-phone watcher so that typing cannot re-enable the button mid-countdown.
 */
package com.talmera.driver.ui.more;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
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
import com.dralalia.xldutils.utils.RegexUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends BaseTitleActivity {

    @BindView(R.id.et_old_phone)
    EditText et_old_phone;
    @BindView(R.id.et_new_phone)
    EditText et_new_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;

    @BindView(R.id.tl_old_phone)
    TextInputLayout tl_old_phone;
    @BindView(R.id.tl_new_phone)
    TextInputLayout tl_new_phone;
    @BindView(R.id.tl_code)
    TextInputLayout tl_code;

    /**
     * Trimmed copies of the inputs, written by the text callbacks; each stays null until its field
     * is first edited.
     */
    private String oldPhone;
    private String newPhone;
    private String verifyCode;

    /**
     * Set on a successful code request and cleared when the countdown finishes.
     */
    private boolean codeSent = false;

    /**
     * 60000 ms total with 1000 ms ticks. The label shows whole seconds left: for example 42500 ms
     * displays 42, because integer division drops the fraction.
     */
    private SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips writing to the label once destroyed is set.
            if (!destroyed) {
                tv_getCode.setText(String.format("%s", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            tv_getCode.setText("获取验证码");
            codeSent = false;
            // The number may have been edited during the countdown, so it is rechecked here: the
            // button is re-enabled only for an 11-character string that also passes isMobile.
            if (!TextUtils.isEmpty(newPhone) && newPhone.length() == 11 && RegexUtils.isMobile(newPhone)) {
                tv_getCode.setEnabled(true);
            } else {
                tv_getCode.setEnabled(false);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("绑定手机");
    }

    @OnTextChanged(R.id.et_old_phone)
    void onOldPhoneTextChange() {
        oldPhone = et_old_phone.getText().toString().trim();
        // Runs on every keystroke, so the error stays visible while typing until a complete valid
        // number is entered.
        if (RegexUtils.isMobile(oldPhone)) {
            tl_old_phone.setErrorEnabled(false);
            tl_old_phone.setError(null);
        } else {
            tl_old_phone.setErrorEnabled(true);
            tl_old_phone.setError("请输入正确手机号");
        }
    }

    @OnTextChanged(R.id.et_new_phone)
    void onNewPhoneTextChange() {
        newPhone = et_new_phone.getText().toString().trim();
        if (RegexUtils.isMobile(newPhone)) {
            tl_new_phone.setErrorEnabled(false);
            tl_new_phone.setError(null);
            // While a countdown runs, a valid number still leaves the button disabled.
            if (!codeSent) {
                tv_getCode.setEnabled(true);
            }
        } else {
            tl_new_phone.setErrorEnabled(true);
            tl_new_phone.setError("请输入正确手机号");
            tv_getCode.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_code)
    void onCodeChanged(Editable editable) {
        verifyCode = et_code.getText().toString().trim();
        // The check uses the raw editable, but verifyCode stores trimmed text. Whitespace-only
        // input therefore clears the error yet leaves verifyCode empty, which onClick then
        // rejects.
        if (TextUtils.isEmpty(editable)) {
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        } else {
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks and the finish callback from touching the label after destroy.
        countDownTimer.cancel();
    }

    @OnClick({R.id.tv_getCode, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                // Only emptiness is checked here, because the watcher already disables the button
                // for invalid numbers.
                if (TextUtils.isEmpty(newPhone)) {
                    showToast("请输入绑定手机号再获取验证码！");
                    return;
                }
                requestVerifyCode();
                break;
            case R.id.tv_action:
                // Checks run in the order old phone, new phone, code; the first failure shows its
                // toast and stops.
                if (!RegexUtils.isMobile(oldPhone)) {
                    showToast("请输入正确的原手机号！");
                    return;
                }
                if (!RegexUtils.isMobile(newPhone)) {
                    showToast("请输入正确的绑定手机号！");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                    return;
                }
                submitNewPhone();
                break;
            default:
                break;
        }
    }

    private void requestVerifyCode() {
        OrderApi
                .getVerifyCode(newPhone, 1, 2)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // showLoading runs when the request is subscribed, before any network
                        // work.
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this){
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        showToast(message);
                        countDownTimer.start();
                        // codeSent must be true before the next new-phone edit, so the watcher
                        // won't re-enable the button.
                        codeSent = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    // Checks the code first; only then is the bound phone changed.
    private void submitNewPhone() {
        OrderApi.checkVerifyCode(newPhone, verifyCode)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> data) {
                        // A result_code of 0 from the code check leads into changePhone with the
                        // stored old and new numbers.
                        if (data.getResult_code() == 0) {
                            return OrderApi.changePhone(oldPhone, newPhone);
                        } else {
                            showToast(data.getMessage());
                        }
                        return null;
                    }
                }, new Func1<Throwable, Observable<? extends ResultData<JsonObject>>>() {
                    @Override
                    public Observable<? extends ResultData<JsonObject>> call(Throwable throwable) {
                        throwable.printStackTrace();
                        showToast("请求出错！");
                        return null;
                    }
                }, new Func0<Observable<? extends ResultData<JsonObject>>>() {
                    @Override
                    public Observable<? extends ResultData<JsonObject>> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // Tells the caller, which launched this screen with request code 0, that
                        // the phone was changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
