package com.dralalia.xldutils.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPagerAdapter 封装了viewpage
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
    /**
     * Indicates that the view does not have a type.
     */
    static final int NO_TYPE = -1;
    /**
     * Views scrapped in destroyItem are handed back to getPageView as convertView.
     */
    private final ViewRecycler recycler;


    public ViewPagerAdapter() {
        this(new ViewRecycler());
    }

    ViewPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // This runs from the constructor before subclass fields are set, so getViewTypeCount must
        // not depend on them.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Only need to scrap the active views, as the views will not be
        // restored using instantiateItem unless the dataset has changed
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;

        // NO_TYPE views are never recycled, so getPageView gets null and must build a new one.
        if (viewType != NO_TYPE)
            view = recycler.getScrapView(position, viewType);

        view = getPageView(position, view, container);

        // The returned view is its own key object, which isViewFromObject relies on.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // The view type is looked up again by position, so it must not change between
        // instantiateItem and destroyItem.
        int viewType = getItemViewType(position);
        if (viewType != NO_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Values returned by getItemViewType must stay in the range 0 to this count minus one.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * This is equivalent to the {@link android.widget.Adapter#getView(int, View, ViewGroup)} method
     * for an {@link android.widget.ListAdapter}.
     *
     * @param position The position of the data in the {@link #getCount()} data set
     * @param convertView An existing {@linkplain View} that can be bound to the new data or {@code null} if one
     *            needs to be created
     * @param container The parent ViewGroup that will contain this view
     * @return the {@code View} that should be used to display the data at
     *          the supplied position
     */
    public abstract View getPageView(int position, View convertView, ViewGroup container);

}
