package com.talmera.driver.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.ResultData;
import com.talmera.driver.ui.shuttleBus.SearchAddressActivity;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.StringUtils;
import com.dralalia.xldutils.utils.SpanUtils;
import com.dralalia.xldutils.utils.RegexUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DesignatedCallActivity extends BaseTitleActivity {
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;

    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_price)
    TextView tv_price;

    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    private String customerName;
    private String customerPhone;
    private String userId;
    /**
     * Index 5 is the first character after the colon. With price 0 the text is "代驾费用:0.00元", so
     * span 5–9 covers "0.00". onSuccess ends the span at length - 1, just before 元. For 123.5 that
     * is 5–11, covering "123.50".
     */
    private final String priceFormat = "代驾费用:%.2f元";
    private double price = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_designated_call;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("代为发单");
        userId = AppUtils.getString("userId");
        String priceString = StringUtils.format(priceFormat, price);
        // The fixed end index 9 fits only a four-character amount such as 0.00.
        tv_price.setText(SpanUtils.getColorSizeText(this, priceString, 5, 9, R.color.orange, DensityUtils.dp2px(this, 20f)));
        tv_start_address.setText(KApplication.address);
        startPoint = new LatLonPoint(KApplication.longitude, KApplication.latitude);
    }

    @Override
    protected boolean isHideKeyboardOnClick() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 0 is the start address and code 1 the end address. A result with no data is
            // ignored.
            if (requestCode == 0 && data != null) {
                Tip tip = data.getParcelableExtra("tip");
                tv_start_address.setText(tip.getName());
                startPoint = tip.getPoint();
                refreshPrice();
            } else if (requestCode == 1 && data != null) {
                Tip tip = data.getParcelableExtra("tip");
                tv_end_address.setText(tip.getName());
                endPoint = tip.getPoint();
                refreshPrice();
            }
        }
    }

    /**
     * 请求计算价格
     */
    private Observable<ResultData<JsonObject>> requestPrice() {
        // Sent as "longitude,latitude", e.g. "116.4,39.9".
        String startAddress = startPoint.getLongitude() + "," + startPoint.getLatitude();
        String endAddress = endPoint.getLongitude() + "," + endPoint.getLatitude();
        return OrderApi.getDesignatedPrice(userId, startAddress, endAddress)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown while the quote is loading. It runs on the thread that subscribes,
                        // here the main thread.
                        tv_price.setText("......");
                    }
                });
    }

    /**
     * 计算价格
     */
    private void refreshPrice() {
        // No quote until both ends are chosen, and the previous price stays as it was.
        if (startPoint == null || endPoint == null) {
            return;
        }
        requestPrice().subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            protected void handleError(int resultCode, String message) {
                super.handleError(resultCode, message);
                tv_price.setText("计算费用失败！");
                // Reset to 0 so the price check in onClick blocks submitting after a failed quote.
                price = 0;
            }

            @Override
            public void onSuccess(String message, JsonObject object) {
                // Expects "orderMoney" in the response object.
                price = object.get("orderMoney").getAsDouble();
                String s = StringUtils.format(priceFormat, price);
                tv_price.setText(SpanUtils.getColorSizeText(DesignatedCallActivity.this.context, s, 5, s.length() - 1, R.color.orange, DensityUtils.dp2px(DesignatedCallActivity.this.context, 20f)));
            }
        });
    }

    @OnTextChanged(R.id.et_phone)
    void onPhoneTextChanged(Editable text) {
        customerPhone = text.toString();
    }

    @OnTextChanged(R.id.et_name)
    void onNameTextChanged(Editable text) {
        customerName = text.toString();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        String startAddress = startPoint.getLongitude() + "," + startPoint.getLatitude();
        String endAddress = endPoint.getLongitude() + "," + endPoint.getLatitude();
        // Sends the last successful quote with the address texts shown on screen.
        OrderApi.submitDesignatedOrder(userId, customerName, customerPhone, startAddress, endAddress, price, tv_start_address.getText().toString(), tv_end_address.getText().toString()).subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String message, JsonObject object) {
                DesignatedCallActivity.this.hideProgress();
                // Closes the screen only on success, after hiding the loading shown in onClick.
                finish();
            }
        });
    }

    @OnClick({R.id.tv_action, R.id.tv_start_address, R.id.tv_end_address})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // Checks name, then phone, then price. Only the first failing check shows a toast.
                if (TextUtils.isEmpty(customerName)) {
                    showToast("请输入客户姓名");
                } else if (!RegexUtils.isMobile(customerPhone)) {
                    showToast("请输入正确的客户联系电话");
                } else if (price <= 0) {
                    showToast("计算费用有误，请重新选择起点或终点计算。");
                } else {
                    showLoading();
                    submitOrder();
                }

                break;
            case R.id.tv_start_address:
                ActivityLauncher.with(context).to(SearchAddressActivity.class).startForResult(0);
                break;
            case R.id.tv_end_address:
                // Only the end-address search gets type 1. The start search sends no type.
                ActivityLauncher.with(context).to(SearchAddressActivity.class).putExtra("type", 1).startForResult(1);
                break;
        }
    }
}
