/*
 * Shows a paged list of orders fetched with getOrderList for the "type" argument and the stored
 * user id and role. The request runs on an IO thread and the callbacks run on the main thread. The
 * orders list is the adapter's backing data: the callbacks clear it on page 1, append on later
 * pages, then notify the adapter. Tapping a row opens the order detail with request code 0, and an
 * OK result updates that row in place. refresh lets other code trigger the same reload as
 * pull-to-refresh.
 */
package com.talmera.driver.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmera.driver.adapter.BookingOrderAdapter;
import com.talmera.driver.model.Order;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.order.OrderDetailActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.list.RecyclerListFragment;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListFragment extends RecyclerListFragment {

    private List<Order> orders = new ArrayList<>();
    private BookingOrderAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments, and is passed unchanged to getOrderList.
     */
    private int type = 0;
    private String userId;
    private int userRole;
    /**
     * 1-based page last requested; onRefresh resets it, and onLoadMore and the callbacks move it.
     */
    private int page = 1;

    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new BookingOrderAdapter(orders);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sends the Order object and its position; the position lets onActivityResult find
                // the row when the detail returns.
                ActivityLauncher.with(OrderListFragment.this)
                        .to(OrderDetailActivity.class)
                        .putExtra("data", orders.get(position))
                        .putExtra("position", position)
                        .startForResult(0);
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from request code 0, the order detail opened from a row, are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            // A missing position defaults to 0, so a result without one updates the first row.
            int position = data.getIntExtra("position", 0);
            int state = data.getIntExtra("state", -1);
            // Skips the update when the list is now shorter than the returned position, for
            // example after a refresh that returned fewer orders.
            if (position < orders.size()) {
                // DState is set to 1 on every accepted result, while the order state is
                // overwritten only when the detail returned one, since -1 means none was sent.
                orders.get(position).setDState(1);
                if (state > -1) {
                    orders.get(position).setState(state);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onLoadData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Role and id come from stored values and are sent with every page request that follows.
        userRole = AppUtils.getInt("userRole");
        userId = AppUtils.getString("userId");
        setRefreshingState(true);
        loadOrders();
    }

    private void loadOrders() {

        // Subscribes on Schedulers.io and observes on the Android main thread, so the callbacks
        // can change the list and the adapter directly.
        OrderApi.getOrderList(userId, userRole, type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<Order>>(OrderListFragment.this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Order> result) {
                        setRefreshingState(false);
                        // Page 1 clears the list first, even when the reply is empty, so a refresh
                        // that returns nothing leaves an empty list behind the empty text.
                        if (page == 1) {
                            orders.clear();
                        }
                        if (result != null && result.size() > 0) {
                            orders.addAll(result);

                        } else {
                            // For example, load-more raises page to 3, the reply is empty, page
                            // drops back to 2 and the no-more text shows; the adapter is still
                            // notified.
                            if (page == 1) {
                                showEmptyText("暂无订单信息");
                            } else if (page > 1) {
                                page--;
                                showEmptyText("没有更多了");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void handleError(int error, String msg) {
                        super.handleError(error, msg);
                        setRefreshingState(false);
                        // Undoes the increment of a failed later page so the next load-more asks
                        // for it again; no text is shown on failure here.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Public entry for a reload from page 1, the same path pull-to-refresh takes.
     */
    public void refresh() {
        onRefresh();
    }

    //下拉刷新
    @Override
    protected void onRefresh() {
        // Resetting to 1 makes the success callback replace the list instead of appending to it.
        page = 1;
        loadOrders();
    }

    //上拉加载更多
    @Override
    protected void onLoadMore() {
        // Incremented before the request; rolled back if the page is empty or the request fails.
        page++;
        loadOrders();
    }

}
