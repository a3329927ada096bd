/*
 * Runs the platform recharge screen. It loads and shows the driver's balance, lets the driver pick
 * a fixed amount or type a custom one, then pays through Alipay or WeChat. Every amount callback
 * writes the shared payAmount, which the two pay handlers check and requestPayInfo sends. A
 * payment first creates a recharge record, then a pay order built from that record's outTradeNo,
 * and hands the order to the chosen pay helper. Alipay results come back through handleMessage; on
 * success an event posted on "user_pay_action" reaches the subscriber set in initViews, which
 * returns RESULT_OK and finishes.
 */
package com.talmera.driver.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.event.PayHelper;
import com.talmera.driver.model.PayInfo;
import com.talmera.driver.model.PayResult;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.ResultData;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 平台充值
 */
public class RechargeActivity extends BaseTitleActivity implements Handler.Callback {

    @BindView(R.id.rbtn_other)
    RadioButton rbtn_other;
    @BindView(R.id.tv_other_money)
    View tv_other_money;
    @BindView(R.id.et_other_money)
    EditText et_other_money;     //自定义金额

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.ttlv_balance)
    TwoTextLinearView ttlv_balance;
    /**
     * Built with this as its callback and passed to payByAlipay, so Alipay results arrive in
     * handleMessage on the main thread.
     */
    private Handler handler;

    private String userId;
    private int userRole;

    /**
     * Starts at 0.0 and holds the last amount that parsed; a failed parse leaves the earlier value
     * in place.
     */
    private double payAmount;//充值的钱数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("平台充值");
        // userId and userRole come from the values SignInActivity stores after a successful login.
        userId = AppUtils.getString("userId");
        userRole = AppUtils.getInt("userRole");
        handler = new Handler(this);
        // The subscription is made before any payment can start, so a success event posted later
        // is always seen.
        payResultSubscription = EventBus.getInstance().observe("user_pay_action", String.class);
        payResultSubscription.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                onPayResult(s);
            }

            // The posted string is ignored; any event on this key returns RESULT_OK to the caller
            // and closes the screen.
            public void onPayResult(String result) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        PayHelper.init(context, "YOUR_WECHAT_APP_ID");

        showLoading();
        loadBalance();
    }

    private void loadBalance() {
        OrderApi.fetchBalance(userId, userRole, 0)
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String info, JsonObject data) {
                        // The balance is shown with two decimals, for example 12.5 becomes
                        // "¥12.50".
                        double balance = data.get("balance").getAsDouble();
                        ttlv_balance.setRightText(String.format(Locale.CHINA, "¥%.2f", balance));
                    }
                });
    }

    @OnCheckedChanged(R.id.rbtn_other)
    void onCheckedChange(boolean isChecked) {
        if (isChecked) {
            // Clears the fixed-amount choice in radioGroup so that only the custom option stays
            // selected.
            radioGroup.clearCheck();
            tv_other_money.setVisibility(View.VISIBLE);
            et_other_money.setVisibility(View.VISIBLE);
            // Re-reads text typed earlier so that switching back to the custom option restores
            // that amount. On empty or unparsable text the exception is caught and payAmount keeps
            // its previous value.
            String amount = et_other_money.getText().toString();
            try {
                payAmount = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            tv_other_money.setVisibility(View.GONE);
            et_other_money.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged(value = {R.id.rbtn_50, R.id.rbtn_100, R.id.rbtn_200, R.id.rbtn_500, R.id.rbtn_1000})
    void onGroupChanged(CompoundButton radioButton, boolean isChecked) {
        if (isChecked) {
            try {
                // The amount comes from the button's tag string; for example, a tag of "100" gives
                // 100.0.
                payAmount = Double.parseDouble((String) radioButton.getTag());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Unchecking the custom option calls onCheckedChange(false), which hides the custom
            // input, keeping the two ways of choosing an amount exclusive.
            rbtn_other.setChecked(false);
        }
    }

    @OnTextChanged(value = R.id.et_other_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable inputAmount) {
        LogUtils.limitDecimal(context, inputAmount, 2, 999999);//限制小数点前6位数字，小数点2位
        // Typing updates payAmount only in custom mode, so text left in the hidden field cannot
        // override a fixed choice.
        if (rbtn_other.isChecked()) {
            String amount = et_other_money.getText().toString();
            try {
                payAmount = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.rl_aliPay)
    void onAliPayClick() {

        // Alipay accepts any positive amount, while WeChat below requires at least 10; for
        // example, 5.0 passes here but is rejected for WeChat.
        if (payAmount <= 0.0) {
            showToast("请选择或输入充值金额！");
        } else if (PayHelper.isAlipayInstalled(context)) {
            // The payType codes 0 for Alipay and 1 for WeChat are matched again in onSuccess to
            // pick the pay helper.
            requestPayInfo(0);
        } else {
            showToast("请先安装支付宝！");
        }
    }

    @OnClick(R.id.rl_weChatPay)
    void onWeChatPayClick() {
        if (payAmount < 10) {
            showToast("请选择或输入充值金额！最低充值10元");
        } else if (PayHelper.isPaySupported(context)) {
            requestPayInfo(1);
        } else {
            showToast("请先安装微信！");
        }
    }

    //微信和支付宝支付
    private void requestPayInfo(final int payType) {
        showProgress("正在生成支付信息...");
        // Two requests are chained: the recharge record's outTradeNo feeds createPayOrder through
        // flatMap. Both run on the io scheduler, and the result is delivered on the main thread.
        OrderApi.createRecharge(userId, payAmount)
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<PayInfo>>>() {
                    @Override
                    public Observable<ResultData<PayInfo>> call(ResultData<JsonObject> data) {
                        JsonObject recharge = data.getData();
                        LogUtils.log(recharge);
                        String outTradeNo = recharge.get("outTradeNo").getAsString();
                        String orderName = "司机余额充值";
                        String remark = "名的司机充值";
                        return OrderApi.createPayOrder(
                                payType, outTradeNo, orderName, remark, payAmount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayInfo>(this) {
                    @Override
                    public void onSuccess(String info, PayInfo data) {
                        if (payType == 0) {
                            // Only the Alipay path gets the handler, so only its result flows into
                            // handleMessage.
                            PayHelper.payByAlipay(context, data.getOrderInfo(), handler);
                        } else if (payType == 1) {
                            PayHelper.sendWXPay(data);
                        }
                    }
                });
    }

    /**
     * Assigned in initViews; onDestroy checks for null because the screen can be destroyed before
     * initViews has set this field.
     */
    private Observable<String> payResultSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper set up with PayHelper.init in initViews is released when the screen ends.
        PayHelper.release();
        if (payResultSubscription != null) {
            EventBus.getInstance().unregister("user_pay_action", payResultSubscription);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only the pay result message is handled; any other message falls through and is still
            // reported as handled.
            case PayHelper.PAY_RESULT_WHAT:

                // msg.obj carries the raw Alipay result string, which PayResult parses to get the
                // status.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    showToast("支付成功");
                    // Posting success here instead of finishing directly sends it through the
                    // subscriber registered in initViews.
                    EventBus.getInstance().post("user_pay_action", "");
                } else {
                    if (TextUtils.equals(resultInfo, "8000")) {
                        // For status 8000 the driver sees only a toast saying the result is being
                        // confirmed, and the screen stays open.
                        showToast("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        showToast("支付失败");
                    }
                }

                break;
        }
        // Returning true marks every message as consumed by this callback.
        return true;
    }
}
