/*
 * Lets the user search for an address with typing suggestions and returns the chosen suggestion as
 * the "tip" result. The title field is made editable. Its text changes are debounced, and each
 * non-empty keyword clears the list and starts a suggestion query. Only the newest query's answer
 * fills the list, keeping only tips that have a position. On open, the single saved history entry
 * is shown. Picking an item overwrites that entry and finishes with RESULT_OK. The list is shared
 * with the adapter, so it is changed in place and then the adapter is notified.
 */
package com.talmera.driver.ui.shuttleBus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.talmera.driver.R;
import com.talmera.driver.adapter.SearchAddressAdapter;
import com.talmera.driver.binding.TextViewBindings;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 搜索用户地址
 */
public class SearchAddressActivity extends RecyclerListActivity implements Inputtips.InputtipsListener {

    /**
     * The same list instance is given to the adapter. It holds either the history entry or the
     * current search results.
     */
    private ArrayList<Tip> tips = new ArrayList<>();
    private SearchAddressAdapter tipAdapter;
    /**
     * The last non-empty debounced keyword. While it is empty, a refresh has nothing to search and
     * just stops the spinner.
     */
    private String keyword = "";
    /**
     * The query last sent; answers of earlier ones are dropped.
     */
    private Inputtips lastInputtips;
    /**
     * The preference file "history", which holds at most one entry under the "data" key.
     */
    SharedPreferences historyPrefs;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        tipAdapter = new SearchAddressAdapter(tips);
        tipAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Tip tip = tips.get(position);
                // The history is saved before returning, so the next time the screen opens it
                // shows this pick.
                saveHistory(tip);

                Intent intent = new Intent();
                intent.putExtra("tip", tip);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        return tipAdapter;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Opened before the list is filled, because the history entry below is read from it.
        historyPrefs = getSharedPreferences("history", MODE_PRIVATE);

        setItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.dividing_line_color))
                .build());
        setTitleEditable(true);
        // A type of 1 asks for the destination, and any other value asks for the start point.
        int type = getIntent().getIntExtra("type", 0);
        EditText textView = getTitleView();
        textView.setTextSize(14);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(this, 24);
        textView.setPadding(padding, 0, padding, 0);
        if (type == 1) {
            textView.setHint("您要去哪儿");
        } else {
            textView.setHint("您从哪儿出发");
        }
        // Only one entry can be here, since saveHistory overwrites "data". A missing lat or lng
        // reads as NaN from optDouble.
        String data = historyPrefs.getString("data", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Tip tip = new Tip();
                tip.setName(jsonObject.optString("name"));
                double lat = jsonObject.optDouble("lat");
                double lng = jsonObject.optDouble("lng");
                tip.setPostion(new LatLonPoint(lat, lng));
                tips.add(tip);
                tipAdapter.notifyDataSetChanged();
                // The footer labels the single preloaded row as history.
                setFooterText("历史记录");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The debounce emits only after 250 ms without a change, so typing "abc" quickly starts
        // one search for "abc". Results are observed on the main thread because the handler
        // touches the list and the adapter.
        TextViewBindings.textChanges(textView)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence keyword) {
                        onTextChanged(keyword);
                    }

                    public void onTextChanged(CharSequence keyword) {
                        LogUtils.d("keyword:" + keyword);
                        // Empty text is ignored, so clearing the box leaves the current list and
                        // the last keyword in place.
                        if (null != keyword && keyword.length() > 0) {
                            tips.clear();
                            tipAdapter.notifyDataSetChanged();
                            setFooterText("搜索中...");
                            // The keyword is stored so that searchTips and a later refresh use
                            // this text.
                            SearchAddressActivity.this.keyword = keyword.toString();
                            searchTips();
                        }
                    }
                });
    }

    private void saveHistory(Tip tip) {
        Map<String, Object> param = new HashMap<>();
        param.put("name", tip.getName());
        // Each tip in the list has a point: search results without one are dropped, and the
        // history tip gets one when it is loaded.
        param.put("lat", tip.getPoint().getLatitude());
        param.put("lng", tip.getPoint().getLongitude());
        JSONObject jsonObject = new JSONObject(param);
        // Overwrites the previous entry. apply saves it without blocking the click.
        historyPrefs.edit().putString("data", jsonObject.toString()).apply();
    }

    @Override
    protected void onRefresh() {
        if (TextUtils.isEmpty(keyword)) {
            setRefreshingState(false);
        } else {
            // A refresh repeats the current keyword's search on a cleared list.
            tips.clear();
            tipAdapter.notifyDataSetChanged();
            searchTips();
        }
    }

    @Override
    protected void onLoadMore() {
        // Suggestions have no paging, so load-more only stops the spinner.
        setRefreshingState(false);
    }

    private void searchTips() {
        InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, "");
        final Inputtips inputtips = new Inputtips(this, inputtipsQuery);
        // The field is set before the request, so the callback can compare itself against the
        // latest query.
        lastInputtips = inputtips;
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {//POI查询结果回调监听
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // Only the latest query fills the list; an older one answers after it was cleared.
                if (inputtips == lastInputtips) {
                    SearchAddressActivity.this.onGetInputtips(tipList, rCode);
                }
            }
        });
        inputtips.requestInputtipsAsyn();//POI查询请求
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // The spinner stops for both success and error codes.
        setRefreshingState(false);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            if (tipList != null && tipList.size() > 0) {
                for (Tip tip : tipList) {
                    // Tips without a point can't be returned as a location, so they are skipped.
                    if (tip.getPoint() != null) {
                        tips.add(tip);
                    }
                }
            }
            // This also shows when every tip lacked a point, not only when the list was empty.
            if (tips.isEmpty()) {
                setFooterText("未搜索到结果！");
            }
            tipAdapter.notifyDataSetChanged();
        } else {
            // On an error code the list stays as it was cleared before the search, and only the
            // footer changes.
            setFooterText("搜索出错啦！");
        }
    }
}
