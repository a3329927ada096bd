/*
 * Walks a driver through one order: state 1 lasts until arrival is confirmed, state 2 until
 * billing starts, state 3 until billing stops, and state 4 hands off to a settlement screen whose
 * result closes this one. Each step follows the same path: the action button asks for
 * confirmation, calls OrderApi with a role-specific endpoint, and on success advances orderState
 * and calls refreshByState, which redraws the title, tips, button and map for the new state.
 * Location fixes arrive about every 5 s and drive route searches, marker updates and outgoing
 * event-bus messages. Incoming push messages update the fare, distance and travel time, or close
 * the screen when the order is cancelled. A one-second handler tick, active only while the screen
 * is resumed, refreshes the distance or waiting marker.
 */
package com.talmera.driver.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.OrderExpense;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.util.JsonUtils;
import com.talmera.driver.ui.navi.NaviActivity;
import com.talmera.driver.ui.view.map.route.DriveRouteOverlay;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.SpanUtils;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrivingStateActivity extends BaseTitleActivity implements Handler.Callback,
        AMapLocationListener, RouteSearch.OnRouteSearchListener, SlidingUpPanelLayout.PanelSlideListener {
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;

    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.tv_action)
    TextView tv_action;

    @BindView(R.id.ll_driving_state)
    LinearLayout ll_driving_state;

    @BindView(R.id.tv_guide)
    TextView tv_guide;

    @BindView(R.id.headImage)
    SimpleDraweeView headImage;

    @BindView(R.id.tv_start_address)
    TextView tv_start_address;

    @BindView(R.id.tv_end_address)
    TextView tv_end_address;

    @BindView(R.id.tv_driving_distance)
    TextView tv_driving_distance;

    @BindView(R.id.tv_driving_price)
    TextView tv_driving_price;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private AMap aMap;

    private Handler handler;

    private String userId;

    private DrivingOrder order;

    /**
     * Order step, from 1 to 4. New entries start at 1; entryType 1 replaces it with the state
     * carried by the order.
     */
    private int orderState = 1;

    /**
     * Kept so that initViews, not onCreate, can pass it to mapView.onCreate.
     */
    private Bundle savedState;

    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    /**
     * The one marker reused in every state. Null means the next show*Marker call adds a new
     * marker; otherwise that call swaps its icon in place. clearMap resets it to null.
     */
    private Marker locationMarker;

    /**
     * Start of waiting, in epoch milliseconds; 0 means not yet known, and showWaitingMarker then
     * uses the current time.
     */
    private long startTime = 0;

    /**
     * Travel time in seconds; showDrivingMarker multiplies it by 1000 before formatting.
     */
    private long travelTime = 0;

    /**
     * 1 means an order being resumed, whose state, wait start, travel time and fare are taken from
     * the order instead of starting fresh.
     */
    private int entryType = 0;

    private TextView titleRightText;

    private Observable<String> receiveObservable;

    private int userRole;

    /**
     * Latest fare from a push reply, or from the order when resuming; stopBilling sends it to the
     * server.
     */
    private double price;

    private DriveRouteOverlay routeOverlay;

    /**
     * Null until the first location fix; the action button and the markers wait for it.
     */
    private LatLng currentLatLng;

    /**
     * Stays -1 until the startBilling response supplies typeId; it is then sent for role 0 and
     * passed to settlement.
     */
    private int taxiTypeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driving_state;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("去接客户");
        setRightText("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(context, "提示", "你确定要取消该订单吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Role 1 cancels through the express-order call; every other role goes
                        // through cancelOrder, which picks a URL by role.
                        if (userRole == 1) {
                            cancelDriverOrder();
                        } else {
                            cancelOrder();
                        }
                    }
                });
            }
        });

        // Right-hand title button is the cancel button; refreshByState hides it in state 3, so an
        // order cannot be cancelled here once billing has started.
        titleRightText = getButtonView(0);
        titleRightText.setTextColor(ContextCompat.getColor(this, R.color.orange));

        sliding_layout.setClipPanel(false);
        sliding_layout.setOverlayed(true);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        sliding_layout.addPanelSlideListener(this);

        // The panel starts expanded, so the guide is placed as at full slide: 20 + 150 × 1 = 170
        // dp.
        updateGuideMargin(1);

        // The MapView must get onCreate before getMap returns a usable map.
        mapView.onCreate(savedState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With a 5000 ms interval, onLocationChanged fires roughly every five seconds until the
        // client is destroyed.
        locationOption.setInterval(5000);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        handler = new Handler(this);
        userId = AppUtils.getString("userId");
        userRole = AppUtils.getInt("userRole");

        // Both branches read the same parcel; only entryType 1 takes orderState from it, so any
        // other entry keeps state 1.
        entryType = getIntent().getIntExtra("type", 0);

        if (entryType == 1) {
            order = getIntent().getParcelableExtra("data");
            orderState = order.getState();
        } else {
            order = getIntent().getParcelableExtra("data");
        }

        // refreshByState reads order and aMap, so it must come after both are set.
        refreshByState();
        tv_start_address.setText(order.getStartAdd());

        // Role 3 shows the order's sname in the destination line and hides the tips line; every
        // other role shows the end address and tips.
        if (userRole == 3) {
            tv_end_address.setText(order.getSname());
            tv_tips.setVisibility(View.GONE);

        } else {
            tv_end_address.setText(order.getEndAdd());
            tv_tips.setVisibility(View.VISIBLE);
        }

        headImage.setImageURI(Uri.parse(order.getHeadUrl()));

        // Registered here and unregistered in onDestroy; observeOn delivers each push message on
        // the main thread, where the views can be updated.
        receiveObservable = EventBus.getInstance().register("com.talmera.driver.driver.action.receive", String.class);
        receiveObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(receiveSubscriber);
    }

    /**
     * Together with the empty onBackPressed, Back does nothing; the screen closes only through
     * cancellation, a settlement result or a cancel push.
     */
    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every settlement screen is started with request code 0, so either RESULT_OK or result 13
        // from it closes this screen and reports RESULT_OK upward.
        if (resultCode == RESULT_OK || resultCode == 13) {
            if (requestCode == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    /**
     * A new RouteSearch is created for each query; the answer comes back asynchronously in
     * onDriveRouteSearched.
     */
    private void searchDriveRoute(LatLonPoint start, LatLonPoint end) {
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @OnClick(R.id.tv_action)
    void onActionClick() {
        if ((orderState == 1 || orderState == 3) && currentLatLng == null) {
            // Arrival and the end of billing send the current position, which the first fix brings.
            showToast("正在获取您的位置，请稍后再试！");
            return;
        }
        // Each state's button first asks for confirmation, then shows loading and calls the
        // matching API; state 4 has no action. Role 3 gets service wording in place of billing
        // wording.
        if (orderState == 1) {
            DialogUtils.showConfirmDialog(this, "提示", "你确定已经到达客户约定地点吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading();
                    arriveAtAddress();
                }
            });
        } else if (orderState == 2) {
            DialogUtils.showConfirmDialog(this, "提示", userRole == 3 ? "你确定客户已准备好，开始服务吗？" : "你确定客户已准备好，开始计费吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading();
                    startBilling();
                }
            });

        } else if (orderState == 3) {
            DialogUtils.showConfirmDialog(this, "提示", userRole == 3 ? "你确定已服务完成，结束服务吗？" : "你确定已送达乘客，结束计费吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading();
                    stopBilling();
                }
            });

        }
    }

    /**
     * Handles the four secondary views; tv_call_phone dials the order's phone number.
     */
    @OnClick({R.id.tv_request_location, R.id.tv_call_phone, R.id.tv_guide, R.id.ll_driving_state})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_request_location:
                // Asks for a fix straight away; with the interval already running, this mainly
                // speeds up the next onLocationChanged.
                locationClient.startLocation();
                break;
            case R.id.tv_call_phone:
                LogUtils.callPhone(this, order.getPhone());
                break;
            case R.id.tv_guide:
                // Navigation goes from the current position to the pick-up point in state 1 and to
                // the destination in state 3. In state 2 the break skips the launch; any other
                // state launches NaviActivity with no start or end extras.
                ActivityLauncher navigator = ActivityLauncher.with(context);
                if (orderState == 1) {
                    navigator.putExtra("start", currentLatLng);
                    navigator.putExtra("end", order.getStartLatLng());
                } else if (orderState == 2) {
                    showToast("您正在等待乘客上车，请在乘客上车后再执行导航操作！");
                    break;
                } else if (orderState == 3) {
                    navigator.putExtra("start", currentLatLng);
                    navigator.putExtra("end", order.getEndLatLng());
                }

                navigator.to(NaviActivity.class).start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The tick runs only between onResume and onPause; posting it again on each resume is
        // balanced by removeCallbacks on pause.
        handler.post(timerTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        handler.removeCallbacks(timerTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views may be null if the layout never bound, hence the checks before touching them.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (sliding_layout != null) {
            sliding_layout.removePanelSlideListener(this);
        }

        EventBus.getInstance().unregister("com.talmera.driver.driver.action.receive", receiveObservable);
        // Unsubscribing stops any message still queued for the main thread from reaching a
        // destroyed activity.
        if (!receiveSubscriber.isUnsubscribed()) {
            receiveSubscriber.unsubscribe();
        }

        if (locationClient != null) {
            // The client is destroyed and both references dropped, so no later fix can reach this
            // listener.
            locationClient.onDestroy();
            locationClient.unRegisterLocationListener(this);
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * onError and onCompleted are ignored, so a stream error silently ends push
     * handling for this screen.
     */
    private Subscriber<String> receiveSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        // Runs on the main thread because of observeOn in initViews.
        @Override
        public void onNext(String o) {
            onReceive(o);
        }

        public void onReceive(String message) {
            onPushMessage(message);
        }
    };

    /**
     * Expects JSON like {"method":..., "code":..., "con":{...}}. A missing con becomes an empty
     * object, so the opt reads fall back to their defaults, and any code other than 0 is ignored.
     * Only text that is not JSON reaches the catch, because the opt calls do not throw.
     */
    private void onPushMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String method = jsonObject.optString("method");
            int code = jsonObject.optInt("code", -1);
            JSONObject con;
            if (jsonObject.optJSONObject("con") == null) {
                con = new JSONObject();
            } else {
                con = jsonObject.optJSONObject("con");
            }

            // These three method names match the ones sendCurrentLocation posts. Example: con
            // {"paymoney":12.5,"distance":3.2,"travelTime":600} sets price to 12.5, shows 3.20 km
            // and 12.50, and sets travelTime to 600 s, which the marker formats as 600000 ms.
            if (TextUtils.equals(method, "GD_REQUEST")
                    || TextUtils.equals(method, "EXP_DRIVER_REQUEST")
                    || TextUtils.equals(method, "SPE_DRIVER_REQUEST")) {
                if (code == 0) {
                    price = con.optDouble("paymoney", 0.0);
                    double distance = con.optDouble("distance", 0.0);
                    travelTime = con.optLong("travelTime", 0);

                    showTripStats(distance, price);
                    showDrivingMarker(currentLatLng);
                }

            } else if (TextUtils.equals(method, "GU_PUSH_CANCEL_ORDER")) {
                if (code == 0) {
                    showToast("用户已取消订单！");
                    // Result 10 is the same code this screen returns after its own successful
                    // cancellation.
                    setResult(10);
                    finish();
                }

            } else if (TextUtils.equals(method, "TAXI_DRIVER_TIME")) {
                if (code == 0) {
                    // Reply to sendTaxiDriverTime; only the travel time changes, not the fare or
                    // distance.
                    travelTime = con.optLong("travelTime", 0);
                    showDrivingMarker(currentLatLng);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Locale.CHINA keeps '.' as the decimal mark, which the span offsets rely on. For 3.2 km the
     * distance text has 9 chars, and the span from 3 to 7 enlarges and colours "3.20". For 12.5
     * the price text "12.50元" has 6 chars, and the span from 5 to 6 shrinks and greys only the
     * currency sign.
     */
    private void showTripStats(double distance, double price) {
        String distanceString = String.format(Locale.CHINA, "行驶:%.2f公里", distance);
        tv_driving_distance.setText(SpanUtils.getColorSizeText(this, distanceString, 3, distanceString.length() - 2, R.color.orange, DensityUtils.sp2px(this, 20)));

        String priceString = String.format(Locale.CHINA, "%.2f元", price);
        tv_driving_price.setText(SpanUtils.getColorSizeText(this, priceString, priceString.length() - 1, priceString.length(), R.color.textColor66, DensityUtils.sp2px(this, 14)));
    }

    /**
     * Sends message 0 to handleMessage on the same looper, then reposts itself 1000 ms later, so
     * it keeps ticking until onPause removes it.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // State 3 is not refreshed by the tick; its marker changes only on location fixes, push
        // replies and route results.
        if (msg.what == 0) {
            if (orderState == 1) {
                showDistanceMarker(currentLatLng);
            } else if (orderState == 2) {
                showWaitingMarker(currentLatLng);
            }
        }
        return true;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        updateGuideMargin(slideOffset);
    }

    /**
     * Maps a slide offset of 0..1 linearly to a 20..170 dp top margin; for example, 0.5 gives 20 +
     * 75 = 95 dp. The cast assumes tv_guide sits directly in a FrameLayout.
     */
    private void updateGuideMargin(float slideOffset) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_guide.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(this, 20 + 150 * slideOffset);
        tv_guide.requestLayout();
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    /**
     * Does nothing without a position. The text is the straight-line distance to the order's start
     * point in km to two decimals; for example, 1234 m shows as 1.23. When reusing the marker, the
     * old icon bitmap is recycled before a new one is inflated and set.
     */
    private void showDistanceMarker(LatLng latlng) {
        if (latlng != null) {
            if (locationMarker == null) {
                MarkerOptions options = new MarkerOptions();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                textView.setText(String.format(Locale.CHINA, "距您约%.2f公里", calcDistanceKm(latlng, order.getStartLatLng())));
                options.icon(BitmapDescriptorFactory.fromView(view));
                options.position(latlng);
                locationMarker = aMap.addMarker(options);
            } else {
                locationMarker.getIcons().get(0).recycle();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                textView.setText(String.format(Locale.CHINA, "距您约%.2f公里", calcDistanceKm(latlng, order.getStartLatLng())));
                locationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                locationMarker.setPosition(latlng);
            }
        }
    }

    /**
     * Without a matching role the URL stays at the role-2 endpoint; role 1 never reaches this
     * method because initViews routes it to cancelDriverOrder.
     */
    private void cancelOrder() {
        String url = "app/generation/cancelOrder";
        if (userRole == 2) {
            url = "app/generation/cancelOrder";
        } else if (userRole == 0) {
            url = "app/expert/cancelOrder";
        } else if (userRole == 3) {
            url = "app/wash/cancel";
        } else if (userRole == 4) {
            url = "app/taxicarpu/cancel";
        }
        showLoading();
        OrderApi.cancelOrder(url, userId, order.getOrdernum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // On success the screen closes with result 10; other results are left to
                        // ResultSubscriber.
                        showToast(msg);
                        setResult(10);
                        finish();
                    }
                });
    }

    private void cancelDriverOrder() {
        showLoading();
        OrderApi.cancelExpressOrder(0, order.getOrdernum(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        showToast(msg);
                        setResult(10);
                        finish();
                    }
                });
    }

    private void refreshByState() {
        // State 1 centres the camera at zoom 18 on the position stored in KApplication and names
        // the pick-up address and customer in the tips.
        if (orderState == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(KApplication.longitude, KApplication.latitude), 18));
            tv_tips.setText(String.format("去%s接%s", order.getStartAdd(), order.getUname()));
        } else if (orderState == 2) {
            if (userRole == 3) {
                tv_action.setText("开始服务");
            } else {
                tv_action.setText("开始计费");
            }
            setTitleText("等候客户");
            // A resumed order keeps the wait start recorded on the order, so the waiting timer
            // continues instead of restarting at zero.
            if (entryType == 1) {
                startTime = order.getStartWaitTime();
            } else {
                startTime = System.currentTimeMillis();
            }
            ll_driving_state.setVisibility(View.GONE);
            tv_tips.setText(String.format("您已到达乘客预约地点等待%s上车", order.getUname()));
            // clearMap nulls locationMarker, so showWaitingMarker adds a fresh marker and centres
            // on it; nothing is drawn if there is no fix yet.
            clearMap();
            showWaitingMarker(currentLatLng);
        } else if (orderState == 3) {
            // The driving-state panel is hidden for roles 4 and 3; role 3 is hidden by the later
            // role check, which overrides this one.
            if (userRole == 4) {//taxi
                ll_driving_state.setVisibility(View.GONE);
            } else {
                ll_driving_state.setVisibility(View.VISIBLE);
            }

            if (userRole == 3) {
                tv_action.setText("结束服务");
                ll_driving_state.setVisibility(View.GONE);
            } else {
                tv_action.setText("结束计费");
            }
            setTitleText("服务中");
            tv_tips.setText(String.format("正在送%s去往%s", order.getUname(), order.getEndAdd()));
            titleRightText.setVisibility(View.GONE);
            clearMap();
            // A resumed order restores the running travel time, fare and distance; a new trip
            // starts the display at 0.00.
            if (entryType == 1) {
                travelTime = order.getTravelTime();
                price = order.getPaymoney();
                showTripStats(order.getDistance(), price);
            } else {
                showTripStats(0, 0);
            }

            showDrivingMarker(currentLatLng);
        } else if (orderState == 4) {
            // Builds the fee breakdown from the order's own fields, because on this path no
            // stopBilling response is available.
            OrderExpense orderExpense = new OrderExpense();
            orderExpense.setMileage(order.getMileage());
            orderExpense.setMileageMoney(order.getMileageMoney());
            orderExpense.setServerMoney(order.getServerMoney());
            orderExpense.setStartMoney(order.getStartMoney());
            orderExpense.setSeeMoney(order.getSeeMoney());
            orderExpense.setTotalMoney(order.getTotalMoney());
            orderExpense.setWaitMoney(order.getWaitmoney());
            orderExpense.setWaitTime(order.getWaittime());
            LogUtils.log(orderExpense);

            if (userRole == 4) {
                // Role 4 finishes immediately after launching its settlement screen; the other
                // roles stay until onActivityResult gets request code 0 back.
                ActivityLauncher.with(context).to(TaxiSettlementActivity.class).putExtra("orderNum", order.getOrdernum())
                        .putExtra("order", order).startForResult(0);
                finish();
            } else {
                ActivityLauncher.with(context).to(SettlementOrderActivity.class).putExtra("orderNum", order.getOrdernum())
                        .putExtra("total", orderExpense).startForResult(0);
            }
        }
    }

    /**
     * The URL defaults to the role-2 endpoint when the role matches no branch.
     */
    private void arriveAtAddress() {
        String url = "app/gendriver/arrive.address";
        if (userRole == 2) {
            url = "app/gendriver/arrive.address";
        } else if (userRole == 0) {
            url = "app/expert/driver/arrive";
        } else if (userRole == 1) {
            url = "app/exprescarpu/arrive";
        } else if (userRole == 3) {
            url = "app/wash/driver/arrive";
        } else if (userRole == 4) {
            url = "app/taxicarpu/arrive";
        }
        // currentLatLng is set: onActionClick lets arrival through only after the first location fix.
        OrderApi.arrive(url, userId, order.getOrdernum(), currentLatLng.latitude, currentLatLng.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        showToast(msg);
                        // Advancing the state before refreshByState makes it draw the waiting
                        // layout; role 3 also loses the navigation button here.
                        orderState = 2;
                        if (userRole == 3) {
                            tv_guide.setVisibility(View.GONE);
                        } else {
                            tv_guide.setVisibility(View.VISIBLE);
                        }
                        refreshByState();

                    }
                });
    }

    /**
     * As in arriveAtAddress, the URL defaults to the role-2 endpoint when no branch matches.
     */
    private void startBilling() {
        String url = "app/gendriver/start.for.you";

        if (userRole == 2) {
            url = "app/gendriver/start.for.you";
        } else if (userRole == 0) {
            url = "app/expert/driver/startBilling";
        } else if (userRole == 1) {
            url = "app/exprescarpu/startcharg";
        } else if (userRole == 3) {
            url = "app/wash/driver/start";
        } else if (userRole == 4) {
            url = "app/taxicarpu/startcharg";
        }
        OrderApi.startBilling(url, userId, order.getOrdernum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        showToast(msg);
                        orderState = 3;
                        // A response without typeId leaves taxiTypeId at -1.
                        JsonUtils jsonUtils = new JsonUtils(jsonObject);
                        taxiTypeId = jsonUtils.optInt("typeId", -1);
                        refreshByState();
                    }
                });
    }

    /**
     * Sends the last known fare with the current and destination coordinates, longitude before
     * latitude. On success the state becomes 4 without a call to refreshByState; the settlement
     * screen is chosen here by role and returns through request code 0.
     */
    private void stopBilling() {
        String orderNum = order.getOrdernum();
        LatLng endLatLng = order.getEndLatLng();
        String url = "app/expert/driver/stopBilling";
        if (userRole == 0) {
            url = "app/expert/driver/stopBilling";
        } else if (userRole == 2) {
            url = "app/gendriver/end.billing";
        } else if (userRole == 1) {
            url = "app/exprescarpu/endcharg";
        } else if (userRole == 3) {
            url = "app/wash/driver/stop";
        } else if (userRole == 4) {
            url = "app/taxicarpu/endcharg";
        }
        OrderApi.stopBilling(url, userId, orderNum, price, currentLatLng.longitude,
                currentLatLng.latitude, endLatLng.longitude, endLatLng.latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<OrderExpense>(this) {
                    @Override
                    public void onSuccess(String msg, OrderExpense orderExpense) {
                        orderState = 4;
                        LogUtils.log(orderExpense);
                        if (userRole == 3) {
                            showToast(msg);
                            // Role 3 alone marks the parcelled order as state 4 before handing it
                            // to its settlement screen.
                            order.setState(4);
                            ActivityLauncher navigator = ActivityLauncher.with(context);
                            navigator.putExtra("order", order).putExtra("money", orderExpense.getTotalMoney());
                            navigator.to(WashSettlementActivity.class).startForResult(0);

                        } else if (userRole == 4) {
                            ActivityLauncher.with(context).to(TaxiSettlementActivity.class).putExtra("orderNum", orderNum)
                                    .putExtra("order", order).startForResult(0);

                        } else {
                            ActivityLauncher.with(context).to(SettlementOrderActivity.class).putExtra("orderNum", orderNum)
                                    .putExtra("total", orderExpense).putExtra("typeId", taxiTypeId).startForResult(0);
                        }
                    }
                });
    }

    private void clearMap() {
        // aMap.clear also removes the location marker, so the reference is dropped and the next
        // show*Marker call adds a new one instead of updating a removed marker.
        aMap.clear();
        locationMarker = null;

        // The overlay is cleared as well, because a later route result builds a new one.
        if (routeOverlay != null) {
            routeOverlay.clear();
        }
    }

    /*返回单位为公里*/
    private double calcDistanceKm(LatLng start, LatLng end) {
        // The metre distance is a float, so the km value carries float precision.
        return AMapUtils.calculateLineDistance(start, end) / 1000;
    }

    /**
     * Without a fix nothing is drawn. If no wait start is known yet, the first drawn marker sets
     * it to now. Adding a new marker first clears the whole map, which removes any drawn route,
     * and then zooms to 18 on the position.
     */
    private void showWaitingMarker(LatLng latlng) {
        if (latlng != null) {
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }

            if (locationMarker == null) {
                aMap.clear();
                MarkerOptions options = new MarkerOptions();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                textView.setText(String.format("您已等待%s", TimeUtils.formatDuration(startTime, System.currentTimeMillis())));
                options.icon(BitmapDescriptorFactory.fromView(view));
                options.position(latlng);
                locationMarker = aMap.addMarker(options);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
            } else {
                locationMarker.getIcons().get(0).recycle();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                textView.setText(String.format("您已等待%s", TimeUtils.formatDuration(startTime, System.currentTimeMillis())));
                locationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                locationMarker.setPosition(latlng);
            }
        }
    }

    /**
     * Role 3 shows a fixed in-service label; every other role shows travelTime formatted from
     * seconds.
     */
    private void showDrivingMarker(LatLng latlng) {
        if (latlng != null) {
            if (locationMarker == null) {
                MarkerOptions options = new MarkerOptions();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);

                if (userRole != 3) {
                    textView.setText(String.format("您已行驶%s", TimeUtils.formatDuration(travelTime * 1000)));
                } else {
                    textView.setText("正在服务中...");
                }
                options.icon(BitmapDescriptorFactory.fromView(view));
                options.position(latlng);
                locationMarker = aMap.addMarker(options);
            } else {
                locationMarker.getIcons().get(0).recycle();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);

                if (userRole != 3) {
                    textView.setText(String.format("您已行驶%s", TimeUtils.formatDuration(travelTime * 1000)));
                } else {
                    textView.setText("正在服务中...");
                }

                locationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                locationMarker.setPosition(latlng);
            }
        }
    }

    /**
     * The first fix is always taken as currentLatLng. Later fixes replace it only if both
     * coordinate strings have at least four decimals, yet the marker and the pushed location
     * always use this fix as received.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            boolean isDataValidate;
            String longitude = String.valueOf(latlng.longitude);
            String latitude = String.valueOf(latlng.latitude);

            if (currentLatLng == null) {
                currentLatLng = latlng;
            }

            // 经纬度小数位数足够时才认为定位有效
            if (longitude.contains(".") && latitude.contains(".")) {
                // length minus the index of the dot counts the dot plus the digits after it.
                // "116.3974" gives 8 − 3 = 5, and 5 + 1 = 6 passes; "116.397" gives 4 + 1 = 5 and
                // fails.
                int lngDecimalLength = longitude.length() - longitude.indexOf(".");
                int latDecimalLength = latitude.length() - latitude.indexOf(".");
                isDataValidate = lngDecimalLength + 1 >= 6
                        && latDecimalLength + 1 >= 6;
            } else {
                isDataValidate = false;
            }

            if (isDataValidate) {
                currentLatLng = latlng;
            }

            // State 1 plans a route to the pick-up point and reports the driver's location on
            // every fix; state 2 only refreshes the waiting marker.
            if (orderState == 1) {
                LatLonPoint start = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                LatLng endLatLng = order.getStartLatLng();
                LatLonPoint end = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
                searchDriveRoute(start, end);
                showDistanceMarker(latlng);
                sendDriverLocation(latlng);
            } else if (orderState == 2) {
                showWaitingMarker(latlng);
            } else if (orderState == 3 && userRole != 3) {
                if (userRole == 4) {//taxi
                    sendTaxiDriverTime();
                } else {
                    sendCurrentLocation(amapLocation.getLatitude(), amapLocation.getLongitude());
                    LatLonPoint start = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                    LatLng endLatLng = order.getEndLatLng();
                    LatLonPoint end = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
                    searchDriveRoute(start, end);
                    showDrivingMarker(latlng);
                }

            }
        }
    }

    /**
     * The method key is set only for roles 0, 1 and 2, which are the roles that reach this call.
     * userLon and userLat carry the order's destination, not the customer's current position. The
     * message goes out on the action channel; replies come back on the receive channel handled by
     * onPushMessage.
     */
    private void sendCurrentLocation(double latitude, double longitude) {
        Map<String, Object> requestMap = new HashMap<>();
        if (userRole == 2) {
            requestMap.put("method", "GD_REQUEST");
        } else if (userRole == 1) {
            requestMap.put("method", "EXP_DRIVER_REQUEST");
        } else if (userRole == 0) {
            requestMap.put("method", "SPE_DRIVER_REQUEST");
        }

        requestMap.put("code", 0);
        requestMap.put("msg", "SUCCESS");

        Map<String, Object> conMap = new HashMap<>();
        conMap.put("userId", order.getUserId());
        conMap.put("driverId", userId);
        conMap.put("curLon", longitude);
        conMap.put("curLat", latitude);
        conMap.put("userLon", order.getEndLatLng().longitude);
        conMap.put("userLat", order.getEndLatLng().latitude);
        conMap.put("ordernum", order.getOrdernum());
        if (userRole == 0) {
            conMap.put("typeId", taxiTypeId);
        }

        requestMap.put("con", new JSONObject(conMap));

        JSONObject requestData = new JSONObject(requestMap);
        EventBus.getInstance().post("com.talmera.driver.driver.action", requestData.toString());
    }

    private void sendDriverLocation(LatLng latlng) {
        Map<String, Object> requestMap = new HashMap<>();
        if (userRole == 2) {
            requestMap.put("method", "GD_LOCATION");
        } else if (userRole == 1) {
            requestMap.put("method", "EXP_DRIVER_LOCATION");
        } else if (userRole == 0) {
            requestMap.put("method", "SPE_DRIVER_LOCATION");
        } else if (userRole == 3) {
            requestMap.put("method", "WASH_DRIVER_LOCATION");
        } else if (userRole == 4) {
            requestMap.put("method", "TAXI_DRIVER_LOCATION");
        }

        requestMap.put("code", 0);
        requestMap.put("msg", "SUCCESS");

        Map<String, Object> conMap = new HashMap<>();
        conMap.put("id", userId);
        conMap.put("lon", latlng.longitude);
        conMap.put("lat", latlng.latitude);
        // In state 1 no startBilling response has arrived yet, so role 0 sends typeId -1 here.
        if (userRole == 0) {
            conMap.put("typeId", taxiTypeId);
        }

        requestMap.put("con", new JSONObject(conMap));

        JSONObject requestData = new JSONObject(requestMap);
        EventBus.getInstance().post("com.talmera.driver.driver.action", requestData.toString());
    }

    /**
     * Carries only the order number; the TAXI_DRIVER_TIME reply updates travelTime in
     * onPushMessage.
     */
    private void sendTaxiDriverTime() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("method", "TAXI_DRIVER_TIME");
        requestMap.put("code", 0);
        requestMap.put("msg", "SUCCESS");

        Map<String, Object> conMap = new HashMap<>();
        conMap.put("ordernum", order.getOrdernum());
        requestMap.put("con", new JSONObject(conMap));

        JSONObject requestData = new JSONObject(requestMap);
        EventBus.getInstance().post("com.talmera.driver.driver.action", requestData.toString());
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only the first path is drawn. A success with an empty, non-null path list shows no toast
        // and leaves the map as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Clearing first removes the previous route and the marker, so the marker for
                    // the current state is drawn again after the new overlay.
                    clearMap();
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    routeOverlay = new DriveRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos());
                    routeOverlay.clear();
                    routeOverlay.setMarkersVisible(false);
                    routeOverlay.addToMap();
                    routeOverlay.zoomToSpan();

                    if (orderState == 1) {
                        showDistanceMarker(currentLatLng);
                    } else if (orderState == 2) {
                        showWaitingMarker(currentLatLng);
                    } else if (orderState == 3) {
                        showDrivingMarker(currentLatLng);
                    }

                } else if (driveRouteResult.getPaths() == null) {
                    LogUtils.showToast("路径规划失败！");
                }
            } else {
                LogUtils.showToast("路径规划失败！");
            }
        } else {
            LogUtils.showToast("路径规划失败！");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Left empty so Back cannot leave an order in progress.
     */
    @Override
    public void onBackPressed() {
    }

}
