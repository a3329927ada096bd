// Stand-in for the AMap search SDK: indoor details of a place (never indoor here, so the floor is empty).
package com.amap.api.services.poisearch;

public class IndoorData {

    private final String floorName;

    public IndoorData(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorName() {
        return floorName;
    }
}
