/*
 * Shows the user's bills page by page in a list whose header holds start and end date fields and a
 * search button. Picking a date only stores the time and displays it. The first load, search and
 * pull-to-refresh reset page to 1 and call loadBills, while load-more advances page first.
 * loadBills fetches on the io scheduler and handles the result on the main thread. Page 1 replaces
 * the list, other pages append, and page steps back when a later page comes back empty or fails.
 */
package com.talmera.driver.ui.wallet;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talmera.driver.R;
import com.talmera.driver.adapter.BillAdapter;
import com.talmera.driver.model.Bill;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DialogUtils;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 财务明细
 */
public class FinanceListActivity extends RecyclerListActivity implements View.OnClickListener {

    /**
     * Backing list shared with BillAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<Bill> bills = new ArrayList<>();
    private BillAdapter adapter;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    private String userId;
    private int userRole;
    /**
     * Millisecond times from the date pickers, 0 until a date is picked; both are sent as they
     * are.
     */
    private long startTime = 0;
    private long endTime = 0;


    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("财务明细");

        // User id and role are read once here and reused by every request.
        userId = AppUtils.getString("userId");
        userRole = AppUtils.getInt("userRole");

        View headView = View.inflate(this, R.layout.head_bill_list, null);
        startTimeView = (TextView) headView.findViewById(R.id.tv_startTime);
        endTimeView = (TextView) headView.findViewById(R.id.tv_endTime);
        TextView search = (TextView) headView.findViewById(R.id.search);
        addContentView(1, headView);
        setDividerStyle(DIVIDER_LINE);


        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        search.setOnClickListener(this);

        showLoading();

        loadBills();
    }

    private void loadBills() {
        OrderApi.getBills(userId, userRole, startTime, endTime, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<Bill>>(this) {

                    @Override
                    public void onSuccess(String msg, ArrayList<Bill> bills) {

                        setRefreshingState(false);

                        // Page 1 replaces the list, so a search or refresh never mixes with older
                        // results.
                        if (page == 1) {
                            FinanceListActivity.this.bills.clear();
                        }
                        if (bills != null && bills.size() > 0) {
                            FinanceListActivity.this.bills.addAll(bills);
                        } else {
                            // An empty first page shows the no-data footer. An empty later page
                            // undoes the increment from onLoadMore: if page 3 comes back empty,
                            // page returns to 2 and the next load-more asks for 3 again.
                            if (page == 1) {
                                setFooterText("暂无明细信息");
                            } else if (page > 1) {
                                page--;
                                setFooterText("没有更多了");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void handleError(int code, String msg) {
                        super.handleError(code, msg);
                        setRefreshingState(false);
                        // A failed load-more steps page back, so the next load-more asks for it again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new BillAdapter(bills);
        return adapter;
    }

    @Override
    protected void onRefresh() {
        page = 1;
        loadBills();
    }

    private void showDatePicker(final int timeType) {
        DialogUtils.showDatePicker(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month 0 shows as 01; the calendar takes the
                // raw month and gives local midnight of the chosen day.
                String format = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                // timeType 0 sets the start field and any other value sets the end; nothing
                // reloads until search is tapped.
                if (timeType == 0) {
                    startTime = calendar.getTimeInMillis();
                    startTimeView.setText(format);
                } else {
                    endTime = calendar.getTimeInMillis();
                    endTimeView.setText(format);
                }
            }
        });
    }

    @Override
    protected void onLoadMore() {
        // Rolled back in onSuccess if the page comes back empty, and in handleError if it fails.
        page++;
        loadBills();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_startTime:
                showDatePicker(0);
                break;
            case R.id.tv_endTime:
                showDatePicker(1);
                break;
            case R.id.search:
                // Search restarts paging from 1 with the times stored so far.
                showLoading();
                page = 1;
                loadBills();
                break;

        }

    }
}
