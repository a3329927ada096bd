package com.talmera.driver.net.model;

import java.io.Serializable;

public class CarType implements Serializable {
    /**
     * Field names are the JSON keys. typeId stays text, not a number.
     */
    private String typeId;
    private String brandName;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTypeName() {
        return typeName;
    }
}
