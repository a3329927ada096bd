// Stand-in for the AMap SDK: a marker on the map; it always has an icon, and remove() may be repeated.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private LatLng position;
    private final String title;
    private final String snippet;
    private boolean visible;

    /** Called by AMap.addMarker; owner is the map's marker list. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
        setIcon(options.icon);
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon != null ? icon : BitmapDescriptorFactory.defaultMarker());
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
