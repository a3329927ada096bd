/*
 * Base screen for a vertical list with pull-to-refresh and load-more at the bottom, shown under
 * the shared title bar. Subclasses supply the adapter through getAdapter and implement onRefresh
 * and onLoadMore. A scroll listener calls onLoadMore when scrolling stops with the last item
 * visible. If the adapter is a HeaderFooterRecyclerAdapter, a text footer is attached, shown
 * during load-more and filled by setFooterText. After a load-more finishes, subclasses must call
 * setRefreshing(false), because that is the only place loadingMore is cleared; until then no
 * further load-more fires.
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

public abstract class BaseRecyclerActivity extends BaseTitleActivity {
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Adapter position of the last visible item, refreshed on every scroll state change; it stays
     * 0 unless the layout manager is a LinearLayoutManager.
     */
    private int lastVisibleItem = 0;
    /**
     * Blocks repeated onLoadMore calls. It is set just before onLoadMore and mirrors the
     * refreshing flag in setRefreshing.
     */
    private boolean loadingMore = false;
    /**
     * Default divider built in initViews but not attached there; it is attached only when
     * setItemDecoration is called.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private TextView footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = findView(R.id.mSwipeRefreshLayout);
        recyclerView = findView(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(true);
        // One-unit-thick divider in the divider colour, inset on both sides by the activity
        // horizontal margin.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.dividing_line_color).marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin).size(1).build();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Besides showing the spinner, this sets loadingMore to true and hides the footer,
                // so reaching the bottom during a refresh cannot also start a load-more.
                setRefreshing(true);
                BaseRecyclerActivity.this.onRefresh();
            }
        });
        if (getAdapter() != null) {
            RecyclerView.Adapter adapter = getAdapter();
            // Only this adapter type gets a footer, and the scroll listener also starts load-more
            // only for this type.
            if (adapter instanceof HeaderFooterRecyclerAdapter) {
                footerView = new TextView(this);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setBackgroundColor(Color.WHITE);
                footerView.setText("");
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                footerView.setTextColor(getResources().getColor(R.color.textColor));
                footerView.setGravity(Gravity.CENTER);
                // 16dp of top and bottom padding, converted to pixels for setPadding.
                footerView.setPadding(0, DensityUtils.dp2px(this, 16.0F), 0, DensityUtils.dp2px(this, 16.0F));
                ((HeaderFooterRecyclerAdapter) adapter).setFooterView(footerView);
            }
            // When getAdapter returns null no adapter is set, and the scroll listener then never
            // starts a load-more.
            recyclerView.setAdapter(adapter);
        }
    }

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            updateLastVisibleItem();

            // For example, with 20 items the last visible position must be 19 (19 + 1 == 20) and
            // scrolling must be idle. A refresh or load-more in progress suppresses the call.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null
                    && lastVisibleItem + 1 == adapter.getItemCount()
                    && !refreshLayout.isRefreshing()
                    && !loadingMore) {
                if (adapter instanceof HeaderFooterRecyclerAdapter) {
                    if (footerView != null) {
                        footerView.setText("");
                        footerView.setVisibility(View.VISIBLE);
                    }
                    // Set before onLoadMore so that scroll events arriving while it runs are
                    // ignored.
                    loadingMore = true;
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    private void updateLastVisibleItem() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also update the position here.
        // Other layout managers leave the previous value.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    /**
     * Passing false both hides the spinner and clears loadingMore, which re-enables load-more.
     * Either value hides the footer.
     */
    protected void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        loadingMore = refreshing;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    /**
     * Shows the footer with the given text. It does nothing when no footer was created, which is
     * when the adapter is not a HeaderFooterRecyclerAdapter.
     */
    protected void setFooterText(CharSequence charSequence) {
        if (footerView != null) {
            footerView.setText(charSequence);
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Null re-adds the currently stored decoration, which is the default divider unless it was
        // replaced earlier.
        if (itemDecoration == null) {
            recyclerView.addItemDecoration(this.itemDecoration);
        } else {
            // A non-null argument replaces the stored decoration, removing the old one from the
            // list first.
            if (this.itemDecoration != null) {
                recyclerView.removeItemDecoration(this.itemDecoration);
            }
            this.itemDecoration = itemDecoration;
            recyclerView.addItemDecoration(this.itemDecoration);
        }
    }
}
