/*
 * Shows the settlement details of a carpool order. initViews reads the money, type and
 * DrivingOrder extras and fills in the price, avatar, addresses, platform fee, a fixed status line
 * and the action label. Page type 1 allows back navigation and returns result 12 from the action
 * button. Any other type blocks both the title back and the hardware back, and returns 13. The
 * title's right-hand action opens ComplaintActivity with the order's user id, order number and
 * type.
 */
package com.talmera.driver.ui.order;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.model.DrivingOrder;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.SpanUtils;

import java.util.Locale;

public class CarPoolSettlementActivity extends BaseTitleActivity {

    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.tv_serverMoney)
    TextView tv_serverMoney;

    private double money;
    private int pageType;
    private DrivingOrder drivingOrder;


    /**
     * The type extra is read here as well as in initViews, so the answer does not depend on
     * initViews having run first.
     */
    @Override
    protected boolean isBackEnabled() {
        pageType = getIntent().getIntExtra("type", 0);
        return pageType == 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_pool_settlement;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("订单详情");
        setRightText("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drivingOrder is read when the user clicks, by which time initViews has assigned
                // it.
                ActivityLauncher.with(context)
                        .to(ComplaintActivity.class)
                        .putExtra("id", drivingOrder.getUserId())
                        .putExtra("orderId", drivingOrder.getOrdernum())
                        .putExtra("type", drivingOrder.getOrderType())
                        .start();
            }
        });
        money = getIntent().getDoubleExtra("money", 0);
        pageType = getIntent().getIntExtra("type", 0);
        // The "order" extra is required; the lines below dereference it right away.
        drivingOrder = getIntent().getParcelableExtra("order");

        // For money 12.5 the string is "12.50元"; the span covers only the last character, the
        // unit, giving it its own color and a 14sp size.
        String moneyStr = String.format(Locale.CHINA, "%.2f元", money);
        tv_price.setText(SpanUtils.getColorSizeText(context, moneyStr,moneyStr.length() - 1, moneyStr.length(), R.color.textColor, DensityUtils.sp2px(context, 14.0f)));

        headImage.setImageURI(Uri.parse(drivingOrder.getHeadUrl()));

        tv_start_address.setText(drivingOrder.getStartAdd());
        tv_end_address.setText(drivingOrder.getEndAdd());
        tv_serverMoney.setText(String.format(Locale.CHINA, "平台费:%.2f元", drivingOrder.getServerMoney()));

        // The status text is always "未支付", whatever the order holds.
        String orderStatus = "未支付";
        String orderStr = String.format("订单状态:%s", orderStatus);
        // Span indices 0 to 5 cover the five-character label "订单状态:" and leave the status value in
        // its normal color.
        tv_order_status.setText(SpanUtils.getColorText(context, orderStr, 0, 5, R.color.textColorHint));

        if (pageType == 1) {
            tv_action.setText("前往下一站");
        } else {
            tv_action.setText("完成");
        }

    }

    @OnClick(R.id.tv_call_phone)
    void onCallPhone() {
        LogUtils.callPhone(context, drivingOrder.getPhone());
    }

    @OnClick(R.id.tv_action)
    void onActionClick() {
        if (pageType == 1) {
            // The caller tells the two outcomes apart by result code: 12 for going on to the next
            // stop, 13 for finishing.
            setResult(12);
        } else {
            setResult(13);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored unless pageType is 1, which matches isBackEnabled.
        if (pageType == 1) {
            super.onBackPressed();
        }
    }
}
