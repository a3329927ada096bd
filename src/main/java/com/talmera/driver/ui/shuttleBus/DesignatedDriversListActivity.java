/*
 * Lists designated drivers near the current location page by page, in a list whose header button
 * opens the shuttle list. Refresh reloads page 1 and replaces the list. Load-more asks for the
 * next page and appends it. An empty page rolls the counter back and sets a footer message. Errors
 * also roll the counter back, so the same page is requested again next time. The adapter shares
 * the drivers list, so each response changes that list and then notifies the adapter.
 */
package com.talmera.driver.ui.shuttleBus;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.driver.R;
import com.talmera.driver.adapter.DesignatedDriverAdapter;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.model.DesignatedDriver;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/* 接送代驾司机界面*/
public class DesignatedDriversListActivity extends RecyclerListActivity {

    /**
     * Created in createAdapter and also used as the fly animation's anchor owner and on low
     * memory.
     */
    private DesignatedDriverAdapter adapter;
    /**
     * Next page to request, starting at 1. It is rolled back whenever a load-more returns nothing
     * or fails.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and never
     * replaced.
     */
    private List<DesignatedDriver> drivers = new ArrayList<>();
    private TextView headerView;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new DesignatedDriverAdapter(drivers);
        return adapter;
    }

    @Override
    protected View getHeaderView() {
        // Built fresh each call and kept in headerView so initViews can use it as the anchor.
        headerView = new TextView(this);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dp2px(this, 16);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.WHITE);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headerView.setText("接送列表");
        headerView.setBackgroundColor(getResources().getColor(R.color.green));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shuttle list with request code 0. No result handling for it appears in
                // this class.
                ActivityLauncher.with(context)
                        .to(ShuttleListActivity.class)
                        .startForResult(0);
            }
        });
        return headerView;
    }

    @Override
    protected void onRefresh() {
        // Refresh always restarts at page 1, which makes onSuccess clear the old drivers first.
        page = 1;
        loadDrivers();
    }

    @Override
    protected void onLoadMore() {
        // The counter is advanced before the request, so the callbacks see the page that was
        // actually asked for.
        page++;
        loadDrivers();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("接送代驾司机");
        setDividerStyle(DIVIDER_DOUBLE_LINE);
        // The header must already exist from getHeaderView before it is made the anchor of the fly animation here, and adapter
        // from createAdapter.
        adapter.setAnchorView(headerView);
        // The first load happens here, at page 1, without going through onRefresh.
        showLoading();
        loadDrivers();
    }

    private void loadDrivers() {
        // Sends the location held in KApplication with the current page.
        OrderApi.getDesignatedDrivers(KApplication.longitude, KApplication.latitude, page)
                .subscribe(new ResultSubscriber<ArrayList<DesignatedDriver>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<DesignatedDriver> designatedDrivers) {
                        // The refresh indicator is stopped whatever the page held.
                        setRefreshingState(false);

                        // A page-1 answer replaces the list, while a later page appends to it.
                        if (page == 1) {
                            drivers.clear();
                        }
                        if (designatedDrivers != null && designatedDrivers.size() > 0) {
                            drivers.addAll(designatedDrivers);
                        } else {
                            if (page == 1) {
                                setFooterText("暂无可接送司机！");
                            } else {
                                // An empty later page means the end was reached. For example, if
                                // page 3 comes back empty, page drops back to 2 so the next
                                // load-more asks for 3 again.
                                page--;
                                setFooterText("没有更多了！");
                            }
                        }
                        // Notified in every success case, including the cleared-but-empty page 1.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void handleError(int code, String message) {
                        super.handleError(code, message);
                        // Refreshing is stopped on error too, otherwise the spinner would stay; a
                        // failed load-more rolls page back so the next one asks for it again.
                        setRefreshingState(false);
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onLowMemory() {
        // The adapter exists only after createAdapter runs, so it is checked before its overlay is
        // cleared.
        if (adapter != null) {
            adapter.clearOverlay();
        }
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
