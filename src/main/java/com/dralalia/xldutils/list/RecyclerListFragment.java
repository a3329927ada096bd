/*
 * Base fragment for a vertical paged list: it wires a RecyclerView and a pull-to-refresh layout,
 * and asks subclasses for the adapter and for refresh and next-page loads. A pull calls
 * setRefreshingState(true) and then onRefresh(), while a scroll that stops on the last item sets
 * the loading flag and calls onLoadMore(). The loading flag and the refresh spinner together block
 * a second load until setRefreshingState(false) is called. When the adapter is a
 * HeaderFooterRecyclerAdapter, a centred TextView footer carries the load-more and end-of-list
 * text: the scroll listener and showEmptyText show it, and setRefreshingState hides it.
 */
package com.dralalia.xldutils.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public abstract class RecyclerListFragment extends BaseLazyFragment {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyView;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Index of the last visible item, updated by refreshLastVisiblePosition on each scroll-state
     * change; starts at 0.
     */
    private int lastVisiblePosition = 0;
    /**
     * True from the start of a refresh or next-page load until setRefreshingState(false); keeps
     * idle scroll events from calling onLoadMore again.
     */
    private boolean loading = false;
    /**
     * Position that applyDividerForType compares against to pick the inset divider.
     */
    protected int firstPosition = 0;

    protected int pageStart = 1;

    /**
     * Runs after the spinner and loading flag have been switched on by a pull; both stay on until
     * setRefreshingState(false) is called.
     */
    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    /**
     * Called during onViewCreated; returning null leaves the RecyclerView without an adapter.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vertical_linear_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = viewFinder.find(R.id.mRecyclerView);
        swipeRefreshLayout = viewFinder.find(R.id.mSwipeRefreshLayout);
        recyclerView.setHasFixedSize(true);
        // The default divider is only built and stored here; setItemDecoration(null) is what
        // attaches it to the list.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.dividing_line_color)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .size(1).build();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshingState(true);
                RecyclerListFragment.this.onRefresh();
            }
        });
        if (createAdapter() != null) {
            RecyclerView.Adapter adapter = createAdapter();
            // Only a header/footer adapter gets the footer text view, and the scroll listener also
            // requires this adapter type, so next-page loads and footer text happen only with it.
            if (adapter instanceof HeaderFooterRecyclerAdapter) {
                emptyView = new TextView(context);
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                emptyView.setBackgroundColor(Color.WHITE);
                emptyView.setText("");
                emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                emptyView.setTextColor(getResources().getColor(R.color.textColor));
                emptyView.setGravity(Gravity.CENTER);
                // 16 dp of padding above and below the text, converted to pixels.
                emptyView.setPadding(0, DensityUtils.dp2px(context, 16), 0, DensityUtils.dp2px(getActivity(), 16));
                ((HeaderFooterRecyclerAdapter) adapter).setFooterView(emptyView);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            RecyclerView.Adapter adapter = view.getAdapter();
            // The position is read on every state change, so the idle check uses the newest value;
            // with 21 items including the footer, it passes when index 20 is the last visible one.
            refreshLastVisiblePosition();
            // Load the next page once scrolling stops on the last item
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null &&
                    lastVisiblePosition + 1 == adapter.getItemCount()
                    && !swipeRefreshLayout.isRefreshing() && !loading
                    && adapter instanceof HeaderFooterRecyclerAdapter) {
                if (emptyView != null) {
                    emptyView.setText("");
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Set before onLoadMore so later idle events on the last item are ignored until
                // setRefreshingState(false).
                loading = true;
                onLoadMore();
            }
        }
    };

    /**
     * Only a LinearLayoutManager updates the position; with any other manager the previous value
     * is kept.
     */
    private void refreshLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    /**
     * Drives both the spinner and the loading flag, and hides the footer for true and false alike,
     * so passing false after a load clears both guards against the next load.
     */
    protected void setRefreshingState(boolean state) {
        swipeRefreshLayout.setRefreshing(state);
        loading = state;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the given text in the footer and makes it visible; does nothing when the adapter is not
     * a header/footer adapter.
     */
    protected void showEmptyText(CharSequence noLoadMore) {
        if (emptyView != null) {
            emptyView.setText(noLoadMore);
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With null, the stored decoration is added again without removing anything; otherwise the
     * stored one is detached and the new one attached and kept.
     */
    protected void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration == null) {
            recyclerView.addItemDecoration(this.itemDecoration);
            return;
        }
        if (this.itemDecoration != null) {
            recyclerView.removeItemDecoration(this.itemDecoration);
        }
        this.itemDecoration = itemDecoration;
        recyclerView.addItemDecoration(this.itemDecoration);
    }

    /**
     * When the given position equals firstPosition, uses a divider inset 16 dp on both sides,
     * otherwise a full-width one; both are 1 px thick.
     */
    protected void applyDividerForType(int firstVisibleItemPosition) {
        setItemDecoration(firstVisibleItemPosition == firstPosition ? new HorizontalDividerItemDecoration.Builder(context)
                .margin(DensityUtils.dp2px(context, 16))
                .size(1).color(getResources().getColor(R.color.dividing_line_color)).build() : new HorizontalDividerItemDecoration.Builder(context)
                .size(1).color(getResources().getColor(R.color.dividing_line_color)).build());
    }
}
