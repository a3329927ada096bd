/*
 * Screen for withdrawing account balance to a bank card. It reads the user id, phone and role from
 * AppUtils storage, then fetches the balance that caps the amount and fills its hint. The account
 * name and card number are kept in fields updated on each edit. Tapping the action view checks
 * name, card, balance and amount in that order, then submits the request and closes with RESULT_OK
 * on success.
 */
package com.talmera.driver.ui.wallet;

import android.content.Intent;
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
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.LogUtils;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawalsActivity extends BaseTitleActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_cardNumber)
    EditText et_cardNumber;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.tv_action)
    TextView tv_action;
    /**
     * Stays 0 until loadBalance succeeds, so a tap before then fails the balance check.
     */
    private double balance;
    private String userPhone;
    private String userId;
    private int userRole;
    /**
     * Null until the first edit; TextUtils.isEmpty in onClick treats null and empty alike.
     */
    private String cardNumber;
    private String accountName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawals2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("提现");
        userId = AppUtils.getString("userId");
        userPhone = AppUtils.getString("userPhone");
        userRole = AppUtils.getInt("userRole");
        showLoading();
        loadBalance();
    }

    @OnTextChanged(value = R.id.et_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        LogUtils.limitDecimal(this, s, 2, 999999);
    }
    @OnTextChanged(value = R.id.et_cardNumber)
    void onNumberTextChanged() {
        cardNumber = et_cardNumber.getText().toString().trim();
    }
    @OnTextChanged(value = R.id.et_name)
    void onNameTextChanged() {
        accountName = et_name.getText().toString().trim();
    }

    private void loadBalance() {
        OrderApi.getAccountInfo(userId, userRole, 1)
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // The hint uses %.2f, so a balance of 12.5 is shown as 12.50.
                        balance = data.get("balance").getAsDouble();
                        et_money.setHint(String.format(Locale.CHINA, "最多提现%.2f元", balance));
                    }
                });
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread, where the
     * activity can finish.
     */
    private void withdraw(double money) {
        OrderApi.applyWithdraw(
                userId,
                accountName,
                userPhone,
                money,
                cardNumber
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        showToast(message);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 0 that returns RESULT_OK closes this screen too and
        // passes RESULT_OK to its caller.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @OnClick({R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_action:
                if (TextUtils.isEmpty(accountName)) {
                    showToast("提现账户不能为空！");
                    break;
                }
                if (TextUtils.isEmpty(cardNumber)) {
                    showToast("银行卡号u不能为空！");
                    break;
                }

                // Checks run in order and stop at the first failure, so only one toast is shown.
                if (balance <= 0) {
                    showToast("可提现余额不足！");
                    break;
                }

                // Example with a balance of 100: 50 is submitted, 0 or abc fails the positive
                // check, and 150 fails the balance cap.
                String money = et_money.getText().toString().trim();
                double amount = 0;
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    // an unparsable amount stays 0 and is rejected below
                }
                if (amount <= 0) {
                    showToast("请输入正确提现金额！");
                    break;
                }

                if (amount > balance) {
                    showToast("提现余额不能超过当前余额！");
                    break;
                }
                showLoading();
                withdraw(amount);
                break;
            default:
                break;
        }
    }

}
