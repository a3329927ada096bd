package com.talmera.driver.ui.view.map.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the map's LatLng and the search services' LatLonPoint.
 */
public class MapUtils {

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        // Both types take latitude first. A null argument throws NullPointerException.
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
