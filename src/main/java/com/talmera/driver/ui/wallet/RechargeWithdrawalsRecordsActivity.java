/*
 * Shows recharge and withdrawal records as the two tabs of a pager.
 */
package com.talmera.driver.ui.wallet;

import android.support.v4.app.Fragment;

import com.talmera.driver.list.RechargeRecordFragment;
import com.talmera.driver.list.WithdrawalsRecordFragment;
import com.dralalia.xldutils.activitys.TabPagerActivity;

/**
 * 充值提现记录
 */
public class RechargeWithdrawalsRecordsActivity extends TabPagerActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("充值/提现记录");
    }

    @Override
    protected Fragment createFragment(int position) {
        // Position 0 gives the recharge fragment and any other position gives the withdrawal
        // fragment, matching the order of getTitles.
        return position == 0 ? RechargeRecordFragment.newInstance() : WithdrawalsRecordFragment.newInstance();
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"平台充值", "平台提现"};
    }
}
