/*
 * Pager adapter over a List that builds each page from layoutRes. ViewPagerAdapter passes a
 * recycled page view or null into getPageView, which inflates only when none is given and then
 * binds non-null items through bindView.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.view.holder.ViewFinder;

import java.util.List;

public abstract class ListPagerAdapter<T> extends ViewPagerAdapter {
    private List<T> items;
    private int layoutRes;
    private Context context;
    private LayoutInflater inflater;

    public ListPagerAdapter(Context context, List<T> items, int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getPageView(int position, View convertView, ViewGroup container) {
        if (null == convertView) {
            convertView = inflater.inflate(layoutRes, null);
        }
        ViewFinder finder = new ViewFinder(convertView);
        // A null or empty list binds nothing, which matches getCount reporting zero pages in that
        // case.
        if (null != items && items.size() > 0) {
            T item = items.get(position);
            // A null entry leaves the page as inflated or as previously bound.
            if (null != item) {
                bindView(position, item, finder);
            }
        }
        return convertView;
    }

    protected abstract void bindView(int position, T item, ViewFinder finder);

    @Override
    public int getCount() {
        return null != items && items.size() > 0 ? items.size() : 0;
    }


}
