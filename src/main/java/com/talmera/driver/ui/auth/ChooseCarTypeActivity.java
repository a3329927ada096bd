/*
 * Shows a popup list of car types fetched from the server. Tapping a row returns that CarType
 * under "carType" with RESULT_OK and closes the popup. The adapter and the click listener share
 * the carTypes list, which is filled once when the request succeeds.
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
import com.talmera.driver.adapter.CarTypeAdapter;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.CarType;
import com.dralalia.xldutils.activitys.PopupActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseCarTypeActivity extends PopupActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private CarTypeAdapter adapter;
    private ArrayList<CarType> carTypes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_car_type;
    }

    @Override
    protected void initView() {
        // Binds in initView, so the RecyclerView field is null until this runs.
        ButterKnife.bind(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds horizontal dividers drawn in the dividing line colour.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.dividing_line_color))
                .build());

        adapter = new CarTypeAdapter(carTypes);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent data = new Intent();
                // CarType is Serializable; the result carries that object as the extra.
                data.putExtra("carType", carTypes.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The loading indicator is shown before the request starts.
        showLoading();
        loadCarTypes();
    }

    @Override
    protected void setPopupLayout() {
        //设置窗口的相关属性
        getWindow().setLayout((int) (screenWidth * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT); //设置宽高
    }

    private void loadCarTypes() {
        OrderApi
                .getCarTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<CarType>>(this) {
                    @Override
                    public void onSuccess(String message, ArrayList<CarType> data) {
                        // A null result leaves the list empty, but the adapter is still notified,
                        // so the popup stays open with no rows.
                        if (data != null) {
                            carTypes.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
