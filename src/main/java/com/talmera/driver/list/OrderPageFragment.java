/*
 * Shows a paged list of orders fetched with getOrderPage for the "type" argument and the stored
 * user id and role. Requests run on an IO thread and results arrive on the main thread. The
 * callbacks clear the adapter's backing list for page 1 or extend it for later pages. An OK result
 * from the order detail, opened by tapping a row with request code 0, updates that row without a
 * reload. The page counter rises before each load-more and drops back when that page comes back
 * empty or the request fails.
 */
package com.talmera.driver.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmera.driver.adapter.OrderPageAdapter;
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

public class OrderPageFragment extends RecyclerListFragment {


    /**
     * Owned by this fragment and shared with the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<Order> orders = new ArrayList<>();
    private OrderPageAdapter adapter;
    /**
     * Stays 1 when no arguments were set, and is sent as the type of getOrderPage.
     */
    private int type = 1;
    private String userId;
    private int userRole;
    private int page = 1;

    public static OrderPageFragment newInstance(int type) {
        OrderPageFragment fragment = new OrderPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {

        adapter = new OrderPageAdapter(orders);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail receives the Order and its row index; the index comes back in the
                // result so the same row can be updated.
                ActivityLauncher.with(OrderPageFragment.this)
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
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            // With no position in the result the default 0 is used, which updates the first row.
            int position = data.getIntExtra("position", 0);
            int state = data.getIntExtra("state", -1);
            // Rows beyond the current list size are ignored, which covers a list that shrank while
            // the detail was open.
            if (position < orders.size()) {
                // DState becomes 1 for any accepted result; the state changes only if the detail
                // sent a value of 0 or more.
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
        // Read from stored values here so every later page request carries the same role and id.
        userRole = AppUtils.getInt("userRole");
        userId = AppUtils.getString("userId");
        setRefreshingState(true);
        loadOrders();
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Fetches the current page of orders and merges it into the list.
     */
    private void loadOrders() {

        // Runs the request on Schedulers.io and delivers it on the Android main thread, where the
        // list and adapter are changed.
        OrderApi.getOrderPage(userId, userRole, type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<Order>>(OrderPageFragment.this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Order> result) {
                        setRefreshingState(false);
                        // A first page, from the first load or a refresh, replaces the old rows;
                        // the list is cleared before the empty check, so an empty reply empties
                        // it.
                        if (page == 1) {
                            orders.clear();
                        }
                        if (result != null && result.size() > 0) {
                            orders.addAll(result);

                        } else {
                            // Only a later page that comes back empty rolls page back: page 4
                            // empty returns page to 3, so the next load-more asks for 4 again.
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
                        // A failed later page is rolled back the same way; page 1 is left as is
                        // and the list is not touched.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }


    //下拉刷新
    @Override
    protected void onRefresh() {
        // Page 1 makes the next success clear the list instead of appending.
        page = 1;
        loadOrders();
    }

    //上拉加载更多
    @Override
    protected void onLoadMore() {
        // Raised before the request; the callbacks lower it again if this page is empty or fails.
        page++;
        loadOrders();
    }

}
