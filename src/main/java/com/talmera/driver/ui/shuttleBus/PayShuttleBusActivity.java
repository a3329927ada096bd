/*
 * Lets a passenger pay for a shuttle bus order. The screen shows the driver and the amount from
 * the intent, offers a recharge screen, and sends the payment to the server. On a successful
 * payment it reports RESULT_OK and closes. Back is disabled, so leaving the screen depends on a
 * successful payment here. A title button files a complaint against the driver for this order.
 */
package com.talmera.driver.ui.shuttleBus;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmera.driver.R;
import com.talmera.driver.model.Driver;
import com.talmera.driver.model.PayInfo;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.RechargeActivity;
import com.talmera.driver.ui.order.UserComplaintActivity;
import com.talmera.driver.ui.view.DriverInfoView;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.SpanUtils;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayShuttleBusActivity extends BaseTitleActivity {

    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.driverInfoView)
    DriverInfoView driverInfoView;
    /**
     * Never null after initViews: it falls back to an empty Driver, so setDriver and the complaint
     * button always have an object.
     */
    private Driver driver;
    private double money;
    /**
     * Order number from the intent, used both for the complaint and for the payment request.
     */
    private String orderNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_shuttle_bus;
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("班车支付");
        setRightText("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.with(context)
                        .to(UserComplaintActivity.class)
                        .putExtra("id", driver.getDriverId())
                        .putExtra("orderId", orderNum)
                        .start();
            }
        });
        // The complaint button is coloured orange after setRightText has set it up.
        getButtonView(0).setTextColor(getResources().getColor(R.color.orange));
        driver = (Driver) getIntent().getSerializableExtra("data");
        if (driver == null) {
            driver = new Driver();
        }
        // The amount defaults to 0 when the extra is missing, and the same value is both shown and
        // sent in payOrder.
        money = getIntent().getDoubleExtra("money", 0);
        orderNum = getIntent().getStringExtra("orderNum");
        driverInfoView.setDriver(driver);
        // For money 8 this gives "8.00元", and only the final "元" gets the separate colour and 14sp
        // size.
        String content = String.format(Locale.CHINA, "%.2f元", money);
        tv_price.setText(SpanUtils.getColorSizeText(context, content, content.length() - 1, content.length(), R.color.textColor, DensityUtils.sp2px(context, 14)));
    }

    /**
     * Back does nothing, so the user can't leave before paying through this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick({R.id.rl_pay, R.id.rechargeView})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pay:
                // The loading state is shown before the request starts.
                showLoading();
                payOrder();
                break;
            case R.id.rechargeView:
                // Opens recharge with request code 0. This class has no handler for that result.
                ActivityLauncher.with(context)
                        .to(RechargeActivity.class)
                        .startForResult(0);
                break;
        }
    }

    private void payOrder() {
        // The request is made on the io scheduler and observed on the main thread, so onSuccess
        // can show a toast and finish the activity.
        OrderApi.payShuttleBus(2, orderNum, "班车支付", "名的司机班车支付", money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayInfo>(this) {
                    @Override
                    public void onSuccess(String msg, PayInfo data) {
                        showToast(msg);
                        // RESULT_OK is reported only after the server accepts the payment.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
