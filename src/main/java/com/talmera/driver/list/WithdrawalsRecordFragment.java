/*
 * Shows the user's withdrawal records as a paged list. Records are loaded with
 * getWithdrawalsRecords on an IO thread and merged into the adapter's list on the main thread.
 * Pull-to-refresh restarts at page 1, which replaces the list. Load-more requests the next page
 * and appends it. An empty or failed later page moves the counter back one.
 */
package com.talmera.driver.list;

import android.support.v7.widget.RecyclerView;

import com.talmera.driver.adapter.WithdrawalsRecordAdapter;
import com.talmera.driver.model.WithdrawalsRecord;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.list.RecyclerListFragment;
import com.dralalia.xldutils.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawalsRecordFragment extends RecyclerListFragment {

    /**
     * Shared with the adapter; changes made here appear once notifyDataSetChanged runs.
     */
    private List<WithdrawalsRecord> records = new ArrayList<>();
    private WithdrawalsRecordAdapter adapter;
    private String userId;
    private int page = 1;
    /**
     * Creates the fragment; no arguments are set.
     */
    public static WithdrawalsRecordFragment newInstance() {
        WithdrawalsRecordFragment fragment = new WithdrawalsRecordFragment();
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter gets no click listener, so the rows have no action.
        adapter = new WithdrawalsRecordAdapter(records);
        return adapter;
    }

    @Override
    protected void onLoadData() {
        applyDividerForType(pageStart);
        // The id is stored in a field so every later page request sends the same user.
        userId = AppUtils.getString("userId");
        setRefreshingState(true);
        loadRecords();
    }

    private void loadRecords(){
        // Subscribes on Schedulers.io and observes on the Android main thread, so both callbacks
        // can change records and the adapter.
        OrderApi.getWithdrawalsRecords(userId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<WithdrawalsRecord>>(WithdrawalsRecordFragment.this) {
                    @Override
                    protected void handleError(int error, String msg) {
                        super.handleError(error, msg);
                        setRefreshingState(false);
                        // Only a page above 1 is rolled back: a failed page 3 returns page to 2,
                        // so the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(String msg, ArrayList<WithdrawalsRecord> result) {
                        setRefreshingState(false);
                        // Cleared before the empty check, so a first page with no rows leaves an
                        // empty list behind the no-records text.
                        if (page == 1) {
                            records.clear();
                        }
                        if (result != null && result.size() > 0) {
                            records.addAll(result);

                        } else {
                            if (page == 1) {
                                showEmptyText("暂无记录");
                            } else if (page > 1) {
                                // Undoes the increment when a later page is empty, as
                                // handleError does when the request fails.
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
        // Resetting to 1 makes the next success replace the records.
        page = 1;
        loadRecords();
    }

    //上拉加载更多
    @Override
    protected void onLoadMore() {
        // Incremented before the request so loadRecords fetches the next page.
        page++;
        loadRecords();
    }

}
