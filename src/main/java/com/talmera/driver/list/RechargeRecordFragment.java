/*
 * Shows the user's recharge records as a paged list. Records are fetched with getRechargeRecords
 * on an IO thread and merged on the main thread. The records list is the adapter's data: page 1
 * replaces it, later pages extend it, and an empty later page or a failed request moves page back
 * by one. Rows have no click handling.
 */
package com.talmera.driver.list;

import android.support.v7.widget.RecyclerView;

import com.talmera.driver.adapter.RechargeRecordAdapter;
import com.talmera.driver.model.RechargeRecord;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.list.RecyclerListFragment;
import com.dralalia.xldutils.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeRecordFragment extends RecyclerListFragment {

    /**
     * Backing data of the adapter; it is only cleared and appended to, never replaced.
     */
    private List<RechargeRecord> records = new ArrayList<>();
    private RechargeRecordAdapter adapter;
    private String userId;
    private int page = 1;

    /**
     * Creates the fragment; no arguments are set.
     */
    public static RechargeRecordFragment newInstance() {
        RechargeRecordFragment fragment = new RechargeRecordFragment();
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // No item click listener is set, so tapping a record opens nothing.
        adapter = new RechargeRecordAdapter(records);
        return adapter;
    }

    @Override
    protected void onLoadData() {
        applyDividerForType(pageStart);
        // The user id is read once per onLoadData and reused for each later page.
        userId = AppUtils.getString("userId");
        setRefreshingState(true);
        loadRecords();
    }

    private void loadRecords() {
        // Subscribes on Schedulers.io and observes on the Android main thread, so the callback can
        // change records and the adapter directly.
        OrderApi.getRechargeRecords(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<RechargeRecord>>(RechargeRecordFragment.this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<RechargeRecord> result) {
                        setRefreshingState(false);
                        // The clear runs before the empty check, so a refresh returning nothing
                        // leaves the list empty under the no-records text.
                        if (page == 1) {
                            records.clear();
                        }
                        if (result != null && result.size() > 0) {
                            records.addAll(result);

                        } else {
                            // An empty later page steps page back: from 3 to 2 after an empty page
                            // 3, so the next load-more requests page 3 again.
                            if (page == 1) {
                                showEmptyText("暂无记录");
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
                        // On failure only a later page is rolled back; the list keeps its rows and
                        // no text is shown.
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

    //下拉刷新
    @Override
    protected void onRefresh() {
        // Restarting at page 1 makes the next success replace the list.
        page = 1;
        loadRecords();
    }

    //上拉加载更多
    @Override
    protected void onLoadMore() {
        // Raised before the request and lowered again by the callbacks if the page is empty or
        // fails.
        page++;
        loadRecords();
    }

}
