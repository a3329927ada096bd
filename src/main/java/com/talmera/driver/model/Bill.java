package com.talmera.driver.model;

/**
 * A line of the driver's finance details.
 */
public class Bill {
    private String time;
    /**
     * 1 income, anything else expense.
     */
    private int type;
    private double money;

    public String getTime() {
        return time;
    }

    /**
     * Only 1 counts as income; every other value is an expense.
     */
    public int getType() {
        return type;
    }

    public double getMoney() {
        return money;
    }
}
