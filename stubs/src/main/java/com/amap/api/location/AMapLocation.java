// Stand-in for the AMap location SDK: a fix with an address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String address;
    private int errorCode;

    public AMapLocation(double latitude, double longitude, String address) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** 0 for a fix; the host's fixes always succeed, a test may make one fail. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
