// Stand-in for the AMap search SDK: driving routes computed as a straight line in three steps at 40 km/h (no server), posted on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RouteSearch {

    public static final int DrivingDefault = 0;

    private static final int STEPS = 3;
    private static final double METRES_PER_SECOND = 40 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Only fromAndTo is kept; the real query routes by mode, waypoints, avoided areas and
         * road.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final LatLonPoint from = query.fromAndTo == null ? null : query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo == null ? null : query.fromAndTo.to;
        final DriveRouteResult result = from == null || to == null ? null : straightLine(from, to);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, result == null ? 1901 : AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static DriveRouteResult straightLine(LatLonPoint from, LatLonPoint to) {
        float total = distance(from, to);
        List<DriveStep> steps = new ArrayList<>();
        LatLonPoint previous = from;
        for (int i = 1; i <= STEPS; i++) {
            LatLonPoint next = i == STEPS ? to : new LatLonPoint(
                    from.getLatitude() + (to.getLatitude() - from.getLatitude()) * i / STEPS,
                    from.getLongitude() + (to.getLongitude() - from.getLongitude()) * i / STEPS);
            float length = distance(previous, next);
            String road = "道路" + i;
            String action = i == STEPS ? "到达目的地" : "直行";
            String instruction = String.format(Locale.CHINA, "沿%s行驶%d米", road, Math.round(length));
            steps.add(new DriveStep(Arrays.asList(previous, next), action, road, instruction));
            previous = next;
        }
        DrivePath path = new DrivePath(steps, total, Math.round(total / METRES_PER_SECOND));
        return new DriveRouteResult(Collections.singletonList(path), from, to);
    }

    /** Great-circle distance in metres. */
    private static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6371000.79 * Math.asin(Math.sqrt(h)));
    }
}
