/*
 * Shows one shuttle order passed as the "data" extra: driver details, status, price and, when the
 * order allows it, a pay row. The title bar's right button opens UserComplaintActivity with the
 * driver id and order id, the call button dials the order's phone, and the recharge view opens
 * RechargeActivity. Paying goes through OrderApi.pay; on success the order is set to state 3 and
 * redrawn. finish then hands the caller the list position given in the "position" extra.
 */
package com.talmera.driver.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmera.driver.R;
import com.talmera.driver.model.Driver;
import com.talmera.driver.model.Order;
import com.talmera.driver.model.PayInfo;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.RechargeActivity;
import com.talmera.driver.ui.view.DriverInfoView;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.SpanUtils;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserOrderDetailActivity extends BaseTitleActivity {

    @BindView(R.id.driverInfoView)
    DriverInfoView driverInfoView;

    @BindView(R.id.rl_pay)
    RelativeLayout rl_pay;

    @BindView(R.id.tv_order_status)
    TextView tv_order_status;

    @BindView(R.id.tv_price)
    TextView tv_price;

    private String driverId;
    private Order order;
    private int userRole;
    private int position;
    private Driver driver;
    private boolean paid = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("订单详情");
        setRightText("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys "id" and "orderId" are the ones UserComplaintActivity reads in
                // its initViews; driverId and order are filled further down in this method.
                ActivityLauncher.with(context)
                        .to(UserComplaintActivity.class)
                        .putExtra("id", driverId)
                        .putExtra("orderId", order.getOrderId())
                        .start();
            }
        });
        getButtonView(0).setTextColor(getResources().getColor(R.color.orange));

        userRole = AppUtils.getInt("userRole");
        // The order must be present, because driverId, the driver summary and every redraw read
        // from it; position defaults to 0 when the extra is missing.
        order = (Order) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        driverId = order.getDriverId();
        // A Driver is built from the order's own driver fields so DriverInfoView can show it
        // without a separate lookup.
        driver = new Driver();
        driver.setName(order.getdName());
        driver.setUrl(order.getHeadUrl());
        driver.setCarNumber(order.getCarNum());
        driver.setCarName(order.getCarTypeName());
        refreshView();
    }

    private void refreshView() {
        driverInfoView.setDriverWithAppraise(driver, false);
        String statusStr = String.format("订单状态:%s", order.getShuttleStateStr());
        // The span from 0 to 5 covers the five characters of the label before the status text and
        // tints them with the hint color.
        tv_order_status.setText(SpanUtils.getColorText(context, statusStr, 0, 5, R.color.textColorHint));
        // Example: a total of 12.5 formats as "12.50元", and the span from length-1 to length then
        // covers only the final currency character, drawn at 14sp in textColor.
        String priceStr = String.format(Locale.CHINA, "%.2f元", order.getTotalMoney());
        tv_price.setText(SpanUtils.getColorSizeText(context, priceStr, priceStr.length() - 1, priceStr.length(), R.color.textColor, DensityUtils.sp2px(context, 14f)));
        order.getShuttleActionStr(userRole);
        // The pay row appears only when getAction returns 1; any other value hides it, so the
        // redraw after payment hides it once the action changes.
        if (order.getAction() == 1) {
            rl_pay.setVisibility(View.VISIBLE);
        } else {
            rl_pay.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_call_phone, R.id.rl_pay, R.id.rechargeView})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call_phone:
                LogUtils.callPhone(context, order.getPhone());
                break;
            case R.id.rl_pay:
                showLoading();
                payOrder();
                break;
            case R.id.rechargeView:
                // RechargeActivity is started with request code 0.
                ActivityLauncher.with(context)
                        .to(RechargeActivity.class)
                        .startForResult(0);
                break;
        }
    }

    private void payOrder() {
        OrderApi.pay(2, order.getOrderNum(), "班车支付", "名的司机班车费用支付", order.getTotalMoney())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayInfo>(this) {
                    @Override
                    public void onSuccess(String resultMsg, PayInfo result) {
                        UserOrderDetailActivity.this.showToast(resultMsg);
                        paid = true;
                        // Setting state 3 and calling refreshView redraws the status and pay row
                        // from the updated order without fetching it again.
                        order.setState(3);
                        refreshView();
                    }
                });
    }

    @Override
    public void finish() {
        // 已支付时返回该项的位置
        if (paid) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
