package com.talmera.driver.model;

import java.io.Serializable;

/**
 * Field names are the JSON keys. With no setters, instances come only from parsing.
 */
public class TaxiCompany implements Serializable {
    private String id;
    private String companyName;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }
}
