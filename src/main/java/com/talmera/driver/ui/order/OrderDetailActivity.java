/*
 * Shows one order and lets the user rate it, pay a service fee for it, open the charge details,
 * call the customer or open recharge. initViews reads the Order from the intent. For intent type 1
 * it fills the screen from that Order alone. Otherwise it maps the stored user role to an
 * orderType and fetches OrderInfo, which showOrderInfo combines with the Order to decide which
 * views are shown. Rating and paying both change the Order's state and set refreshed, so finish
 * hands the list position and the new state back to the caller.
 */
package com.talmera.driver.ui.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.model.Order;
import com.talmera.driver.model.OrderInfo;
import com.talmera.driver.model.PayInfo;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.RechargeActivity;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.SpanUtils;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends BaseTitleActivity {

    @BindView(R.id.rl_pay)
    RelativeLayout rl_pay;
    @BindView(R.id.et_appraise)
    EditText et_appraise;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.rb_score)
    RatingBar rb_score;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.tv_price_detail)
    TextView tv_price_detail;
    @BindView(R.id.ll_appraise)
    LinearLayout ll_appraise;

    private Order order;
    private OrderInfo orderInfo;
    /**
     * Index of this order in the caller's list, passed back unchanged in the result.
     */
    private int position;
    /**
     * Id of the other party from OrderInfo, sent with complaints and ratings; it stays empty until
     * loadOrderInfo succeeds.
     */
    private String userId = "";

    private int userRole;
    /**
     * Set only after a successful rating or payment; finish returns a result only when it is true.
     */
    private boolean refreshed = false;
    /**
     * Type code sent with complaints and ratings: 5 for intent type 1, otherwise taken from the
     * role mapping below.
     */
    private int orderType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("订单详情");
        // The complaint action reads order, orderType and userId when it is tapped, so it sends
        // whatever values loadOrderInfo has filled in by then.
        setRightText("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.with(context)
                        .to(ComplaintActivity.class)
                        .putExtra("orderId", order.getOrderId())
                        .putExtra("type", orderType)
                        .putExtra("id", userId)
                        .start();
            }
        });
        getButtonView(0).setTextColor(ContextCompat.getColor(this, R.color.orange));
        userRole = AppUtils.getInt("userRole");
        // The caller must put a Serializable Order under "data"; everything below dereferences it.
        order = (Order) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);

        // Type 1 path: no network request is made, the views come straight from the passed Order,
        // and the price detail and rating block are hidden.
        if (getIntent().getIntExtra("type", 0) == 1) {
            orderType = 5;
            String orderStatus = String.format("订单状态:%s", order.getShuttleStateStr());
            // Characters 0 to 5, the five-character label in front of the status text, get the
            // hint color.
            tv_order_status.setText(SpanUtils.getColorText(context, orderStatus, 0, 5, R.color.textColorHint));
            tv_start_address.setText(order.getStartAddress());
            tv_end_address.setText(order.getEndAddress());
            String price = String.format(Locale.CHINA, "%.2f元", order.getSeeMoney());
            // Example: 12.5 gives "12.50元"; the span runs from index 5 to 6, so only the final
            // unit character is recolored and sized to 14sp.
            tv_price.setText(SpanUtils.getColorSizeText(context, price, price.length() - 1, price.length(), R.color.textColor, DensityUtils.sp2px(context, 14)));
            tv_price_detail.setVisibility(View.GONE);
            ll_appraise.setVisibility(View.GONE);
            rb_score.setVisibility(View.GONE);
            et_appraise.setVisibility(View.GONE);
        } else {
            // the order type sent to the server depends on the user's role
            if (userRole == 0) {
                orderType = 2;
            } else if (userRole == 1) {
                orderType = 0;
            } else if (userRole == 2) {
                orderType = 3;
            } else if (userRole == 3) {
                orderType = 4;
            } else if (userRole == 4) {
                orderType = 6;
            }
            showLoading();
            loadOrderInfo();
        }
    }


    private void loadOrderInfo() {
        // onSuccess keeps the fetched info in the field, because the price detail screen and
        // payForDriver read it later.
        OrderApi.getOrderInfo(order.getOrderId(), userRole).subscribe(new ResultSubscriber<OrderInfo>(this) {
            @Override
            public void onSuccess(String msg, OrderInfo orderInfo) {
                OrderDetailActivity.this.orderInfo = orderInfo;
                showOrderInfo(orderInfo);
            }
        });
    }

    private void showOrderInfo(OrderInfo orderInfo) {
        // Both views are hidden first, so each redraw after rating or paying starts from the same
        // state before the rules below show them again.
        rl_pay.setVisibility(View.GONE);
        et_appraise.setVisibility(View.GONE);
        // The pay row appears only for cash orders whose DState is 0 or -1; once payForDriver sets
        // DState to 1, the next redraw keeps it hidden.
        if (order.getIsCashPay() == 1 && (order.getDState() == 0 || order.getDState() == -1)) {
            rl_pay.setVisibility(View.VISIBLE);
        }

        String orderStatus = order.getStateStr();
        // Role 3 sees the status "司机代付" as "商家代付"; every other status text passes through
        // unchanged.
        orderStatus = String.format("订单状态:%s", userRole == 3 && orderStatus.equals("司机代付") ? "商家代付" : orderStatus);
        tv_order_status.setText(SpanUtils.getColorText(context, orderStatus, 0, 5, R.color.textColorHint));
        tv_start_address.setText(order.getStartAddress());
        // Role 3 sees getSname in place of the end address and gets the OrderInfo price, which is
        // written back into order so the price formatting below uses it.
        if (userRole == 3) {
            tv_end_address.setText(order.getSname());
            order.setSeeMoney(orderInfo.getSeeMoney());
            tv_price_detail.setVisibility(View.GONE);
        } else {
            tv_end_address.setText(order.getEndAddress());
            tv_price_detail.setVisibility(View.VISIBLE);
        }
        String price = String.format(Locale.CHINA, "%.2f元", order.getSeeMoney());
        tv_price.setText(SpanUtils.getColorSizeText(context, price, price.length() - 1, price.length(), R.color.textColor, DensityUtils.sp2px(context, 14)));
        rb_score.setRating(orderInfo.getScore());
        rb_score.setIsIndicator(true);
        userId = orderInfo.getUserId();
        // When isEvaluate is 1, the rating and comment open for input only if the state is not 10
        // and the pay row is hidden, so a pending fee blocks rating. Otherwise the saved comment
        // is shown read-only and the submit action is hidden.
        if (orderInfo.getIsEvaluate() == 1) {
            if (order.getState() != 10 && rl_pay.getVisibility() != View.VISIBLE) {
                rb_score.setIsIndicator(false);
                et_appraise.setEnabled(true);
                et_appraise.setVisibility(View.VISIBLE);
                tv_action.setVisibility(View.VISIBLE);
            }
        } else {
            rb_score.setIsIndicator(true);
            et_appraise.setVisibility(View.VISIBLE);
            et_appraise.setText(orderInfo.getContent());
            et_appraise.setEnabled(false);
            tv_action.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.tv_action, R.id.tv_price_detail, R.id.rechargeView, R.id.rl_pay, R.id.tv_call_phone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // The rating is truncated to an int, so 3.5 stars sends 3.
                int score = (int) rb_score.getRating();
                String content = et_appraise.getText().toString().trim();
                // This local userId is the logged-in user's stored id; the field this.userId, the
                // other party, is passed just before it.
                String userId = AppUtils.getString("userId");
                showLoading();
                OrderApi.evaluateOrder(order.getOrderId(), orderType, score, content, OrderDetailActivity.this.userId, userId).subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        // On success the order is marked state 7 and the details are reloaded, so
                        // showOrderInfo runs again with the server's new isEvaluate.
                        refreshed = true;
                        order.setState(7);
                        showLoading();
                        loadOrderInfo();
                    }
                });
                break;
            case R.id.tv_call_phone:
                LogUtils.callPhone(context, order.getUserPhone());
                break;
            case R.id.tv_price_detail:
                ActivityLauncher.with(context).to(ChargeDetailActivity.class)
                                .putExtra("info", orderInfo)
                                .start();
                break;
            case R.id.rl_pay://现金需代付服务费
                showLoading();
                payForDriver();
                break;
            case R.id.rechargeView:
                ActivityLauncher.with(context).to(RechargeActivity.class).startForResult(0);
                break;
        }
    }

    private void payForDriver() {
        // The fee amount comes from orderInfo, which is set before the pay row can become visible,
        // since only showOrderInfo shows that row.
        OrderApi.payOrder(3, order.getOrderNum(), "司机代付", "名的司机代付", orderInfo.getServerMoney())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayInfo>(this) {
                    @Override
                    public void onSuccess(String msg, PayInfo data) {
                        showToast(msg);
                        refreshed = true;
                        // The order is marked paid locally (DState 1, state 6) and redrawn from
                        // the cached orderInfo without a new request, which hides the pay row.
                        order.setDState(1);
                        order.setState(6);
                        showOrderInfo(orderInfo);
                    }
                });

    }

    @Override
    public void finish() {
        // The result carries position and state so the caller can update that list item; without a
        // change no result is set.
        if (refreshed) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("state", order.getState());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
