// Stand-in for the AMap search SDK: reverse geocoding by a fixed rule (the address names the point; the places are a POI search around it).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private final Context context;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query.point == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query("", "", ""));
        search.setBound(new PoiSearch.SearchBound(query.point, (int) query.radius));
        String address = String.format(Locale.US, "北纬%.4f东经%.4f附近",
                query.point.getLatitude(), query.point.getLongitude());
        return new RegeocodeAddress(address, search.searchPOI().getPois());
    }
}
