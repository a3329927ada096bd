/*
 * Shows taxi companies from OrderApi in a popup list and returns the one tapped to the caller.
 * initView binds the list, adds dividers, and attaches the adapter and click handler, then shows
 * loading and starts the request. The success callback appends to companies and refreshes the
 * adapter. A tap puts companies.get(position) into the result under "data" with RESULT_OK and
 * closes the popup.
 */
package com.talmera.driver.ui.auth;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.talmera.driver.R;
import com.talmera.driver.adapter.TaxiCompanyAdapter;
import com.talmera.driver.model.TaxiCompany;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.PopupActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class ChooseTaxiCompanyActivity extends PopupActivity {

    private ArrayList<TaxiCompany> companies = new ArrayList<>();

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private TaxiCompanyAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_car_type;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.dividing_line_color))
                .build());

        adapter = new TaxiCompanyAdapter(companies);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent data = new Intent();
                // The tapped position indexes companies directly, so rows must follow the order in
                // which results were appended to that list.
                data.putExtra("data", companies.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mRecyclerView.setAdapter(adapter);
        showLoading();
        // Loading runs once per initView, so companies is filled once; a second successful load
        // would append the same companies again.
        loadTaxiCompanies();
    }

    @Override
    protected void setPopupLayout() {
        // Width is 80 percent of screenWidth, truncated to an int, so 1080 becomes 864 pixels; the
        // height follows the content.
        getWindow().setLayout((int) (screenWidth * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void loadTaxiCompanies() {
        OrderApi.getTaxiCompanies().subscribe(new ResultSubscriber<ArrayList<TaxiCompany>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<TaxiCompany> result) {
                // A null result leaves the list unchanged, but the adapter is still refreshed.
                if (result != null)
                    companies.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
