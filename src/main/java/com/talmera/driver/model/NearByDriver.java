package com.talmera.driver.model;

/**
 * A driver near the user, from the push message SD_RECEIVE_DRIVER.
 */
public class NearByDriver {
    /**
     * No setters, so values come only from the parsed push message.
     */
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
