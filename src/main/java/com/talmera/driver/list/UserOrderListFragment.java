/*
 * Lists the user's orders page by page, always fetched from getOrderPage with type 1 and the
 * stored user id and role. Results are merged on the main thread into the list backing a
 * ShuttleOrderAdapter. Tapping a row opens one of two detail screens chosen by the stored role,
 * both with request code 0. An OK result writes the returned state, or 3 if none came back, into
 * that row. Paging rolls back by one page when a later page is empty or fails.
 */
package com.talmera.driver.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmera.driver.adapter.ShuttleOrderAdapter;
import com.talmera.driver.model.Order;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.order.OrderDetailActivity;
import com.talmera.driver.ui.order.UserOrderDetailActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.list.RecyclerListFragment;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserOrderListFragment extends RecyclerListFragment {


    /**
     * Backing list for the adapter; it is cleared on page 1 and extended on later pages.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    private ShuttleOrderAdapter adapter;
    private String userId;
    /**
     * Read in onLoadData; it picks the detail screen for a tapped row and is sent with each page
     * request.
     */
    private int userRole;
    private int page = 1;

    /**
     * Creates the fragment; no arguments are set.
     */
    public static UserOrderListFragment newInstance() {
        UserOrderListFragment fragment = new UserOrderListFragment();
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ShuttleOrderAdapter(orders);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle b = new Bundle();
                b.putSerializable("data", orders.get(position));
                b.putInt("position", position);
                b.putInt("type", 1);
                // Both detail screens get the Order, its position and type 1; the position comes
                // back in the result to locate the row.
                ActivityLauncher helper = ActivityLauncher.with(UserOrderListFragment.this)
                        .putExtra("data", orders.get(position))
                        .putExtra("position", position)
                        .putExtra("type", 1);
                // Role 1 opens OrderDetailActivity, and any other role, including a default 0 from
                // onLoadData, opens UserOrderDetailActivity.
                if (userRole == 1) {
                    helper.to(OrderDetailActivity.class);
                } else {
                    helper.to(UserOrderDetailActivity.class);
                }
                helper.startForResult(0);
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            // A result without a position updates row 0.
            int position = data.getIntExtra("position", 0);
            // Skips the update if the list is now shorter than the returned position.
            if (position < orders.size()) {
                // UserOrderDetailActivity hands back no state: its payment set 3
                orders.get(position).setState(data.getIntExtra("state", 3));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onLoadData() {
        // Role and id are read before the first load, and the click handler and every page request
        // use them.
        userRole = AppUtils.getInt("userRole");
        userId = AppUtils.getString("userId");
        setRefreshingState(true);
        loadOrders();
    }

    private void loadOrders() {
        // Type is fixed at 1 here; the request runs on Schedulers.io and its callbacks run on the
        // Android main thread.
        OrderApi.getOrderPage(userId, userRole, 1, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<Order>>(UserOrderListFragment.this) {
                    @Override
                    protected void handleError(int error, String msg) {
                        super.handleError(error, msg);
                        setRefreshingState(false);
                        // A failed later page is undone so the next load-more retries it; a failed
                        // first page leaves page at 1 and the list unchanged.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(String msg, ArrayList<Order> result) {
                        setRefreshingState(false);
                        // Page 1 clears before the empty check, so an empty refresh empties the
                        // list as well as showing the no-orders text.
                        if (page == 1) {
                            orders.clear();
                        }
                        if (result != null && result.size() > 0) {
                            orders.addAll(result);

                        } else {
                            // For example, page 2 returns nothing, page goes back to 1 and the
                            // no-more text shows, with the existing rows kept.
                            if (page == 1) {
                                showEmptyText("暂无订单信息");
                            } else if (page > 1) {
                                page--;
                                showEmptyText("没有更多了");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    //下拉刷新
    @Override
    protected void onRefresh() {
        // Page 1 makes the next success replace the rows instead of adding to them.
        page = 1;
        loadOrders();
    }

    //上拉加载更多
    @Override
    protected void onLoadMore() {
        // Raised before the request; the callbacks bring it back down if the page is empty or
        // fails.
        page++;
        loadOrders();
    }

}
