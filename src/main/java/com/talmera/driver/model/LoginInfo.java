package com.talmera.driver.model;

import java.io.Serializable;

/**
 * The signed-in driver.
 */
public class LoginInfo implements Serializable {
    /**
     * Serializable with only String and int fields.
     */
    private String id;
    private String phone;
    /**
     * 0 special car, 1 express, 2 designated driving, 3 car wash, 4 taxi.
     */
    private int role;
    /**
     * 0 pending, 1 approved, 2 rejected.
     */
    private int auditStatus;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public int getRole() {
        return role;
    }

    public int getAuditStatus() {
        return auditStatus;
    }
}
