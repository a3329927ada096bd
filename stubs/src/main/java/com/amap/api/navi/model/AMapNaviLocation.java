// Stand-in for the AMap navigation SDK: the car's place during navigation.
package com.amap.api.navi.model;

public class AMapNaviLocation {

    private final NaviLatLng coord;
    private final float speed;

    public AMapNaviLocation(NaviLatLng coord, float speed) {
        this.coord = coord;
        this.speed = speed;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    /** km/h */
    public float getSpeed() {
        return speed;
    }
}
