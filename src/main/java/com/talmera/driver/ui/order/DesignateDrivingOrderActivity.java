/*
 * Shows the user's orders as tabbed pages. Position 0 holds an OrderPageFragment created with 0,
 * and any other position holds a UserOrderListFragment. The first tab's title depends on the
 * stored user role.
 */
package com.talmera.driver.ui.order;

import android.support.v4.app.Fragment;

import com.talmera.driver.list.OrderPageFragment;
import com.talmera.driver.list.UserOrderListFragment;
import com.dralalia.xldutils.activitys.TabPagerActivity;
import com.dralalia.xldutils.utils.AppUtils;

public class DesignateDrivingOrderActivity extends TabPagerActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的订单");
    }

    @Override
    protected Fragment createFragment(int position) {
        return position == 0 ? OrderPageFragment.newInstance(0) : UserOrderListFragment.newInstance();
    }

    @Override
    protected String[] getTitles() {
        // A stored userRole of 2 gets one label for the first tab, and any other value gets the
        // other label; the second title is the same in both cases.
        return  AppUtils.getInt("userRole") == 2?new String[]{"代驾订单", "班车订单"}: new String[]{"快车订单", "班车订单"};
    }
}
