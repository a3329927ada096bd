/*
 * Draws one planned driving route on an AMap map as a single polyline, with a marker for each step
 * and an end marker. The constructor converts start and end into the base class's map coordinates.
 * addToMap then builds a fresh PolylineOptions: a connector from the start, every step's polyline
 * and a connector to the end. It hands the whole line to the base addPolyline so clear can remove
 * it. getBounds widens the base span with any pass points, and pass-point markers sit in their own
 * list that clear also removes.
 */
package com.talmera.driver.ui.view.map.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层类。
 */
public class DriveRouteOverlay extends RouteOverlayControl {
    /**
     * Route data read only by addToMap; each step must have a non-empty polyline, since its first
     * and last points are taken by index.
     */
    private DrivePath mDrivePath;
    /**
     * Points build up here during addToMap and are drawn once at the end, so all steps and
     * connectors form one continuous line.
     */
    private PolylineOptions mPolylineOptions;

    /**
     * Null when built with the five-argument constructor; getBounds and addPassMarkers both check
     * for null or empty before using it.
     */
    private List<LatLonPoint> passPoints;
    /**
     * Markers for pass points, kept apart from the base markers list so setMarkersVisible does not
     * touch them; setPassMarkersVisible and clear walk this list.
     */
    private List<Marker> passMarkers = new ArrayList<>();
    /**
     * Read when pass markers are created, so a value set earlier applies to markers added
     * afterwards.
     */
    private boolean passMarkersVisible = true;
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context   上下文对象(context)
     * @param amap      显示路线规划路段的地图对象(AMap)
     * @param drivePath 已经规划好路径的某一条驾车路线(DrivePath)的数据
     * @param start     路线起点的经纬度坐标(LatLonPoint)
     * @param end       路线终点的经纬度坐标(LatLonPoint)
     * @param passPoint 路线途经点的经纬度坐标(List<LatLonPoint>)
     */
    public DriveRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                             LatLonPoint start, LatLonPoint end, List<LatLonPoint> passPoint) {
        // The base constructor keeps the context that is later used to inflate the info icon.
        super(context);
        this.aMap = amap;
        mDrivePath = drivePath;
        // startPoint and endPoint are base-class fields; getBounds and zoomToSpan read them, and
        // zoomToSpan does nothing while startPoint is null.
        startPoint = RouteUtils.toLatLng(start);
        endPoint = RouteUtils.toLatLng(end);
        this.passPoints = passPoint;
        mContext = context;
    }

    public DriveRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                             LatLonPoint start, LatLonPoint end) {
        // Delegates with a null pass-point list, so the bounds cover only start and end.
        this(context, amap, drivePath, start, end, null);
        mContext = context;
    }

    /**
     * 增加一条驾车路线到地图中。
     */
    public void addToMap() {
        // Starts a new options object, so calling addToMap again does not append to the points of
        // the previous call.
        initPolylineOptions();
        try {
            List<DriveStep> drivePaths = mDrivePath.getSteps();
            for (int i = 0; i < drivePaths.size(); i++) {
                DriveStep step = drivePaths.get(i);
                LatLng latLng = RouteUtils.toLatLng(getFirstPoint(step));
                // The connector from startPoint is added only when i is 0 and more than one step
                // exists; with exactly one step the line begins at that step's first point.
                // Example with three steps: start→first point of step 0, then the points of steps
                // 0, 1 and 2, then the last point of step 2→endPoint.
                if (i < (drivePaths.size() - 1) && i == 0) {
                    addLine(startPoint, latLng);
                }
                // Each step marker sits at the step's first point, centred by the 0.5 anchor, and
                // takes the base visible flag.
                addStepMarker(step, latLng);
                addStepPolyline(step);
                if (i == drivePaths.size() - 1) {
                    // After the last step's points, the line continues from that step's final
                    // point to endPoint.
                    addSegmentFromPoint(getLastPoint(step), endPoint);
                }
            }
            // The end marker and the polyline are added only after the loop finishes. If a step
            // throws, the step markers already added stay in the base markers list and no line is
            // drawn.
            addEndMarker();
            drawPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initPolylineOptions() {
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getRouteColor()).width(getRouteWidth());
    }

    private void drawPolyline() {
        addPolyline(mPolylineOptions);
    }

    private void drawSegment(DriveStep drivestep, DriveStep nextdrivestep) {
        LatLonPoint lastDrivestep = getLastPoint(drivestep);
        LatLonPoint firstDrivestep = getFirstPoint(nextdrivestep);
        if (!lastDrivestep.equals(firstDrivestep)) {
            addSegment(lastDrivestep, firstDrivestep);
        }
    }

    private LatLonPoint getFirstPoint(DriveStep drivestep) {
        // Throws IndexOutOfBoundsException on an empty step polyline; the catch in addToMap
        // absorbs it.
        return drivestep.getPolyline().get(0);
    }

    private LatLonPoint getLastPoint(DriveStep drivestep) {
        return drivestep.getPolyline().get(drivestep.getPolyline().size() - 1);
    }

    /**
     * 路段上增加一条线段
     */
    private void addSegment(LatLonPoint latlonFrom, LatLonPoint latlonTo) {
        addLine(RouteUtils.toLatLng(latlonFrom), RouteUtils.toLatLng(latlonTo));
    }

    private void addSegmentToPoint(LatLng latlonFrom, LatLonPoint latlonTo) {
        addLine(latlonFrom, RouteUtils.toLatLng(latlonTo));
    }

    private void addSegmentFromPoint(LatLonPoint latlonFrom, LatLng latlonTo) {
        addLine(RouteUtils.toLatLng(latlonFrom), latlonTo);
    }

    private void addLine(LatLng from, LatLng to) {
        // Appends both ends to the shared options, so a connector becomes two consecutive vertices
        // of the one polyline rather than a separate line.
        mPolylineOptions.add(from, to);
    }


    /**
     * 将路段的折线加入路线
     */
    private void addStepPolyline(DriveStep step) {
        mPolylineOptions.addAll(RouteUtils.toLatLngList(step.getPolyline()));
    }

    /**
     * 为路段添加Marker
     */
    private void addStepMarker(DriveStep step, LatLng position) {
        // The title holds the step's action and road on two lines and the snippet holds its
        // instruction; going through addMarker lets clear remove the marker.
        addMarker(new MarkerOptions()
                .position(position)
                .title("方向:" + step.getAction() + "\n道路:"
                        + step.getRoad())
                .snippet(step.getInstruction()).visible(visible)
                .anchor(0.5f, 0.5f)
                .icon(getStepIcon()));
    }

    private void addPassMarkers() {
        if (passPoints == null || passPoints.size() <= 0) {
            return;
        }
        for (int i = 0; i < passPoints.size(); i++) {
            LatLonPoint point = passPoints.get(i);
            if (point != null) {
                // Null entries are skipped; these markers go straight to aMap and into
                // passMarkers, not through addMarker.
                passMarkers.add(aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(point.getLatitude(), point.getLongitude()))
                        .visible(passMarkersVisible)
                        .icon(getPassMarkerIcon())
                        .title("途经点")));
            }
        }
    }

    @Override
    protected LatLngBounds getBounds() {
        // Starts from the same start and end as the base bounds and adds every pass point, so
        // zoomToSpan frames the whole trip.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        if (passPoints != null && passPoints.size() > 0) {
            for (int i = 0; i < passPoints.size(); i++) {
                b.include(new LatLng(passPoints.get(i).getLatitude(), passPoints.get(i).getLongitude()));
            }
        }
        return b.build();
    }

    public void setPassMarkersVisible(boolean visible) {
        try {
            // Stored first so pass markers created afterwards start with this visibility.
            this.passMarkersVisible = visible;
            if (passMarkers != null && passMarkers.size() > 0) {
                for (int i = 0; i < passMarkers.size(); i++) {
                    passMarkers.get(i).setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private BitmapDescriptor getPassMarkerIcon() {
        return null;
    }


    @Override
    public void clear() {
        try {
            // Base cleanup comes first, then pass markers. Emptying passMarkers keeps a second clear
            // from removing them again.
            super.clear();
            if (passMarkers != null && passMarkers.size() > 0) {
                for (int i = 0; i < passMarkers.size(); i++) {
                    passMarkers.get(i).remove();
                }
                passMarkers.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
