// Stand-in for the AMap navigation SDK: the navigation view's callbacks.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviMapMode(int mode);

    void onNaviCancel();

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    boolean onNaviBackClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();
}
