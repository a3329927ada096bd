/*
 * Shows the pickup orders offered to the driver near the position stored on KApplication, in a
 * pull-to-refresh list. initViews builds the list, routes the two item buttons to navigation or to
 * acceptOrder, and starts the first load. loadShuttles refills the shared shuttles list that the
 * adapter was built on. acceptOrder settles one order on the server, opens the car-pool settlement
 * screen with that order's details, and drops the order from the list.
 */
package com.talmera.driver.ui.shuttleBus;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.talmera.driver.R;
import com.talmera.driver.adapter.ShuttleAdapter;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.model.DesignatedDriver;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.navi.NaviActivity;
import com.talmera.driver.ui.order.CarPoolSettlementActivity;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ShuttleListActivity extends BaseTitleActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private String userId;
    /**
     * The adapter is built on this list, and the field is never reassigned. Every change is made
     * in place (clear, addAll, remove) and followed by notifyDataSetChanged.
     */
    private List<DesignatedDriver> shuttles = new ArrayList<>();
    private ShuttleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shuttle_list_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("接送列表");
        // Read once here; both loadShuttles and acceptOrder send this value.
        userId = AppUtils.getString("userId");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(getResources().getDrawable(R.drawable.double_line_bg))
                .size(DensityUtils.dp2px(this, 8.0F))
                .build());
        adapter = new ShuttleAdapter(shuttles);
        adapter.setOnItemClickListener(new ShuttleAdapter.ActionListener() {
            @Override
            public void onAction(View view, DesignatedDriver designatedDriver) {
                // Each row has two buttons and the clicked view's id picks the action. tv_action1
                // opens navigation from the stored current position to the order's end point.
                // tv_action accepts the order.
                if (view.getId() == R.id.tv_action1) {
                    ActivityLauncher.with(context).to(NaviActivity.class)
                            .putExtra("start", new LatLng(KApplication.longitude, KApplication.latitude))
                            .putExtra("end", designatedDriver.getEndLatLng())
                            .start();
                } else if (view.getId() == R.id.tv_action) {
                    acceptOrder(designatedDriver);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Pulling the list down runs the same request as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadShuttles();
            }
        });
        showLoading();
        loadShuttles();
    }

    private void loadShuttles() {
        OrderApi.getShuttleList(userId, KApplication.latitude, KApplication.longitude)
                .subscribe(new ResultSubscriber<ArrayList<DesignatedDriver>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<DesignatedDriver> result) {
                // The refresh spinner is stopped in both the success and the error handler, so it
                // never stays spinning after a reply.
                mSwipeRefreshLayout.setRefreshing(false);
                // Clearing first makes each load replace the list rather than append to it. A null
                // or empty result leaves the list empty and shows a toast instead.
                shuttles.clear();
                if (result != null && result.size() > 0) {
                    shuttles.addAll(result);
                } else {
                    showToast("暂无接单列表");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void handleError(int resultCode, String msg) {
                super.handleError(resultCode, msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void acceptOrder(final DesignatedDriver shuttle) {
        showLoading();
        OrderApi.settleShuttleOrder(userId, shuttle.getOrderNum()).subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                showToast(msg);
                // The amount passed to the settlement screen comes from the seeMoney field of the
                // server reply.
                double money = jsonObject.get("seeMoney").getAsDouble();
                ActivityLauncher launcher = ActivityLauncher.with(context);
                // Only the fields the settlement screen receives are copied from the list item
                // into a new DrivingOrder.
                DrivingOrder order = new DrivingOrder();
                order.setEndAdd(shuttle.getEndAddress());
                order.setStartAdd(shuttle.getStartAddress());
                order.setHeadUrl(shuttle.getUrl());
                order.setPhone(shuttle.getPhone());
                order.setOrdernum(shuttle.getOrderNum());
                order.setUserId(shuttle.getUserId());
                launcher.putExtra("order", order);
                launcher.putExtra("money", money);
                // The count is taken before the accepted order is removed. With 2 orders listed,
                // type 1 is sent. With just this one order, no type extra is sent.
                if (shuttles.size() > 1) {
                    launcher.putExtra("type", 1);
                }
                launcher.to(CarPoolSettlementActivity.class).startForResult(0);
                // Removal happens after the settlement screen is launched, so the accepted order
                // is no longer offered when the driver comes back to the list.
                shuttles.remove(shuttle);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
