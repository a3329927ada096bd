/*
 * Lets the user review an order's charges and confirm them. initViews formats the OrderExpense
 * passed in the intent into the cost rows. The two text inputs keep otherMoney and remark up to
 * date as the user types. The submit action checks them, asks for confirmation and then posts the
 * costs to an endpoint chosen by role; on success it finishes with RESULT_OK. The back button does
 * nothing on this screen.
 */
package com.talmera.driver.ui.order;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.model.OrderExpense;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.SpanUtils;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettlementOrderActivity extends BaseTitleActivity {

    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_start_money)
    TextView tv_start_money;
    @BindView(R.id.tv_waiting_time)
    TextView tv_waiting_time;
    @BindView(R.id.tv_waiting_cost)
    TextView tv_waiting_cost;
    @BindView(R.id.et_other_money)
    EditText et_other_money;
    @BindView(R.id.tv_driving_distance)
    TextView tv_driving_distance;
    @BindView(R.id.tv_driving_price)
    TextView tv_driving_price;
    @BindView(R.id.tv_serverMoney)
    TextView tv_serverMoney;
    @BindView(R.id.et_remark)
    EditText et_remark;

    private String orderNum;
    /**
     * The total taken from the expense and sent as is; otherMoney is sent as a separate value, not
     * added to it.
     */
    private double seeMoney;
    /**
     * Parsed from the extra-money field on every edit, and 0 when that field cannot be parsed.
     */
    private double otherMoney;
    private int userRole;
    /**
     * Trimmed remark text; it stays null until the remark field first changes.
     */
    private String remark;
    private OrderExpense expense;
    /**
     * -1 when the intent carries no "typeId".
     */
    private int typeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement_order;
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("确认费用");
        userRole = AppUtils.getInt("userRole");
        typeId = getIntent().getIntExtra("typeId", -1);
        orderNum = getIntent().getStringExtra("orderNum");
        // The caller must pass a Serializable OrderExpense under "total"; the lines below
        // dereference it.
        expense = (OrderExpense) getIntent().getSerializableExtra("total");
        seeMoney = expense.getSeeMoney();
        String total = String.format(Locale.CHINA, "%.2f元", seeMoney);
        // The span covers everything but the last character: for "36.00元", indices 0 to 5 are set
        // at 30sp and the unit keeps its normal size.
        tv_total_money.setText(SpanUtils.getColorSizeText(this, total, 0, total.length() - 1, R.color.textColor, DensityUtils.sp2px(this, 30)));
        tv_start_money.setText(String.format(Locale.CHINA, "起步价:%.2f元", expense.getStartMoney()));
        tv_waiting_time.setText(String.format("%s分钟", expense.getWaitTime()));
        tv_waiting_cost.setText(String.format(Locale.CHINA, "%.2f元", expense.getWaitMoney()));
        tv_driving_distance.setText(String.format(Locale.CHINA, "%.2f公里", expense.getMileage()));
        tv_driving_price.setText(String.format(Locale.CHINA, "%.2f元", expense.getMileageMoney()));
        tv_serverMoney.setText(String.format(Locale.CHINA, "平台费:%.2f元", expense.getServerMoney()));
    }

    @OnTextChanged(value = R.id.et_other_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMoneyChanged(Editable s) {
        // limitDecimal runs before the text is read back, so the parsed value reflects any change
        // it makes to s.
        LogUtils.limitDecimal(this, s, 2, 999999);
        String money = et_other_money.getText().toString().trim();
        try {
            otherMoney = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            otherMoney = 0;
        }
    }

    @OnTextChanged(R.id.et_remark)
    void onTextChanged() {
        remark = et_remark.getText().toString().trim();
    }

    private void submitCost() {
        // the confirm endpoint depends on the user's role
        String url = "app/gendriver/confirm.cost";
        if (userRole == 2) {
            url = "app/gendriver/confirm.cost";
        } else if (userRole == 0) {
            url = "app/expert/driver/confirm";
        } else if (userRole == 1) {
            url = "app/exprescarpu/confirmCost";
        }
        // otherMoney and remark hold the last values the text watchers recorded.
        OrderApi.confirmCost(url, orderNum, expense.getMileage(), expense.getMileageMoney(), seeMoney, otherMoney, remark, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.tv_action)
    void onFinishOrder() {
        // An extra charge above 0 needs an explanation; a remark that is null or only spaces trims
        // to empty and is rejected.
        if (otherMoney > 0 && TextUtils.isEmpty(remark)) {
            showToast("请输入其他费用的说明！");
        } else {
            DialogUtils.showConfirmDialog(SettlementOrderActivity.this, "提示",
                    "请您确认费用无误，并提示乘客先付款后下车！", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setResult(RESULT_OK);
                            showLoading();
                            // The request is sent only after the dialog's confirm button, and the
                            // screen closes only in onSuccess.
                            submitCost();
                        }
                    });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
