/*
 * Sets up the navigation screen: reads the start and end LatLng extras, converts them into the
 * base class's startPoint and endPoint, and binds the layout's AMapNaviView as mapView so the base
 * lifecycle forwarding works. When a route is found, it starts navigation with mode 1 and skips
 * the base class's spoken announcement.
 */
package com.talmera.driver.ui.navi;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.talmera.driver.R;

public class NaviActivity extends BaseNaviActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);

        // Both extras are required; if either is absent, the lines below throw a
        // NullPointerException.
        LatLng start = getIntent().getParcelableExtra("start");
        LatLng end = getIntent().getParcelableExtra("end");
        startPoint = new NaviLatLng(start.latitude, start.longitude);
        endPoint = new NaviLatLng(end.latitude, end.longitude);
        mapView = (AMapNaviView) findViewById(R.id.navi_view);
        assert mapView != null;
        mapView.onCreate(savedInstanceState);
        mapView.setAMapNaviViewListener(this);
    }

    private void startRouteCalculation() {
        if (naviManager.isGpsReady()) {
            naviManager.calculateDriveRoute(endPoints, wayPoints, 0);
        }
    }

    @Override
    public void onCalculateRouteSuccess() {
        naviManager.startNavi(1);
    }

}
