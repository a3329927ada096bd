/*
 * Shows the wallet screen. On start it shows loading, requests the wallet for the stored user id
 * and role, and writes two amounts into the text views bound by its ViewBinder. Four clickable
 * views open the withdrawal, recharge, finance list and records screens. The first two are started
 * for a result, and a RESULT_OK on return reloads the wallet so the amounts reflect the change.
 */
package com.talmera.driver.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.RechargeActivity;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;

import java.util.Locale;

/**
 * 我的钱包
 */
public class MineWalletActivity extends BaseTitleActivity {

    /**
     * Filled by the ViewBinder during binding; unbind sets it back to null, so it must not be used
     * after that.
     */
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    private String userId;
    private int userRole;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("我的钱包");

        userId = AppUtils.getString("userId");
        userRole = AppUtils.getInt("userRole");

        showLoading();
        loadWallet();
    }

    private void loadWallet() {
        OrderApi.getWallet(userId, userRole, 0)
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // A missing key falls back to 0, and each amount is shown with two
                        // decimals; for example, 12.5 becomes 12.50.
                        double money = jsonObject.has("totalSeeMoney") ? jsonObject.get("totalSeeMoney").getAsDouble() : 0;
                        double balance = jsonObject.has("balance") ? jsonObject.get("balance").getAsDouble() : 0;

                        tv_money.setText(String.format(Locale.CHINA, "%.2f", money));
                        tv_balance.setText(String.format(Locale.CHINA, "%.2f", balance));

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any OK result reloads, whatever the request code, so both withdrawal (0) and recharge
        // (1) refresh the amounts.
        if (resultCode == Activity.RESULT_OK) {
            showLoading();
            loadWallet();

        }
    }

    @OnClick({R.id.tv_withdrawals, R.id.tv_recharge, R.id.tlv_finance, R.id.tlv_recharge_withdrawals})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrawals: //提现
                ActivityLauncher.with(context)
                        .to(WithdrawalsActivity.class)
                        .startForResult(0);
                break;
            case R.id.tv_recharge: //充值
                ActivityLauncher.with(context)
                        .to(RechargeActivity.class)
                        .startForResult(1);
                break;

            case R.id.tlv_finance: //财务明细
                ActivityLauncher.with(context)
                        .to(FinanceListActivity.class)
                        .start();
                break;

            case R.id.tlv_recharge_withdrawals: //充值、提现记录
                ActivityLauncher.with(context)
                        .to(RechargeWithdrawalsRecordsActivity.class)
                        .start();
                break;

        }
    }


}
