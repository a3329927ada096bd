// Stand-in for the AMap SDK: a marker icon that keeps the view or resource id it was made from.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {

    private final View view;
    private final int resourceId;
    private boolean recycled;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    public void recycle() {
        recycled = true;
    }

    /** Not in the real SDK: the view given to fromView, or null. */
    public View getView() {
        return view;
    }

    /** Not in the real SDK: the id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Not in the real SDK: whether recycle() was called. */
    public boolean isRecycled() {
        return recycled;
    }
}
