package com.dralalia.xldutils.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Each scrap list is keyed by the position the view last held, so a page can get back the very
 * view it used before.
 */
@SuppressLint("NewApi")
public class ViewRecycler {

    private SparseArray<View>[] scrapViewsByType; // A list of scrap views organized by type
    private SparseArray<View> scrapViews; // A list of scrap views for a single view type
    /**
     * activeViews starts empty and nothing shown here fills it, so scrapActiveViews and the trim
     * limit work with a length of zero.
     */
    private View[] activeViews = new View[0]; // The set of views currently displayed
    private int[] activeViewTypes = new int[0]; // The types of the active views, parallel to activeViews
    private int viewTypeCount;


    /**
     * Sets the type count
     * @param viewTypeCount The base view type count
     */
    public void setViewTypeCount(int viewTypeCount) {
        // A count below 1 is rejected, so index 0 always exists.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        SparseArray<View>[] scrapViewsByType = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViewsByType[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // With a single type, this list is used directly and the type argument is ignored.
        scrapViews = scrapViewsByType[0];
        this.scrapViewsByType = scrapViewsByType;
    }

    protected boolean isValidType(int viewType) {
        // Negative types, such as the adapter's NO_TYPE, are never scrapped.
        return viewType >= 0;
    }

    /**
     * Gets a scrap view or returns null if one is not found for that type
     * @param position The position of the scrap view to retrieve
     * @param viewType The type of the desired view
     * @return A scrap view or {@code null}
     */
    View getScrapView(int position, int viewType) {
        // An out-of-range type gives null when there are several types.
        return (viewTypeCount == 1) ?
                retrieveFromScrap(scrapViews, position) :
                (viewType >= 0 && viewType < scrapViewsByType.length) ?
                        retrieveFromScrap(scrapViewsByType[viewType], position) : null;
    }

    /**
     * Adds a view to the recycler
     * @param view the view to be recycled
     * @param position the position that the view was at
     * @param viewType the type of the view
     */
    void addScrapView(View view, int position, int viewType) {
        if (viewTypeCount == 1) {
            scrapViews.put(position, view);
        } else {
            // The viewType must be between 0 and the type count minus one, or this throws.
            scrapViewsByType[viewType].put(position, view);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Clears any accessibility delegate so that state does not follow the view into reuse.
            view.setAccessibilityDelegate(null);
        }
    }


    void scrapActiveViews() {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = this.scrapViews;
        // Active slots are cleared as they are scrapped, so a second call does nothing.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!isValidType(whichScrap)) {
                    continue;
                }

                // The target list is switched for every view, because consecutive views may be of
                // different types.
                if (multipleScraps) scrapViews = scrapViewsByType[whichScrap];
                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }


    private void trimScrapViews() {
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViewsByType = this.scrapViewsByType;

        // Ignoring screen size and position, we want to minimize the amount of
        // thrashing as views are moved off-screen. Therefore, we want to make
        // an obvious separation between on-screen and off-screen views, which
        // we can do by throwing away extremely-off-screen views.
        final int width = activeViews.length;

        for (int j = 0; j < typeCount; j++) {
            final SparseArray<View> scrap = scrapViewsByType[j];

            // Each type's scrap list is cut down to activeViews.length views, dropping the highest
            // positions first. For example, 5 scraps with width 3 keep the 3 lowest keys.
            while (scrap.size() - width > 0) {
                final int size = scrap.size();
                scrap.remove(scrap.keyAt(size - 1));
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                // An exact position match is preferred, so the page gets back its own earlier
                // view.
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            // With no match, the view at the highest position is handed out instead.
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            // An empty list returns null, and the caller then has to inflate a new view.
            return null;
        }
    }

}
