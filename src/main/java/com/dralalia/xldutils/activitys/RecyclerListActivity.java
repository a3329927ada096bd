/*
 * Base for pull-to-refresh lists: a SwipeRefreshLayout around a vertical RecyclerView. Subclasses
 * supply the adapter, onRefresh and onLoadMore. A scroll listener starts load more when scrolling
 * stops on the last item. This happens only for a HeaderFooterRecyclerAdapter, which also gets a
 * text footer. The loadingMore flag and setRefreshingState keep refresh and load more apart, so
 * subclasses must call setRefreshingState(false) when either finishes.
 */
package com.dralalia.xldutils.activitys;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 带有SwipeRefreshLayout的RecyclerView列表
 */
public abstract class RecyclerListActivity extends BaseTitleActivity {

    /**
     * Refreshed from the layout manager on each scroll state change.
     */
    private int lastVisiblePosition = 0;
    /**
     * Blocks a second onLoadMore until setRefreshingState clears it; a pull refresh also sets it.
     */
    private boolean loadingMore = false;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    private TextView footerView;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            RecyclerView.Adapter adapter = view.getAdapter();
            updateLastVisiblePosition();

            // Load more starts only when the list is idle, the last visible index is the last
            // adapter item, and no refresh or load is running. With getItemCount 21 it fires only
            // when position 20 is visible.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && adapter != null
                    && (lastVisiblePosition + 1) == adapter.getItemCount()
                    && !refreshLayout.isRefreshing()
                    && !loadingMore) {

                // Other adapter types never trigger onLoadMore.
                if (adapter instanceof HeaderFooterRecyclerAdapter) {
                    if (footerView != null) {
                        footerView.setText("");
                        footerView.setVisibility(View.VISIBLE);
                    }
                    loadingMore = true;
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    /**
     * The default divider built in initViews is not attached until setItemDecoration(null) is
     * called; a non-null call replaces it.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Style codes for setDividerStyle.
     */
    protected int DIVIDER_SPACED = 0;
    protected int DIVIDER_LINE = 1;
    protected int DIVIDER_DOUBLE_LINE = 2;//8.0dp

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void initViews() {
        super.initViews();

        refreshLayout = findView(R.id.mSwipeRefreshLayout);
        recyclerView = findView(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(true);

        itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividing_line_color) //颜色
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin) //边距
                .size(1)  //线高
                .build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner and sets loadingMore, so a scroll cannot start load more while
                // refreshing.
                setRefreshingState(true);
                RecyclerListActivity.this.onRefresh();
            }
        });

        View headerView = getHeaderView();
        if (headerView != null) {
            // The header goes to the title base class's content area, not into the adapter.
            addContentView(2, headerView);
        }

        if (createAdapter() != null) {
            RecyclerView.Adapter adapter = createAdapter();
            if (adapter instanceof HeaderFooterRecyclerAdapter) {
                // The footer is 14sp centered text with 16dp top and bottom padding. It starts
                // empty and is hidden by the setRefreshingState(false) call at the end.
                footerView = new TextView(this);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setBackgroundColor(Color.WHITE);
                footerView.setText("");
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                footerView.setTextColor(getResources().getColor(R.color.textColor));
                footerView.setGravity(Gravity.CENTER);
                footerView.setPadding(0, DensityUtils.dp2px(this, 16), 0, DensityUtils.dp2px(this, 16));

                ((HeaderFooterRecyclerAdapter) adapter).setFooterView(footerView);
            }

            recyclerView.setAdapter(adapter);
        }
        // Clears the spinner, resets loadingMore and hides the footer.
        setRefreshingState(false);
    }

    protected View getHeaderView() {
        return null;
    }

    protected abstract RecyclerView.Adapter createAdapter();


    protected void setRefreshBackgroundColor(int color) {
        refreshLayout.setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    private void updateLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    /**
     * Shares one flag for both states. Passing false after a load lets the next scroll to the end
     * call onLoadMore again.
     */
    protected void setRefreshingState(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
        loadingMore = refresh;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Also makes the footer visible. It does nothing when the adapter has no footer.
     */
    protected void setFooterText(CharSequence text) {
        if (footerView != null) {
            footerView.setText(text);
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null attaches the stored default divider. Otherwise the stored divider is removed, the new
     * one is attached, and it becomes the stored one.
     */
    protected void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration == null) {
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            recyclerView.addItemDecoration(decoration);
            itemDecoration = decoration;
        }
    }

    /**
     * DIVIDER_SPACED gives a 1px line inset 16dp on both sides. DIVIDER_DOUBLE_LINE gives an 8dp
     * drawable band. Any other value, including DIVIDER_LINE, gives a full-width 1px line.
     */
    protected void setDividerStyle(int divider) {
        if (divider == DIVIDER_SPACED) {
            setItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                            .margin(DensityUtils.dp2px(this, 16))
                            .size(1)
                            .color(getResources().getColor(R.color.dividing_line_color))
                            .build()
            );
            return;
        }
        if (divider == DIVIDER_DOUBLE_LINE) {
            setItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                            .size(DensityUtils.dp2px(this, 8))
                            .drawable(getResources().getDrawable(R.drawable.double_line_bg))
                            .build()
            );
        } else {
            setItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                            .size(1)
                            .color(getResources().getColor(R.color.dividing_line_color))
                            .build()
            );
        }
    }
}
