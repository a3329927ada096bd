/*
 * Array-backed ListView adapter. getView reuses the recycled row or inflates layoutRes, wraps it
 * in a ViewFinder, and hands non-null items to the subclass's bindView.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralalia.xldutils.view.holder.ViewFinder;

public abstract class BaseArrayAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected T[] items;
    protected int layoutRes;

    public BaseArrayAdapter(Context context, T[] items, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null or empty array reports zero rows.
        return (items != null && items.length > 0 ? items.length : 0);
    }

    @Override
    public T getItem(int position) {
        return (items != null && items.length > 0 ? items[position] : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflation happens only for a fresh row, so a recycled row keeps whatever the last
            // bindView put there.
            view = inflater.inflate(layoutRes, null);
        }

        ViewFinder finder = new ViewFinder(view);
        T item = getItem(position);
        // Null entries skip bindView, so such a row shows the layout as inflated or as last bound.
        if (item != null) {
            bindView(position, item, finder);
        }

        return view;
    }

    protected abstract void bindView(int position, T item, ViewFinder finder);
}
