/*
 * Shows an order's fee breakdown. initViews reads the serializable OrderInfo extra "info", falling
 * back to an empty OrderInfo when it is absent, and then calls updateViews. updateViews writes
 * each amount with two decimals and the 元 unit into the two-text rows, and writes the mileage
 * figures in the left-hand labels with one decimal. The remark row appears only when the remark is
 * non-empty.
 */
package com.talmera.driver.ui.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talmera.driver.R;
import com.talmera.driver.model.OrderInfo;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.SpanUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;

import java.util.Locale;

/**
 * <pre>
 *     desc   : 收费明细
 *
 * </pre>
 */

public class ChargeDetailActivity extends BaseTitleActivity {

    /**
     * Filled by the generated binder from the same-named ids.
     */
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.ttlv_discount_money)
    TwoTextLinearView ttlv_discount_money;
    @BindView(R.id.ttlv_mile_money)
    TwoTextLinearView ttlv_mile_money;
    @BindView(R.id.ttlv_other_money)
    TwoTextLinearView ttlv_other_money;
    @BindView(R.id.ttlv_platform_money)
    TwoTextLinearView ttlv_platform_money;
    @BindView(R.id.ttlv_wait_money)
    TwoTextLinearView ttlv_wait_money;
    @BindView(R.id.ttlv_start_money)
    TwoTextLinearView ttlv_start_money;
    @BindView(R.id.tv_other_detail)
    TextView tv_other_detail;

    private OrderInfo orderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("收费明细");
        // A missing extra yields null, which the fallback below replaces so updateViews never
        // dereferences null.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("info");
        if (orderInfo == null) {
            orderInfo = new OrderInfo();
        }
        updateViews();
    }

    /**
     * Package-private and relies only on orderInfo, so it can be run again after orderInfo
     * changes.
     */
    void updateViews() {
        // For 35.6 this gives "35.60元"; the span shrinks only the last character, the unit, to
        // 12sp.
        String moneyStr = String.format(Locale.CHINA, "%.2f元", orderInfo.getSeeMoney());
        tv_price.setText(SpanUtils.getSizeText(moneyStr, moneyStr.length() - 1, moneyStr.length(), DensityUtils.sp2px(context, 12.0f)));
        ttlv_wait_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getWaitMoney()));
        ttlv_discount_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getDeducMoney()));

        ttlv_mile_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getMileageMoney()));
        // One decimal in the label: a mileage of 12.34 shows as "里程费(12.3公里)".
        ttlv_mile_money.setLeftText(String.format(Locale.CHINA, "里程费(%.1f公里)", orderInfo.getMileage()));
        ttlv_platform_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getServerMoney()));
        ttlv_start_money.setLeftText(String.format(Locale.CHINA, "起步费(含%.1f公里)", orderInfo.getStartMileage()));
        ttlv_start_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getStartMoney()));
        ttlv_other_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getOtherMoney()));
        // TextUtils.isEmpty treats both null and "" as empty, so the remark row is hidden in
        // either case.
        if (TextUtils.isEmpty(orderInfo.getRemark())) {
            tv_other_detail.setVisibility(View.GONE);
        } else {
            tv_other_detail.setVisibility(View.VISIBLE);
            tv_other_detail.setText(orderInfo.getRemark());
        }
    }
}
