/*
 * Extends BaseRecyclerAdapter with an optional header row before the data and an optional footer
 * row after it. Each extra row has its own view type, and createHolder returns the single holder
 * built in setHeaderView or setFooterView for it, while data rows fall through to the base
 * inflation. bindItem shifts positions past the header, so the subclass's bindView sees data
 * indexes.
 */
package com.dralalia.xldutils.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

/**
 * 适合 RecyclerView 带有头部或者尾部的
 * 使用只需要在自己的适配器中继承，
 * 例如：public class MyAdapter extends HeaderFooterRecyclerAdapter<T>
 * 实现 bindView(int position, T item, CacheViewHolder viewHolder); 方法
 * 为view 填充数据
 */
public abstract class HeaderFooterRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Header and footer types are negative, so they cannot clash with ITEM_TYPE, which every data
     * row shares.
     */
    private static final int HEADER_TYPE = -3;
    private static final int FOOTER_TYPE = -1;
    private static final int ITEM_TYPE = 0;
    private CacheViewHolder headerView, footerView;

    public HeaderFooterRecyclerAdapter(List<T> data, int layoutRes) {
        super(data, layoutRes);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? HEADER_TYPE
                : isFooterPosition(position) ? FOOTER_TYPE : ITEM_TYPE;
    }

    @Override
    public CacheViewHolder createHolder(ViewGroup parent,
                                        int viewType) {
        return viewType == HEADER_TYPE ? headerView : viewType == FOOTER_TYPE ? footerView
                : super.createHolder(parent, viewType);
    }

    @Override
    public void bindItem(CacheViewHolder holder, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // Example: with a header, a footer and three items there are five rows. Rows 1 to 3
            // bind data indexes 0 to 2, while rows 0 and 4 keep the views supplied for them.
            super.bindItem(holder, position - (hasHeader() ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (hasHeader()) itemCount++;
        if (hasFooter()) itemCount++;
        return itemCount;
    }

    /**
     * 获取真正的item数量
     * <p>
     * <p>
     * 不包括 Header & Footer
     * </p>
     *
     * @return int
     */
    public int getRealItemCount() {
        return super.getItemCount();
    }

    /**
     * 设置头部
     */
    public void setHeaderView(View headerView) {
        // Passing the view already in place is ignored, while a different view gets a new holder
        // and a full refresh.
        if (this.headerView == null || headerView != this.headerView.itemView) {
            this.headerView = new CacheViewHolder(headerView);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置尾部
     */
    public void setFooterView(View footerView) {
        if (this.footerView == null || footerView != this.footerView.itemView) {
            this.footerView = new CacheViewHolder(footerView);
            notifyDataSetChanged();
        }
    }



    private boolean hasHeader() {
        return headerView != null;
    }

    private boolean hasFooter() {
        return footerView != null;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    private boolean isFooterPosition(int position) {
        if (hasFooter()) {
            // The footer sits right after the data, so with a header and three items it is row 4.
            return position == getRealItemCount() + (hasHeader() ? 1 : 0);
        }
        return false;
    }
}
