package com.talmera.driver.net.model;

/**
 * A push message {"method", "code", "msg", "con"}; the data is con.
 */
public class PushData<T> {
    /**
     * The field must stay named con to match the JSON key. getData exposes it.
     */
    private T con;

    public T getData() {
        return con;
    }
}
