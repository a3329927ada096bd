package com.talmera.driver.model;

import com.amap.api.maps.model.LatLng;

/**
 * A shuttle bus driver, or an order the driver meets.
 */
public class DesignatedDriver {
    private String orderNum;
    private String userId;
    private String name;
    private String phone;
    private String url;
    private int sex;
    private double distance;
    private String startAddress;
    private String endAddress;
    private double endLat;
    private double endLon;

    public String getOrderNum() {
        return orderNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public int getSex() {
        return sex;
    }

    public double getDistance() {
        return distance;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    /**
     * A new LatLng on every call, latitude first, built from endLat and endLon.
     */
    public LatLng getEndLatLng() {
        return new LatLng(endLat, endLon);
    }
}
