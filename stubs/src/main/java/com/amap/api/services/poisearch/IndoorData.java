// Stand-in for the AMap search SDK: indoor details of a place (none of its places is indoor, so PoiItem gives none).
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
