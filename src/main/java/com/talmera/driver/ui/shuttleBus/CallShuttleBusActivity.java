/*
 * Runs a shuttle-call screen on an AMap map. It locates the user once, takes the start point from
 * the map centre or a search, names it from nearby points of interest, prices the trip once a
 * destination exists, submits the order, and then follows pushed order events. The int orderState
 * is shared state that gates most paths: -1 idle, 0 waiting, 1 accepted, 2 arrived, 3 in service.
 * Camera moves look up addresses only when idle. The one-second Handler timer runs only while
 * waiting. Back works only when idle. Pushes arrive as JSON strings through the EventBus
 * subscription made in initViews, and handleSocketMessage dispatches them on their "method" field.
 */
package com.talmera.driver.ui.shuttleBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talmera.driver.R;
import com.talmera.driver.binding.CameraChangeObservables;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.model.Driver;
import com.talmera.driver.model.NearByDriver;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.PushData;
import com.talmera.driver.net.model.ResultData;
import com.talmera.driver.ui.view.DriverInfoView;
import com.talmera.driver.ui.view.map.route.DriveRouteOverlay;
import com.talmera.driver.ui.view.map.route.MapUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.SpanUtils;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 呼叫班车页面
 */

public class CallShuttleBusActivity extends BaseTitleActivity implements Handler.Callback, AMapLocationListener, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.startAddressView)
    TextView startAddressView;
    @BindView(R.id.endAddressView)
    TextView endAddressView;
    @BindView(R.id.tv_request_location)
    TextView tv_request_location;

    @BindView(R.id.line1)
    View line;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_call_car)
    TextView tv_call_car;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    /**
     * Taken from mMapView in initViews and used by every marker, camera and route call.
     */
    private AMap aMap;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Its callback is this activity, so the timer's messages land in handleMessage.
     */
    private Handler mainHandler;
    @BindView(R.id.driverInfoView)
    DriverInfoView driverInfoView;
    /**
     * 当前页面保存的状态
     */
    private Bundle savedState;
    /**
     * 逆地理编码得到的地址信息
     */
    private RegeocodeAddress regeocodeAddress;
    /**
     * 地图中心标记，也是用于标记出发点的位置
     */
    private Marker locationMarker;
    /**
     * 订单状态，-1：空闲、0：等待应答、1：已接单、2：司机已到达、3：服务中
     */
    private int orderState = -1;
    /**
     * Parses push payloads into generic PushData types through TypeTokens.
     */
    private Gson jsonParser;
    /**
     * socket推送周围司机信息
     */
    private ArrayList<NearByDriver> nearByDrivers;
    /**
     * Read from AppUtils when the views are set up. They are sent with fare and order requests,
     * and userId also goes with nearby-driver requests.
     */
    private String userId, userPhone;
    /**
     * startLatLng is set by a location fix, by the settled map centre or by a start-point search.
     * endLatLng is set only by a destination search, and myLocation only by a location fix. Fare
     * requests need both startLatLng and endLatLng.
     */
    private LatLng startLatLng, endLatLng, myLocation;

    private String startAddress, endAddress;
    /**
     * Zero means the fare is unknown or its request failed. tv_call_car refuses to submit unless
     * fare is above zero.
     */
    private double fare;
    private long totalDuration, totalDistance;//行程预计的时间和行程距离
    /**
     * 等待司机应答的开始时间
     */
    private long waitStartTime;
    /**
     * 取消订单的按钮
     */
    private TextView rightTextView;
    /**
     * 订单号
     */
    private String orderNum;
    /**
     * 司机信息
     */
    private Driver driver;
    /**
     * The last drawn route, kept so clearDriveRoute can remove it before the next one is drawn.
     */
    private DriveRouteOverlay driveRouteOverlay;
    /**
     * Kept so onDestroy can unregister the same observable from the EventBus.
     */
    private Observable<String> receiveObservable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_shuttle_bus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is kept because mMapView.onCreate runs later, in initViews, and needs it.
        savedState = savedInstanceState;
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        super.initViews();
        //标题栏控制
        setTitleText("呼叫班车");
        // The right title button cancels the current order. It stays hidden until an order is
        // waiting.
        setRightText("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        //用户ID和手机号，用于下单和查询费用
        jsonParser = new Gson();
        userId = AppUtils.getString("userId");
        userPhone = AppUtils.getString("userPhone");
        // Index 0 is the right text button created just above.
        rightTextView = getButtonView(0);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setTextColor(getResources().getColor(R.color.orange));
        setLeftVisible(true);

        //地图页面初始化
        mMapView.onCreate(savedState);
        aMap = mMapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(false);

        //开始定位-地图定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        locationOption.setOnceLocation(true);
        //设置定位监听
        locationClient.setLocationListener(this);
        //开始定位
        locationClient.startLocation();

        setupCameraListener();
        sliding_layout.setClipPanel(false);
        sliding_layout.setOverlayed(true);
        mainHandler = new Handler(this);

        // Intent extras let the screen open on an existing order. A missing orderState defaults to
        // -1, which is idle.
        orderState = getIntent().getIntExtra("orderState", -1);
        driver = (Driver) getIntent().getSerializableExtra("data");
        orderNum = getIntent().getStringExtra("orderNum");
        // Only states 0 and 1 change the layout here. Any other value leaves the idle layout.
        updateOrderState();
        //订阅推送消息
        receiveObservable = EventBus.getInstance().register("com.talmera.driver.driver.action.receive", String.class);
        // Pushes are observed on the main thread because handling them touches views and the map.
        receiveObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageSubscriber());

    }

    //等待应答时每秒刷新一次的定时器
    private Runnable requestTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Message what=0 makes handleMessage redraw the waiting marker. The runnable then
            // reposts itself every 1000 ms until removeCallbacks stops it.
            mainHandler.sendEmptyMessage(0);
            mainHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 根据订单状态更新界面效果
     */
    private void updateOrderState() {
        // Waiting state: hides the trip panel, disables the back arrow, and starts the
        // elapsed-time timer from now.
        if (orderState == 0) {  //等待应答
            setTitleText("等待应答");
            rightTextView.setVisibility(View.VISIBLE);
            setLeftVisible(false);
            orderState = 0;
            ll_content.setVisibility(View.GONE);
            waitStartTime = System.currentTimeMillis();
            mainHandler.post(requestTimerRunnable);
            tv_request_location.setVisibility(View.GONE);
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else if (orderState == 1) { //已经有司机接单
            // A driver has accepted, so the waiting timer stops before the driver's details and
            // position are shown.
            mainHandler.removeCallbacks(requestTimerRunnable);
            setTitleText("司机服务中");
            setButtonVisible(0, true);
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            driverInfoView.setDriver(driver);
            tv_tips.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            showDriverMarker(driver);
        }
    }

    /**
     * 手动选择起点后，忽略下一次地图移动触发的地址查询
     */
    private boolean skipCameraSearch = false;

    /**
     * 地图拖动监听出发点地址
     */
    private void setupCameraListener() {
        // Debounced camera positions move the centre marker and start a POI lookup, the chosen POI
        // names the start, and a fare request follows when a destination exists. Each switchMap
        // drops the older in-flight request when a newer position arrives.
        CameraChangeObservables.cameraChanges(aMap)
                //这里使用 debounce进行150ms的防抖动，拖动地图后150ms内不再移动，才会触发地图移动的处理
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CameraPosition>() {
                    @Override
                    public void call(CameraPosition cameraPosition) {
                        // The placeholder text runs before the filter, so a move that the filter
                        // skips (a hand-picked start) keeps its chosen name and fare.
                        if (!skipCameraSearch) {
                            startAddressView.setText("正在获取上车地址...");
                        }
                        if(!skipCameraSearch && endLatLng!=null){
                            tv_price.setText("......");
                        }
                    }
                })
                .filter(new Func1<CameraPosition, Boolean>() {
                    @Override
                    public Boolean call(CameraPosition cameraPosition) {
                        if (skipCameraSearch) {
                            //手动选点引起的地图移动，不再查询地址
                            skipCameraSearch = false;
                            return false;
                        } else {//只有空闲状态才需要去请求周围的地址
                            // In any state other than idle, the start point is locked, so no
                            // lookup runs.
                            return orderState == -1;
                        }
                    }
                })
                .switchMap(new Func1<CameraPosition, Observable<PoiItem>>() {
                    @Override
                    public Observable<PoiItem> call(CameraPosition cameraPosition) {
                        LatLng latLng = cameraPosition.target;
                        // The start point follows the settled map centre.
                        startLatLng = latLng;

                        showCenterMarker(latLng);

                        LatLonPoint position = MapUtils.convertToLatLonPoint(latLng);
                        return searchNearestPoi(position);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<PoiItem, Boolean>() {
                    @Override
                    public Boolean call(PoiItem poiItem) {
                        LogUtils.log(poiItem.getDistance());
                        String address = poiItem.getTitle();
                        // An outdoor place has no indoor data.
                        if (poiItem.getIndoorData() != null) {
                            LogUtils.d(poiItem.getIndoorData().getFloorName());
                        }
                        LogUtils.d(poiItem.getSnippet());
                        LogUtils.d(poiItem.getTypeDes());
                        //显示地址为解析出的地址
                        startAddress = address;
                        startAddressView.setText(startAddress);
                        // The start name is updated either way, but the chain goes on to pricing
                        // only when a destination is set.
                        return endLatLng != null;
                    }
                })
                .switchMap(new Func1<PoiItem, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(PoiItem poiItem) {
                        // Nearby drivers are requested for the new start before the fare is
                        // fetched.
                        sendReceiveDriverEvent(startLatLng.latitude, startLatLng.longitude);
                        return requestFareEstimate();
                    }
                })
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject fareJsonElement) {
                        // Example: paymoney 12.5 gives "班车费用12.50元". The colour span runs from
                        // index 4, just after the four-character prefix, up to length-1, so only
                        // "12.50" is orange and the trailing 元 is not.
                        fare = fareJsonElement.get("paymoney").getAsDouble();
                        String priceMsg = String.format(Locale.CHINA, "班车费用%.2f元", fare);
                        tv_price.setText(SpanUtils.getColorText(context, priceMsg, 4, priceMsg.length() - 1, R.color.orange));
                    }

                    @Override
                    protected boolean shouldShowError() {
                        // This pipeline shows no error popup. The price line shows the failure
                        // instead.
                        return false;
                    }

                    @Override
                    protected void handleError(int errCode, String errMsg) {
                        super.handleError(errCode, errMsg);
                        fare = 0;
                        tv_price.setText("计算费用失败！");
                        if (errCode == -1) {
                            // An error ends this RxJava subscription, so for error code -1 the
                            // whole camera pipeline is subscribed again.
                            setupCameraListener();
                        }
                    }
                });
    }

    /**
     * 处理推送信息
     */
    private void handleSocketMessage(String message) {
        try {
            LogUtils.d("-新消息-->:" + message);
            JSONObject jsonObject = new JSONObject(message);
            String method = jsonObject.optString("method");
            // A missing code defaults to -1, which matches no branch below. Such a push therefore
            // changes nothing except the map redraw in the nearby-driver branch.
            int code = jsonObject.optInt("code", -1);
            if (TextUtils.equals(method, "SD_RECEIVE_DRIVER")) {//周边司机
                // The map is cleared on every nearby-driver push, whatever its code. Drivers are
                // drawn only for code 0, and code 1 shows the server's message.
                aMap.clear();
                if (code == 0) {
                    // A TypeToken is used because the generic list type would otherwise be erased.
                    nearByDrivers = ((PushData<ArrayList<NearByDriver>>) jsonParser.fromJson(message, new TypeToken<PushData<ArrayList<NearByDriver>>>() {
                    }.getType())).getData();
                    //显示周边的司机
                    showNearbyDrivers(nearByDrivers);
                } else if (code == 1) {
                    showToast(jsonObject.optString("msg"));
                }
                //重新显示起点标记
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.fromView(View.inflate(this, R.layout.view_location_layout, null)));
                markerOption.position(startLatLng);
                locationMarker = aMap.addMarker(markerOption);
            } else if (TextUtils.equals(method, "GU_PUSH_CANCEL_ORDER")) {//取消订单
                if (code == 0) {
                    showToast("司机已取消订单！");
                    finish();
                }
            } else if (TextUtils.equals(method, "SU_PUSH_DRIVER_INFO")) {//司机接单
                if (code == 0) {
                    // Driver accepted: the pushed driver replaces any driver passed in the intent
                    // before updateOrderState redraws the screen.
                    orderState = 1;
                    PushData<Driver> driverPushData = jsonParser.fromJson(message, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = driverPushData.getData();
                    updateOrderState();
                }
            } else if (TextUtils.equals(method, "SU_PUSH_ARRIVE_ADDR")) {//司机已到达
                if (code == 0) {
                    // Arrival changes only the title and tip text, not the map.
                    orderState = 2;
                    setTitleText("司机已到达");
                    tv_tips.setText("司机已到达您的预约地点，请尽快上车！");
                }
            } else if (TextUtils.equals(method, "SU_PUSH_SERVER_CENT")) {//服务中
                JSONObject contentObj = jsonObject.optJSONObject("con");
                // A missing "con" object becomes an empty one, so the optLong reads below return
                // 0.
                if (contentObj == null) {
                    contentObj = new JSONObject();
                }
                if (code == 0) {
                    orderState = 3;
                    setTitleText("司机服务中");
                    tv_tips.setText("司机正在去往您的目的地！");
                    // showTripInfoMarker divides these by 60 and 1000, reading them as seconds and
                    // metres.
                    totalDuration = contentObj.optLong("totalDuration");
                    totalDistance = contentObj.optLong("totalDistance");
                    // The route callback, onDriveRouteSearched, draws the trip marker and the
                    // route.
                    searchDriveRoute(MapUtils.convertToLatLonPoint(startLatLng), MapUtils.convertToLatLonPoint(endLatLng));
                }
            } else if (TextUtils.equals(method, "SU_PUSH_PAYMENT")) {//司机结束服务的结算费用
                JSONObject contentObj = jsonObject.optJSONObject("con");
                if (contentObj == null) {
                    contentObj = new JSONObject();
                }
                if (code == 0) {
                    double payMoney = contentObj.optDouble("payMoney");
                    String payOrderNum = contentObj.optString("ordernum");
                    // Opens the pay screen with the driver, the amount and the order number from
                    // the push, then closes this screen.
                    ActivityLauncher.with(context).to(PayShuttleBusActivity.class).putExtra("data", driver).putExtra("money", payMoney).putExtra("orderNum", payOrderNum).start();
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 求两个经纬度之间的距离 单位公里
     */

    private double calculateDistanceKm(LatLng start, LatLng end) {
        // Example: 2500 metres gives 2.5.
        return AMapUtils.calculateLineDistance(start, end) / 1000;
    }

    /**
     * 当司机接单后显示司机和我的距离
     */
    private void showDriverMarker(Driver driver) {
        aMap.clear();
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
        }
        //地图添加司机位置
        LatLng driverLatLng = null;
        // The driver position counts only when both coordinates are above zero. Otherwise neither
        // the driver marker nor the distance marker is drawn.
        if (driver.getLat() > 0 && driver.getLon() > 0) {
            driverLatLng = new LatLng(driver.getLat(), driver.getLon());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.driver_loc));
            markerOptions.position(driverLatLng);
            aMap.addMarker(markerOptions);
        }
        //地图中心显示我的位置
        if (myLocation != null && driverLatLng != null) {
            MarkerOptions myLocationMarkerOption = new MarkerOptions();
            View myLocationView = View.inflate(this, R.layout.view_location_layout, null);
            TextView tv_content = (TextView) myLocationView.findViewById(R.id.tv_content);
            // Example: 1234 metres gives "距您约1.23公里".
            tv_content.setText(String.format(Locale.CHINA, "距您约%.2f公里", calculateDistanceKm(myLocation, driverLatLng)));
            myLocationMarkerOption.icon(BitmapDescriptorFactory.fromView(myLocationView));
            myLocationMarkerOption.position(myLocation);
            locationMarker = aMap.addMarker(myLocationMarkerOption);
            // The camera centres on the user rather than the driver, at zoom 18.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18));
        }

    }

    /**
     * 显示周边的司机
     */
    private void showNearbyDrivers(ArrayList<NearByDriver> nearByDrivers) {
        aMap.clear();
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
        }
        // Each push replaces every driver marker, because the map was cleared above.
        for (NearByDriver nearByDriver : nearByDrivers) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.driver_loc));
            markerOption.position(new LatLng(nearByDriver.getLat(), nearByDriver.getLon()));
            aMap.addMarker(markerOption);
        }
    }

    /**
     * 在起点显示行程距离和预计时间
     */

    private void showTripInfoMarker() {
        aMap.clear();
        MarkerOptions markerOption = new MarkerOptions();
        View view = View.inflate(this, R.layout.view_driver_location_layout, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Example: totalDistance 12345 gives km 12.345, shown as "12.35". kmLength is 2, so the
        // first span covers indexes 5 to 10, just after the five-character prefix "距离终点约", where
        // the extra 3 is ".35".
        double km = totalDistance / 1000f;
        // Example: totalDuration 1500 gives 25 minutes. The second span covers the digits that sit
        // just before the closing two characters, "分钟".
        int minute = (int) (totalDuration / 60);
        String content = String.format(Locale.CHINA, "距离终点约%.2f公里\n预计行驶%s分钟", km, minute);
        int kmLength = String.valueOf(((int) km)).length();
        SpannableStringBuilder spannableStringBuilder = SpanUtils.getColorText(context, content, 5, 5 + kmLength + 3, R.color.orange);
        int minuteLength = String.valueOf(minute).length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), content.length() - 2 - minuteLength, content.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableStringBuilder);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.position(startLatLng);
        aMap.addMarker(markerOption);
    }

    /**
     * 查询驾车路径规划。
     */
    private void searchDriveRoute(LatLonPoint from, LatLonPoint to) {
        // A new RouteSearch is built for each query. Its result arrives in onDriveRouteSearched
        // through the listener set next.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * 用户取消订单
     */
    private void cancelOrder() {
        showLoading();
        OrderApi.cancelOrder(null, 0, orderNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject result) {
                        showToast(message);
                        // The screen resets only after the server confirms the cancel.
                        resetToIdle();
                    }
                });
    }

    /**
     * 重置到空闲状态
     */
    private void resetToIdle() {
        // Acts while waiting for a reply (state 0) or after a driver took the call (state 1). In
        // any other state a successful cancel changes nothing on screen.
        if (orderState == 0 || orderState == 1) {
            setTitleText("确认呼叫");
            rightTextView.setVisibility(View.GONE);
            setLeftVisible(true);
            orderState = -1;
            ll_content.setVisibility(View.VISIBLE);
            waitStartTime = 0;
            mainHandler.removeCallbacks(requestTimerRunnable);
            tv_request_location.setVisibility(View.VISIBLE);

            // The start marker is rebuilt at the last start point with the plain location icon,
            // replacing the waiting text.
            showCenterMarker(startLatLng);
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    /**
     * 把位置标记点显示在当前位置，并移动地图到该位置
     */
    private void moveStartMarker(LatLng latlng) {
        // The first call clears the map and creates the marker. Later calls only move it. The
        // camera then centres on the point at zoom 18.
        if (locationMarker == null) {
            aMap.clear();
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromView(View.inflate(this, R.layout.view_location_layout, null)));
            markerOption.position(latlng);
            locationMarker = aMap.addMarker(markerOption);
        } else {
            locationMarker.setPosition(latlng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
    }

    /**
     * 显示中心标记，跟随地图移动而移动
     */
    private void showCenterMarker(LatLng latlng) {
        // The icon is reinflated on every call, so any waiting text from showWaitingMarker is
        // replaced by the plain location view.
        if (locationMarker == null) {
            aMap.clear();
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latlng);
            locationMarker = aMap.addMarker(markerOption);
        } else {
            locationMarker.setPosition(latlng);
        }
        View view = View.inflate(this, R.layout.view_location_layout, null);
        locationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
    }

    /**
     * 在等待应答的时候显示等待时间
     */
    private void showWaitingMarker(LatLng latlng) {

        if (locationMarker == null) {
            aMap.clear();
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latlng);
            locationMarker = aMap.addMarker(markerOption);
        } else {
            // This runs every second while waiting, so the previous icon's bitmap is recycled
            // before a new one is set.
            if (locationMarker.getIcons() != null && locationMarker.getIcons().size() > 0) {
                BitmapDescriptor descriptor = locationMarker.getIcons().get(0);
                descriptor.recycle();
            }
            locationMarker.setPosition(latlng);
        }
        View view = View.inflate(this, R.layout.view_location_layout, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setTextColor(getResources().getColor(R.color.orange));
        // The prefix "正为您寻找司机,等待" is exactly 10 characters. The 0 to 10 span greys it, and the
        // elapsed time after it keeps the orange text colour.
        String waitTime = "正为您寻找司机,等待" + TimeUtils.formatDuration(waitStartTime, System.currentTimeMillis());
        tv_content.setText(SpanUtils.getColorText(context, waitTime, 0, 10, R.color.textColor66));
        locationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
    }

    //地图相关方法重写，必须要重写
    @Override
    protected void onDestroy() {
        // The map and the location client are torn down first. After super.onDestroy, the push
        // subscription is removed from the EventBus.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient.unRegisterLocationListener(this);
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
        EventBus.getInstance().unregister("com.talmera.driver.driver.action.receive", receiveObservable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The timer runs only while the screen is visible. onPause removes it, and this restarts
        // it when the order is still waiting.
        if (orderState == 0) {//等待应答中继续显示定时器
            mainHandler.post(requestTimerRunnable);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (orderState == 0) {
            mainHandler.removeCallbacks(requestTimerRunnable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // This is a one-shot location. A new fix arrives only when tv_request_location calls
        // startLocation again.
        // A failed fix (error code other than 0) carries no position and is skipped.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            LatLng currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            myLocation = currentLocation;
            // Idle: the fix becomes the start point, and its address becomes the start name.
            if (orderState == -1) {
                startLatLng = currentLocation;
                moveStartMarker(startLatLng);
                //位置信息地址
                startAddress = amapLocation.getAddress();
                startAddressView.setText(startAddress);
                locationClient.stopLocation();
            } else if (orderState == 0) {
                if (startLatLng == null) {
                    startLatLng = myLocation;
                    moveStartMarker(startLatLng);
                }
            } else if (orderState == 1) { //显示司机和我的位置
                if (driver != null) {
                    showDriverMarker(driver);
                }
            }
        }
    }

    /**
     * 选点回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // Request codes match onClick: 1 is the destination search and 0 is the start search.
            if (requestCode == 1) { //选择终点
                Tip tip = data.getParcelableExtra("tip");
                endLatLng = MapUtils.convertToLatLng(tip.getPoint());
                endAddress = tip.getName();
                endAddressView.setText(endAddress);
                showConfirmCallPanel();
            } else if (requestCode == 0) { //选择起点
                Tip tip = data.getParcelableExtra("tip");
                startLatLng = MapUtils.convertToLatLng(tip.getPoint());
                // The camera moves before skipCameraSearch is set. The listener debounces for 150
                // ms, so the flag is already set when this move reaches its filter.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 18));

                startAddress = tip.getName();
                startAddressView.setText(startAddress);
                skipCameraSearch = true;
                showCenterMarker(startLatLng);
                if (endLatLng != null) {
                    //终点存在,手动请求费用
                    // Because the listener skips this move, the fare is fetched by hand when a
                    // destination already exists.
                    refreshFare();
                }
            }
        }
    }

    /**
     * 显示确认呼叫按钮和费用，并请求费用
     */
    private void showConfirmCallPanel() {
        setTitleText("确认呼叫");
        // The first destination reveals the price and call row. Later destinations only refetch
        // the fare.
        if (line.getVisibility() == View.GONE) {
            line.setVisibility(View.VISIBLE);
            tv_price.setVisibility(View.VISIBLE);
            tv_call_car.setVisibility(View.VISIBLE);
        }
        refreshFare();
    }

    /**
     * 向服务器请求起点到终点的费用
     */
    private Observable<ResultData<JsonObject>> requestFareEstimate() {
        // Coordinates are sent as "longitude,latitude", for example "116.4,39.9". Both points must
        // be set before this is called.
        String startPo = startLatLng.longitude + "," + startLatLng.latitude;
        String endPo = endLatLng.longitude + "," + endLatLng.latitude;
        return OrderApi.getFare(userId, startPo, endPo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The placeholder shows as soon as the request is subscribed and stays
                        // until the result or the error replaces it.
                        tv_price.setText("......");
                    }
                });

    }

    //刷新费用
    private void refreshFare() {
        // Unlike the camera pipeline's subscriber, this one does not override shouldShowError.
        requestFareEstimate().subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String message, JsonObject fareJsonElement) {
                fare = fareJsonElement.get("paymoney").getAsDouble();
                String priceMsg = String.format(Locale.CHINA, "班车费用%.2f元", fare);
                tv_price.setText(SpanUtils.getColorText(context, priceMsg, 4, priceMsg.length() - 1, R.color.orange));
            }

            @Override
            protected void handleError(int errCode, String errMsg) {
                super.handleError(errCode, errMsg);
                tv_price.setText("计算费用失败！");
                fare = 0;
            }
        });

    }

    /**
     * 提交班车订单
     */
    private void submitCallOrder() {
        OrderApi.submitOrder(userId, userPhone, startLatLng.longitude, startLatLng.latitude, endLatLng.longitude, endLatLng.latitude, fare, startAddress, endAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject result) {
                        showToast(message);
                        // The returned ordernum is kept because cancelOrder sends it.
                        orderState = 0;
                        orderNum = result.get("ordernum").getAsString();
                        updateOrderState();
                    }
                });
    }

    /**
     * 发送请求周边司机的消息
     */

    public void sendReceiveDriverEvent(double latitude, double longitude) {
        // Builds {"method":"SD_RECEIVE_DRIVER","code":0,"msg":"SUCCESS","con":{"id","lon","lat"}}
        // and posts it on the "…driver.action" channel. That channel differs from the
        // "…action.receive" channel this screen listens on. handleSocketMessage handles pushes
        // that carry the same method name.
        Map orderMap = new HashMap();
        orderMap.put("method", "SD_RECEIVE_DRIVER");
        orderMap.put("code", 0);
        orderMap.put("msg", "SUCCESS");
        Map conMap = new HashMap();
        conMap.put("id", userId);
        conMap.put("lon", longitude);
        conMap.put("lat", latitude);

        orderMap.put("con", new JSONObject(conMap));
        JSONObject jObject = new JSONObject(orderMap);
        EventBus.getInstance().post("com.talmera.driver.driver.action", jObject.toString());
    }

    //地址点击选择地址
    @OnClick({R.id.startAddressView, R.id.endAddressView, R.id.tv_price, R.id.tv_call_car, R.id.tv_request_location})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_request_location:
                // The location option is one-shot, so each tap asks for a single new fix.
                locationClient.startLocation();
                break;
            case R.id.startAddressView:
                ActivityLauncher.with(context).to(SearchAddressActivity.class).startForResult(0);
                break;
            case R.id.endAddressView:
                ActivityLauncher.with(context).to(SearchAddressActivity.class).putExtra("type", 1).startForResult(1);
                break;
            case R.id.tv_price:
                break;
            case R.id.tv_call_car:
                // A fare of zero, whether never fetched or reset after an error, blocks the order.
                if (fare > 0) {
                    showLoading();
                    submitCallOrder();
                } else {
                    showToast("获取费用信息出错！请重新设置起点或终点，以获取费用信息！");
                }
                break;
        }
    }

    /**
     * 根据给定的经纬度逆地理编码，并在周边80米内搜索兴趣点，
     * 返回距离最近的非停车场兴趣点
     */
    private Observable<PoiItem> searchNearestPoi(final LatLonPoint point) {
        // Reverse-geocodes the point within 100 m, then searches up to 20 POIs of the listed types
        // within 80 m. If that search finds none, it falls back to the geocoder's own POIs.
        // Parking lots are dropped, and reduce keeps the nearest one. Everything runs on io
        // threads and is delivered on the main thread.
        return Observable.create(new Observable.OnSubscribe<RegeocodeAddress>() {
            @Override
            public void call(Subscriber<? super RegeocodeAddress> subscriber) {
                geocode(subscriber);
            }

            public void geocode(Subscriber<? super RegeocodeAddress> subscriber) {
                GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
                try {
                    // Stored in the field as well, because the fallback step below reads the
                    // field.
                    regeocodeAddress = geocoderSearch.getFromLocation(query);
                    subscriber.onNext(regeocodeAddress);
                    subscriber.onCompleted();
                } catch (AMapException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .switchMap(new Func1<RegeocodeAddress, Observable<PoiResult>>() {
                    @Override
                    public Observable<PoiResult> call(RegeocodeAddress regeocodeAddress) {
                        // The formatted address is only an interim start name. The camera pipeline
                        // overwrites it with the chosen POI's title.
                        startAddress = regeocodeAddress.getFormatAddress();
                        return Observable.create(new Observable.OnSubscribe<PoiResult>() {
                            @Override
                            public void call(Subscriber<? super PoiResult> subscriber) {
                                searchPois(subscriber);
                            }

                            public void searchPois(Subscriber<? super PoiResult> subscriber) {
                                try {
                                    String type = "购物服务|金融保险服务|餐饮服务|医疗保健服务|生活服务|商务住宅|地名地址信息|道路附属设施|公共设施|交通设施服务";
                                    // An empty keyword with a type list and no city searches by
                                    // category inside the bound set below.
                                    PoiSearch.Query query = new PoiSearch.Query("", type, "");
                                    query.setPageSize(20);
                                    PoiSearch poiSearch = new PoiSearch(context, query);
                                    poiSearch.setBound(new PoiSearch.SearchBound(point, 80));
                                    subscriber.onNext(poiSearch.searchPOI());
                                    subscriber.onCompleted();
                                } catch (AMapException e) {
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(Schedulers.io())
                .switchMap(new Func1<PoiResult, Observable<PoiItem>>() {
                    @Override
                    public Observable<PoiItem> call(PoiResult poiResult) {
                        if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                            return Observable.from(poiResult.getPois());
                        }
                        return Observable.from(regeocodeAddress.getPois());

                    }
                }).filter(new Func1<PoiItem, Boolean>() {
                    @Override
                    public Boolean call(PoiItem poiItem) {
                        return !poiItem.getTypeDes().contains("停车场");
                    }
                })
                .reduce(new Func2<PoiItem, PoiItem, PoiItem>() {
                    @Override
                    public PoiItem call(PoiItem poiItem, PoiItem poiItem2) {
                        // Keeps the smaller distance, and on a tie keeps the later item. Example:
                        // distances 30, 12, 12 end on the second item with 12.
                        return poiItem.getDistance() >= poiItem2.getDistance() ? poiItem2 : poiItem;
                    }
                })
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            if (orderState == 0) {
                //显示等待时间动态更新的方法
                if (startLatLng != null) {
                    showWaitingMarker(startLatLng);
                }
            }
        }
        // Every message is reported as handled, including a what other than 0.
        return true;
    }

    /**
     * 只有空闲状态才允许返回
     */
    @Override
    public void onBackPressed() {
        // Back is swallowed in any state other than idle, so an open order cannot be left this
        // way.
        if (orderState == -1) {
            super.onBackPressed();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * 清除驾车路线
     */
    private void clearDriveRoute() {
        aMap.clear();
        // aMap.clear already removed the marker from the map, so the reference is dropped to make
        // the next draw create a new one.
        locationMarker = null;
        if (driveRouteOverlay != null) {
            driveRouteOverlay.clear();
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        clearDriveRoute();
        //显示行程距离和预计时间
        showTripInfoMarker();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn. Its own start and end markers are
                    // hidden, and the camera zooms to fit it.
                    final DrivePath drivePath = result.getPaths().get(0);
                    driveRouteOverlay = new DriveRouteOverlay(this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
                    driveRouteOverlay.clear();
                    driveRouteOverlay.setMarkersVisible(false);
                    driveRouteOverlay.addToMap();
                    driveRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    LogUtils.d("路径规划失败！");
                }
            } else {
                LogUtils.d("路径规划失败！");
            }
        } else {
            LogUtils.d("路径规划失败！");
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 接收推送消息
     */
    private class MessageSubscriber extends Subscriber<String> {

        public MessageSubscriber() {
            // The subscriber adds itself to the inherited subscriptions collection when it is
            // created.
            subscriptions.add(this);
        }

        @Override
        public void onCompleted() {
            LogUtils.d("onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.d("onError");
            e.printStackTrace();
        }

        @Override
        public void onNext(String s) {
            // Each pushed string arrives here on the main thread, because of the observeOn in
            // initViews.
            onMessageReceived(s);
        }

        public void onMessageReceived(String message) {
            handleSocketMessage(message);
        }
    }
}
