package com.talmera.driver.model;

import java.io.Serializable;

/**
 * The driver who takes a shuttle bus call.
 */
public class Driver implements Serializable {
    /**
     * Serializable with only String and primitive fields, so default serialization covers it.
     */
    private String driverId;
    private String name;
    private String url;
    private String phone;
    private String carNumber;
    private String carName;
    private int count;
    private float score;
    /**
     * The driver's position, latitude and longitude.
     */
    private double lat;
    private double lon;

    public String getDriverId() {
        return driverId;
    }

    public String getName() {
        return name;
    }

    /**
     * Only name, url, car number and car name have setters; the rest is read-only after parsing.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getCount() {
        return count;
    }

    public float getScore() {
        return score;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
