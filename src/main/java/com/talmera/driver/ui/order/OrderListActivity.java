/*
 * Order list screen with two tabs: TabPagerActivity takes the two titles for the tabs and asks
 * createFragment for each page, passing the tab index to OrderPageFragment.
 */
package com.talmera.driver.ui.order;

import android.support.v4.app.Fragment;

import com.talmera.driver.list.OrderPageFragment;
import com.dralalia.xldutils.activitys.TabPagerActivity;

public class OrderListActivity extends TabPagerActivity {
    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的订单");
    }

    @Override
    protected Fragment createFragment(int position) {
        return OrderPageFragment.newInstance(position);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"全部", "待支付"};
    }

}
