/*
 * Shows a settlement for a driving order passed in the intent, with its price, passenger avatar,
 * start and end addresses and a fixed unpaid status. The screen can't be left with back; the
 * action button reports result code 13 and finishes. A title button opens a complaint for the
 * order, and a call button dials the order's phone.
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
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.SpanUtils;

import java.util.Locale;

/**
 * 车主结算
 */
public class WashSettlementActivity extends BaseTitleActivity {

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

    /**
     * Amount read from the "money" extra, 0 when absent.
     */
    private double money;
    /**
     * Set in initViews from the "order" extra and read by the complaint, call and display code.
     */
    private DrivingOrder order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_pool_settlement;
    }

    @Override
    protected boolean isBackEnabled() {
        // Together with the empty onBackPressed, this means the action button is the only way out
        // that is shown here.
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("订单详情");
        setRightText("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.with(context)
                        .to(ComplaintActivity.class)
                        .putExtra("id", order.getUserId())
                        .putExtra("orderId", order.getOrdernum())
                        .putExtra("type", order.getOrderType())
                        .start();
            }
        });
        // Both extras are read before any view is filled, since the formatting and labels below
        // use them.
        money = getIntent().getDoubleExtra("money", 0);
        order = getIntent().getParcelableExtra("order");
        // For money 12.5 this gives "12.50元". The span covers only the last character, the "元",
        // giving it its own colour and a 14sp size.
        String content = String.format(Locale.CHINA, "%.2f元", money);
        tv_price.setText(SpanUtils.getColorSizeText(context, content, content.length() - 1, content.length(), R.color.textColor, DensityUtils.sp2px(context, 14)));
        headImage.setImageURI(Uri.parse(order.getHeadUrl()));
        tv_start_address.setText(order.getStartAdd());
        // The end label shows the order's sname value, not a second address field.
        tv_end_address.setText(order.getSname());
        // "订单状态:" is five characters, so the span 0 to 5 colours only the label and not the status
        // "未支付".
        content = String.format("订单状态:%s", "未支付");
        tv_order_status.setText(SpanUtils.getColorText(context, content, 0, 5, R.color.textColorHint));
        tv_action.setText("完成");
    }

    @OnClick(R.id.tv_call_phone)
    void onCallPhone() {
        // Dials the phone number stored on the order.
        LogUtils.callPhone(context, order.getPhone());
    }

    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.tv_action)
    void onActionClick() {
        // Code 13 tells the caller the settlement was confirmed here.
        setResult(13);
        finish();
    }

}
