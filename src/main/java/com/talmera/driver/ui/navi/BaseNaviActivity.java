/*
 * Runs a navigation session on the map library's navigator and speaks its prompts through
 * SpeechHelper. onCreate sets up the speech helper, gets the shared navigator, registers this
 * activity as its listener and sets the emulator speed. When the navigator reports it is
 * initialized, a drive route is calculated from startPoints to endPoints. A successful route
 * starts emulated navigation, and guidance text, arrival, yaw and traffic-jam events are spoken.
 * Subclasses must assign mapView and set startPoint and endPoint in onCreate, because onResume
 * copies the points into the route lists and the lifecycle methods forward to mapView.
 */
package com.talmera.driver.ui.navi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.talmera.driver.event.SpeechHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseNaviActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Default points; subclasses such as NaviActivity overwrite them in onCreate, before onResume
     * adds them to the route lists.
     */
    protected NaviLatLng endPoint = new  NaviLatLng(39.925846, 116.432765);
    protected NaviLatLng startPoint = new NaviLatLng(39.925041, 116.437901);
    /**
     * Filled in onResume and passed as the origin and destination lists of calculateDriveRoute in
     * onInitNaviSuccess.
     */
    List<NaviLatLng> startPoints = new ArrayList<>();
    List<NaviLatLng> endPoints = new ArrayList<>();
    /**
     * Passed as the waypoint argument of route calculation; this class never assigns it.
     */
    List<NaviLatLng> wayPoints;
    AMapNavi naviManager;
    SpeechHelper voicePlayer;

    /**
     * Subclasses must assign this in onCreate, since onResume, onPause and onDestroy dereference
     * it.
     */
    AMapNaviView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set, which is why subclasses call setContentView only
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The helper is initialized and enabled here, before any navigation callback can ask it to
        // speak.
        voicePlayer = SpeechHelper.getInstance(getApplicationContext());
        voicePlayer.init();
        voicePlayer.enable();
        naviManager = AMapNavi.getInstance(getApplicationContext());
        // Registration routes the navigator's route, guidance and arrival events to the overrides
        // below.
        naviManager.addAMapNaviListener(this);
        naviManager.addAMapNaviListener(this);
        // Only affects emulated navigation, which is the mode onCalculateRouteSuccess starts.
        naviManager.setEmulatorNaviSpeed(150);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Runs after the subclass's onCreate has replaced startPoint and endPoint, so the lists
        // get the real points.
        startPoints.add(startPoint);
        endPoints.add(endPoint);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Speech is stopped while the screen is not in the foreground.
        voicePlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Navigation is stopped before the navigator is destroyed, and speech is cut off as the
        // activity goes away.
        naviManager.stopNavi();
        naviManager.destroy();
        voicePlayer.stopSpeaking();
    }

    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {
        // Route calculation waits for this callback, so it only starts once the navigator is
        // ready; it uses the lists filled in onResume.
        naviManager.calculateDriveRoute(startPoints, endPoints, wayPoints, 0);
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {
        // Each guidance string from the navigator is spoken as it arrives.
        voicePlayer.speak(s);
    }

    @Override
    public void onEndEmulatorNavi() {
        voicePlayer.speak("导航结束");
    }

    @Override
    public void onArriveDestination() {
        voicePlayer.speak("到达目的地");
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {

    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo s) {

    }

    @Override
    public void onCalculateRouteSuccess() {
        // Starts emulated rather than GPS navigation; NaviActivity overrides this method.
        naviManager.startNavi(AMapNavi.EmulatorNaviMode);
        voicePlayer.speak("路径计算就绪");

    }

    @Override
    public void onCalculateRouteFailure(int i) {
        voicePlayer.speak("路径计算失败，请检查网络或输入参数");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        voicePlayer.speak("您已偏航");
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        voicePlayer.speak("前方路线拥堵，路线重新规划");
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    /**
     * Cancelling navigation in the view closes the screen.
     */
    @Override
    public void onNaviCancel() {
        finish();
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onLockMap(boolean b) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void onNaviViewLoaded() {
        Log.d("wlx","导航页面加载成功");
        Log.d("wlx","请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }
}
