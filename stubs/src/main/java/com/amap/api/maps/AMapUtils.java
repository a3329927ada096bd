// Stand-in for the AMap SDK: great-circle distance in metres (chord form, earth radius 6371000.79 m).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return 0;
        }
        double[] p = unit(a);
        double[] q = unit(b);
        double dx = p[0] - q[0], dy = p[1] - q[1], dz = p[2] - q[2];
        double chord = Math.sqrt(dx * dx + dy * dy + dz * dz);
        return (float) (2 * 6371000.79 * Math.asin(chord / 2));
    }

    private static double[] unit(LatLng point) {
        double lat = Math.toRadians(point.latitude);
        double lng = Math.toRadians(point.longitude);
        return new double[]{Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat)};
    }
}
