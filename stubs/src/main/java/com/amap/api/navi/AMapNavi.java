// Stand-in for the AMap navigation SDK: routes are straight lines, driven in one-second ticks at the set speed; callbacks go through the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AMapNavi {

    public static final int EmulatorNaviMode = 2;

    private static final int TICK_MS = 1000;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int speed = 60;
    private NaviLatLng from;
    private NaviLatLng to;
    private NaviLatLng current;

    public static AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : copy()) {
                        l.onInitNaviSuccess();
                    }
                }
            });
        }
    }

    /** km/h */
    public void setEmulatorNaviSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * This is always true here; the SDK reports whether the GPS is ready.
     */
    public boolean isGpsReady() {
        return true;
    }

    /** Uses the first start and the last end; way points are ignored. */
    public boolean calculateDriveRoute(List<NaviLatLng> fromList, List<NaviLatLng> toList,
                                       List<NaviLatLng> wayPoints, int strategy) {
        final boolean ok = fromList != null && !fromList.isEmpty() && fromList.get(0) != null
                && toList != null && !toList.isEmpty() && toList.get(toList.size() - 1) != null;
        final int error = ok ? 0 : fromList == null || fromList.isEmpty() || fromList.get(0) == null ? 3 : 6;
        if (ok) {
            from = fromList.get(0);
            to = toList.get(toList.size() - 1);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : copy()) {
                    if (ok) {
                        l.onCalculateRouteSuccess();
                    } else {
                        l.onCalculateRouteFailure(error);
                    }
                }
            }
        });
        return ok;
    }

    /** Starts from where the last navigation left the car. */
    public boolean calculateDriveRoute(List<NaviLatLng> toList, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> fromList = current == null ? Collections.<NaviLatLng>emptyList()
                : Collections.singletonList(current);
        return calculateDriveRoute(fromList, toList, wayPoints, strategy);
    }

    /**
     * Both modes drive the simulated car here; the SDK follows real GPS outside emulator mode.
     */
    public boolean startNavi(final int mode) {
        if (from == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(null);
        final NaviLatLng start = from;
        final NaviLatLng end = to;
        final double total = distance(start, end);
        final double step = speed / 3.6 * TICK_MS / 1000;
        current = start;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : copy()) {
                    l.onStartNavi(mode);
                    l.onGetNavigationText(1, String.format(Locale.CHINA, "开始导航，全程%d米", Math.round(total)));
                }
            }
        });
        handler.postDelayed(new Runnable() {
            private double driven;

            @Override
            public void run() {
                boolean halfway = driven < total / 2 && driven + step >= total / 2;
                driven = Math.min(total, driven + step);
                double f = total == 0 ? 1 : driven / total;
                current = new NaviLatLng(start.getLatitude() + (end.getLatitude() - start.getLatitude()) * f,
                        start.getLongitude() + (end.getLongitude() - start.getLongitude()) * f);
                int left = (int) Math.round(total - driven);
                for (AMapNaviListener l : copy()) {
                    l.onLocationChange(new AMapNaviLocation(current, speed));
                    l.onNaviInfoUpdate(new NaviInfo(left, (int) Math.round(left / (speed / 3.6))));
                    if (halfway && left > 0) {
                        l.onGetNavigationText(1, String.format(Locale.CHINA, "继续直行%d米", left));
                    }
                }
                if (left > 0) {
                    handler.postDelayed(this, TICK_MS);
                    return;
                }
                for (AMapNaviListener l : copy()) {
                    l.onArriveDestination();
                    if (mode == EmulatorNaviMode) {
                        l.onEndEmulatorNavi();
                    }
                }
            }
        }, TICK_MS);
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        if (instance == this) {
            instance = null;
        }
    }

    private List<AMapNaviListener> copy() {
        return new ArrayList<>(listeners);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.79 * Math.asin(Math.sqrt(h));
    }
}
