/*
 * Holds the shared state for route overlays on an AMap map: the map, the start and end positions,
 * and the markers and polylines an overlay has added. Subclasses add map objects through addMarker
 * and addPolyline so that clear can remove them later. The end marker is tracked separately in
 * endMarker. Icon, color and width methods are hooks that subclasses read when styling, and
 * zoomToSpan moves the camera to whatever getBounds returns.
 */
package com.talmera.driver.ui.view.map.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.talmera.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划图层基类。
 */
public class RouteOverlayControl {
    /**
     * Set by subclasses; addMarker, addPolyline and addEndMarker call it without a null check,
     * while zoomToSpan returns early when it is null.
     */
    protected AMap aMap;
    private Context context;
    private Bitmap startBit;
    private Bitmap endBit;
    private Bitmap busBit;
    private Bitmap walkBit;
    private Bitmap driveBit;
    /**
     * Every marker added through addMarker; setMarkersVisible and clear iterate over it.
     */
    protected List<Marker> markers = new ArrayList<>();
    protected List<Polyline> polylines = new ArrayList<>();
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected TextView infoView;
    protected Marker endMarker;
    /**
     * Current marker visibility; subclasses pass it into new MarkerOptions, so markers added after
     * setMarkersVisible match the setting.
     */
    protected boolean visible = true;

    /**
     * 构造路线图层类
     *
     * @param context 当前activity。
     */

    public RouteOverlayControl(Context context) {
        this.context = context;
    }

    /**
     * 删除路线图标。
     */
    public void clear() {
        // Removes the map objects but leaves markers, polylines and endMarker still referring to
        // them; only the bitmaps are reset.
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        // Each bitmap is nulled after recycling, so a later clear skips it instead of recycling it
        // again.
        if (startBit != null) {
            startBit.recycle();
            startBit = null;
        }
        if (endBit != null) {
            endBit.recycle();
            endBit = null;
        }
        if (busBit != null) {
            busBit.recycle();
            busBit = null;
        }
        if (walkBit != null) {
            walkBit.recycle();
            walkBit = null;
        }
        if (driveBit != null) {
            driveBit.recycle();
            driveBit = null;
        }
    }

    protected BitmapDescriptor createInfoIcon() {
        // Inflates the info layout with the stored context and keeps its text view in infoView for
        // callers, then builds the icon from the whole view.
        View view = View.inflate(context, R.layout.view_location_layout, null);
        infoView = (TextView) view.findViewById(R.id.tv_content);
        return BitmapDescriptorFactory.fromView(view);
    }

    protected BitmapDescriptor createEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.end_loc_bg);
    }

    /**
     * 起点图标
     */
    protected BitmapDescriptor getStartIcon() {
        return null;
    }

    /**
     * 途经点图标
     */
    protected BitmapDescriptor getPassIcon() {
        return null;
    }

    /**
     * 路线节点图标
     */
    protected BitmapDescriptor getStepIcon() {
        return null;
    }

    /**
     * endPoint must be set first. The marker goes to endMarker, not markers, so setMarkersVisible does
     * not affect it.
     */
    protected void addEndMarker() {
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(createEndIcon())
                .title("终点"));
    }

    /**
     * 自动缩放地图到指定的显示范围
     */
    public void zoomToSpan() {
        // Does nothing until startPoint is set or while aMap is null. getBounds also reads
        // endPoint, and any failure there or in the camera call is caught and printed.
        if (startPoint != null) {
            if (aMap == null) return;
            try {
                LatLngBounds bounds = getBounds();
                // 50 is the padding kept between the bounds and the map edge.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计算包含起点和终点的显示范围。
     */
    protected LatLngBounds getBounds() {

        LatLngBounds.Builder b = LatLngBounds.builder();
        // Both startPoint and endPoint must be non-null here.
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return b.build();
    }

    /**
     * 设置所有Marker是否可见
     */
    public void setMarkersVisible(boolean visible) {
        try {
            // Stored first so markers created later with the visible flag match this setting.
            this.visible = visible;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void addMarker(MarkerOptions options) {
        // Null options are ignored, and a null marker returned by the map is not tracked.
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(options);
        polylines.add(polyline);
    }

    protected float getRouteWidth() {
        // Line width that DriveRouteOverlay applies to its polyline.
        return 18f;
    }


    protected int getGreenColor() {
        return Color.parseColor("#6db74d");
    }

    protected int getHighlightColor() {
        return Color.parseColor("#537edc");
    }

    /**
     * Color of the drawn route; it returns the same value as getHighlightColor.
     */
    protected int getRouteColor() {
        return Color.parseColor("#537edc");
    }
}
