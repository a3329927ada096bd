// Stand-in for the AMap search SDK: POI search answered by a fixed rule from the bound's centre and radius (no server).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {

    // Around any centre there is one place of each kind, at 1/5, 2/5, 3/5 and 4/5 of the radius,
    // to the north, east, south and west.
    private static final String[] KINDS = {"大厦", "停车场", "餐厅", "超市"};
    private static final String[] TYPES = {"商务住宅;楼宇;商务写字楼", "交通设施服务;停车场;停车场相关",
            "餐饮服务;中餐厅;中餐厅", "购物服务;超级市场;超市"};

    public static class Query {
        private final String keyword;
        private int pageSize = 20;

        /**
         * Ignores type and city, by which the real query filters.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint centre;
        private final int radius;

        public SearchBound(LatLonPoint centre, int radius) {
            this.centre = centre;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public PoiResult searchPOI() throws AMapException {
        if (bound == null || bound.centre == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        double lat = bound.centre.getLatitude();
        double lng = bound.centre.getLongitude();
        ArrayList<PoiItem> pois = new ArrayList<>();
        // At most four places, whatever pageSize; the real search returns pages of pageSize.
        for (int i = 0; i < KINDS.length && i < query.pageSize; i++) {
            int distance = bound.radius * (i + 1) / 5;
            double north = (i == 0 ? 1 : i == 2 ? -1 : 0) * distance / 111320.0;
            double east = (i == 1 ? 1 : i == 3 ? -1 : 0) * distance / (111320.0 * Math.cos(Math.toRadians(lat)));
            LatLonPoint point = new LatLonPoint(lat + north, lng + east);
            String title = String.format(Locale.US, "%s%s(%.4f,%.4f)", query.keyword, KINDS[i],
                    point.getLatitude(), point.getLongitude());
            String snippet = String.format(Locale.US, "%.4f,%.4f附近", point.getLatitude(), point.getLongitude());
            pois.add(new PoiItem(point, title, snippet, TYPES[i], distance));
        }
        return new PoiResult(pois);
    }
}
