/*
 * Shows the pickup and drop-off addresses of the order passed as the "order" extra, and lets the
 * driver enter a fare and submit it with OrderApi.confirmFare. onMoneyChanged keeps the typed text
 * in moneyInput. The submit button checks that text for emptiness, then submitSettlement parses it
 * and sends the request on the io scheduler, handling the reply on the main thread. On success the
 * activity sets RESULT_OK and finishes; the back key is swallowed.
 */
package com.talmera.driver.ui.order;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaxiSettlementActivity extends BaseTitleActivity {

    @BindView(R.id.tv_start_address)
    TextView tv_start_address;

    @BindView(R.id.tv_end_address)
    TextView tv_end_address;

    private DrivingOrder drivingOrder;
    private String moneyInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taxi_settlement;
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("确认费用");
        // The order must be present in the intent, because both address lines and the later phone
        // call read from it.
        drivingOrder = getIntent().getParcelableExtra("order");
        tv_start_address.setText(drivingOrder.getStartAdd());
        tv_end_address.setText(drivingOrder.getEndAdd());
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @OnTextChanged(R.id.et_money)
    void onMoneyChanged(Editable editable) {
        // The live Editable goes through limitDecimal with 2 and 99999 before it is copied, so
        // moneyInput holds the text as that call left it.
        LogUtils.limitDecimal(this, editable, 2, 99999);
        moneyInput = editable.toString();
    }

    private void submitSettlement() {
        double money;
        try {
            // Example: "12.50" parses to 12.5 and is sent; "." or "abc" throws, becomes 0, and
            // ends in the minimum-amount toast with no request made.
            money = Double.parseDouble(moneyInput);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            money = 0;
        }
        if (money == 0) {
            showToast("金额不能低于0.01");
            return;
        }
        showLoading();
        // 网络请求
        OrderApi.confirmFare(drivingOrder.getOrdernum(), money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String resultMsg, JsonObject result) {
                        TaxiSettlementActivity.this.showToast(resultMsg);
                        // RESULT_OK is set only here, so the caller sees success only after the
                        // server has accepted the fare.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @OnClick({R.id.tv_call_phone, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // An empty or null moneyInput, for example before any typing, stops here; any
                // other text goes on to submitSettlement for parsing.
                if (TextUtils.isEmpty(moneyInput)) {
                    showToast("金额不能为空！");
                } else {
                    submitSettlement();
                }
                break;
            case R.id.tv_call_phone:
                LogUtils.callPhone(this, drivingOrder.getPhone());
                break;
        }
    }
}
