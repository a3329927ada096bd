package com.talmera.driver.ui.wallet;

import static com.talmera.driver.ui.wallet.FinanceListTest.footerText;
import static com.talmera.driver.ui.wallet.FinanceListTest.rowCount;
import static com.talmera.driver.ui.wallet.FinanceListTest.rowText;
import static com.talmera.driver.ui.wallet.FinanceListTest.scrollToEnd;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.list.RechargeRecordFragment;
import com.talmera.driver.list.WithdrawalsRecordFragment;
import com.talmera.driver.net.OrderApi;

import org.junit.Test;

import stubserver.StubServer;

public class RechargeWithdrawalsRecordsTest extends JobTest {

    /** The list of the tab's fragment, once the tab is shown. */
    static RecyclerView tab(RechargeWithdrawalsRecordsActivity a, int position, Class<? extends Fragment> type) {
        ((ViewPager) a.findViewById(R.id.mViewPager)).setCurrentItem(position);
        // Lets the page change take effect before the fragments are looked up.
        waitFor(() -> true);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        // Fails with the type's name when no such fragment is attached.
        throw new AssertionError(type.getName());
    }

    @Test
    public void bothTabsShowTheirRecords() {
        String id = signedInDriver("13800000001", 1);
        for (int k = 0; k < 11; k++) {
            // Recharges of 50 to 60. The newest comes first, so row 0 shows +¥60.00 and a second
            // page holds one.
            StubServer.rechargePaid(id, 50 + k);
        }
        boolean[] done = new boolean[1];
        // One withdrawal of 20, still under review: -¥20.00, 审核中.
        OrderApi.applyWithdraw(id, "张三", "13800000001", 20, "6222020200001234567").subscribe(r -> done[0] = true);
        waitFor(() -> done[0]);

        RechargeWithdrawalsRecordsActivity a = open(RechargeWithdrawalsRecordsActivity.class, new Intent());
        TabLayout tabs = (TabLayout) a.findViewById(R.id.mTabLayout);
        assertEquals("平台充值", tabs.getTabAt(0).getText().toString());
        assertEquals("平台提现", tabs.getTabAt(1).getText().toString());
        RecyclerView recharges = tab(a, 0, RechargeRecordFragment.class);
        waitFor(() -> rowCount(recharges) == 10);
        assertEquals("+¥60.00", rowText(recharges, 0, R.id.tv_money));
        scrollToEnd(recharges);
        waitFor(() -> rowCount(recharges) == 11);
        scrollToEnd(recharges);
        waitFor(() -> "没有更多了".equals(footerText(recharges)));

        RecyclerView withdrawals = tab(a, 1, WithdrawalsRecordFragment.class);
        waitFor(() -> rowCount(withdrawals) == 1);
        assertEquals("-¥20.00", rowText(withdrawals, 0, R.id.tv_money));
        assertEquals("审核中", rowText(withdrawals, 0, R.id.tv_status));
    }

    /** Eleven recharges and eleven withdrawals for the driver; returns the id. */
    static String elevenOfEach() {
        String id = signedInDriver("13800000001", 1);
        for (int k = 0; k < 11; k++) {
            StubServer.rechargePaid(id, 50 + k);
        }
        for (int k = 0; k < 11; k++) {
            boolean[] done = new boolean[1];
            // Each withdrawal, of 1 to 11, is awaited before the next is asked for.
            OrderApi.applyWithdraw(id, "张三", "13800000001", 1 + k, "6222020200001234567").subscribe(r -> done[0] = true);
            waitFor(() -> done[0]);
        }
        return id;
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        String id = elevenOfEach();
        RechargeWithdrawalsRecordsActivity a = open(RechargeWithdrawalsRecordsActivity.class, new Intent());
        RecyclerView recharges = tab(a, 0, RechargeRecordFragment.class);
        waitFor(() -> rowCount(recharges) == 10);
        RecyclerView withdrawals = tab(a, 1, WithdrawalsRecordFragment.class);
        waitFor(() -> rowCount(withdrawals) == 10);

        StubServer.stop();
        for (RecyclerView list : new RecyclerView[]{recharges, withdrawals}) {
            scrollToEnd(list);
            // A failed load hides the footer at position 10, just after the ten rows of the first
            // page.
            waitFor(() -> list.findViewHolderForAdapterPosition(10).itemView.getVisibility() == View.GONE);
        }
        StubServer.start();
        // The restarted server is seeded again with the same driver id.
        assertEquals(id, elevenOfEach());
        for (RecyclerView list : new RecyclerView[]{recharges, withdrawals}) {
            scrollToEnd(list);
            // The retry asks for the same page, so each list reaches 11 rows.
            waitFor(() -> rowCount(list) == 11);
        }
    }

    @Test
    public void emptyTabsSayThereIsNoRecord() {
        signedInDriver("13800000001", 1);
        RechargeWithdrawalsRecordsActivity a = open(RechargeWithdrawalsRecordsActivity.class, new Intent());
        RecyclerView recharges = tab(a, 0, RechargeRecordFragment.class);
        // An empty tab shows only its footer message.
        waitFor(() -> "暂无记录".equals(footerText(recharges)));
        RecyclerView withdrawals = tab(a, 1, WithdrawalsRecordFragment.class);
        waitFor(() -> "暂无记录".equals(footerText(withdrawals)));
    }
}
