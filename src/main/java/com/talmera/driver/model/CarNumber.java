package com.talmera.driver.model;

/**
 * A licence plate prefix: the province short name.
 */
public class CarNumber {
    /**
     * From CarNumberDao this is the 1-based position in car_numbers.
     */
    private String id;
    private String name;

    public CarNumber(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
