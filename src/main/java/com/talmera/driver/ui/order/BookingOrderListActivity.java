/*
 * Lists booking orders by placing an OrderListFragment, created with argument 0, in the container
 * under the tag "order". When a child activity started with request code 5 returns result code 10
 * or RESULT_OK, the fragment is found by that tag and refreshed.
 */
package com.talmera.driver.ui.order;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.talmera.driver.R;
import com.talmera.driver.list.OrderListFragment;
import com.dralalia.xldutils.activitys.BaseTitleActivity;

public class BookingOrderListActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_orders_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("预约订单");

        Fragment orderFragment = OrderListFragment.newInstance(0);
        // Marks the fragment visible to the user from the start.
        orderFragment.setUserVisibleHint(true);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, orderFragment, "order")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == 10
                || resultCode == RESULT_OK)
                && requestCode == 5) {
            // The tag must match the one used in initViews; the null and type checks skip the
            // refresh if the fragment is absent or of another type.
            Fragment orderFragment = getSupportFragmentManager().findFragmentByTag("order");
            if (orderFragment != null && orderFragment instanceof OrderListFragment) {
                ((OrderListFragment) orderFragment).refresh();
            }
        }
    }
}
