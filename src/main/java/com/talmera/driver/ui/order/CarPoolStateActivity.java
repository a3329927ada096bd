/*
 * Runs the driver's side of a carpool trip with one or two passenger orders: orders holds them,
 * currentOrder is the one being acted on, and its state moves from 1 (heading to pickup) to 2
 * (waiting) to 3 (carrying) to 4 (finished). initViews loads the orders from the launching intent,
 * starts five-second location updates and subscribes to push messages. Each location fix is
 * uploaded, starts a drive-route search and redraws a single position marker, while pushes can add
 * an order, cancel the trip or report travel time. The action button asks for confirmation, calls
 * OrderApi and advances the state only on success, after which refreshOrderState redraws texts and
 * map.
 */
package com.talmera.driver.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talmera.driver.R;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.event.SpeechHelper;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.OrderExpense;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.model.PushData;
import com.talmera.driver.net.model.util.JsonUtils;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.navi.NaviActivity;
import com.talmera.driver.ui.view.map.route.DriveRouteOverlay;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 拼车订单状态
 */

public class CarPoolStateActivity extends BaseTitleActivity implements AMapLocationListener, RouteSearch.OnRouteSearchListener, PanelSlideListener {
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    @BindView(R.id.tv_guide)
    TextView tv_guide;
    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.headImage1)
    SimpleDraweeView headImage1;
    @BindView(R.id.headImage2)
    SimpleDraweeView headImage2;

    /**
     * The cover is visible over the passenger who is not selected; refreshOrderState reads this
     * visibility to decide which order is the next stop.
     */
    @BindView(R.id.headImage1_cover)
    View passenger1Cover;
    @BindView(R.id.headImage2_cover)
    View passenger2Cover;

    @BindView(R.id.rl_one_passenger)
    RelativeLayout rl_one_passenger;
    @BindView(R.id.rl_two_passenger)
    RelativeLayout rl_two_passenger;

    @BindView(R.id.tv_p1_name)
    TextView tv_p1_name;
    @BindView(R.id.tv_p2_name)
    TextView tv_p2_name;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;

    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_action)
    TextView tv_action;

    /**
     * Right-hand title button set up in initViews to cancel the order; refreshOrderState shows it
     * in state 1 and hides it in states 2, 3 and 4, so cancelling is offered only before arrival
     * at the pickup point.
     */
    TextView titleRightText;

    /**
     * Bundle from onCreate, kept so that initViews can pass it to mapView.onCreate.
     */
    private Bundle savedState;

    private AMap aMap;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * The one on-map marker that follows the driver; clearMapOverlays nulls it, and the next
     * show*Marker call then creates a fresh one instead of updating the old one.
     */
    private Marker positionMarker;
    private RouteSearch routeSearch;
    private LatLng currentLatLng;

    private DriveRouteOverlay routeOverlay;

    /**
     * Epoch milliseconds at which waiting began; a value of 0 or less makes showWaitingMarker
     * start the count from the current time.
     */
    private long waitStartTime = 0;
    /**
     * Multiplied by 1000 before being passed to TimeUtils.formatDuration; it is set from a
     * travel-time push or, on a type-1 launch, from the order.
     */
    private long travelTime = 0;


    /**
     * Always taken from orders, either by refreshPassengers (first entry) or by changePassenger
     * (first or second entry).
     */
    private DrivingOrder currentOrder;
    private ArrayList<DrivingOrder> orders = new ArrayList<>();
    /**
     * Intent extra "type": 1 means a list of orders arrives with its stored wait and travel times;
     * any other value means one order that is forced into state 1.
     */
    private int launchType;

    private Gson gson;
    private String userId;

    private SpeechHelper voiceBroadcaster;


    /**
     * Receives push messages from EventBus; it is subscribed on the main thread in initViews
     * because handlePushMessage updates views. Errors and completion are ignored.
     */
    private Subscriber<String> receiveSubscriber = new Subscriber<String>() {
        @Override
        public void onNext(String o) {
            handleMessage(o);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        public void handleMessage(String message) {
            handlePushMessage(message);
        }
    };

    private Observable<String> receiveObservable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_pool_state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    /**
     * Together with the empty onBackPressed below, the back action does nothing; the screen closes
     * only where the code calls finish.
     */
    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // 显示地图，调用onCreate方法
        mapView.onCreate(savedState);

        gson = new Gson();
        setTitleText("去接客户");
        setRightText("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelOrder runs only after the user confirms in the dialog.
                DialogUtils.showConfirmDialog(context, "提示", "你确定要取消订单吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                });
            }
        });

        // The speech helper is set up once here; handlePushMessage restarts it if it is not ready
        // when a new order has to be announced.
        voiceBroadcaster = SpeechHelper.getInstance(getApplicationContext());
        voiceBroadcaster.init();
        voiceBroadcaster.enable();

        // Index 0 is the right-hand text set just above; it is kept so that refreshOrderState can
        // toggle the cancel button.
        titleRightText = getButtonView(0);
        titleRightText.setTextColor(getResources().getColor(R.color.orange));

        sliding_layout.setClipPanel(false);
        sliding_layout.setOverlayed(true);
        // The panel starts expanded, which is why the guide margin below is initialised with an
        // offset of 1.0.
        sliding_layout.setPanelState(PanelState.EXPANDED);

        updateGuideMargin(1.0f);
        sliding_layout.addPanelSlideListener(this);

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Five-second interval: onLocationChanged runs roughly every 5000 ms while the client is
        // started, and each run uploads the position and may start a route search.
        locationOption.setInterval(5000);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();

        // userId is sent with every OrderApi call and every location upload.
        userId = AppUtils.getString("userId");
        launchType = getIntent().getIntExtra("type", 0);
        if (launchType == 1) {
            // On a type-1 launch the list comes from the intent as is; refreshPassengers reads
            // orders.get(0), so the list must hold at least one order.
            orders = getIntent().getParcelableArrayListExtra("data");
        } else {
            currentOrder = getIntent().getParcelableExtra("data");
            // A single order always starts in state 1, heading to the pickup point.
            currentOrder.setState(1);
            orders.add(currentOrder);
        }

        // refreshPassengers must run first: it sets currentOrder and the cover visibility that
        // refreshOrderState reads.
        refreshPassengers();
        refreshOrderState();

        // Messages posted under this key arrive as strings; onDestroy unregisters the same key and
        // observable.
        receiveObservable = EventBus.getInstance().register("com.talmera.driver.driver.action.receive", String.class);
        receiveObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receiveSubscriber);

    }

    /**
     * Parses one push message and acts on its method name. A missing "con" object is replaced by
     * an empty one, so the opt calls that follow return their defaults instead of failing. Invalid
     * JSON is caught and only printed; a method name that matches no branch is ignored.
     */
    private void handlePushMessage(String message) {
        try {
            JSONObject mainObject = new JSONObject(message);
            String method = mainObject.optString("method");
            int code = mainObject.optInt("code", -1);
            JSONObject con;
            if (mainObject.optJSONObject("con") == null) {
                con = new JSONObject();
            } else {
                con = mainObject.optJSONObject("con");
            }

            // A cancel push with code 0 closes the screen with result 10, the same code
            // cancelOrder uses when its last order is cancelled.
            if (TextUtils.equals(method, "GU_PUSH_CANCEL_ORDER")) {// 用户取消订单
                if (code == 0) {
                    showToast("用户已取消订单！");
                    setResult(10);
                    finish();
                }

            } else if (TextUtils.equals(method, "EXP_DRIVER_PLUSH")) {// 接到新订单
                int orderType = con.optInt("orderType", -1);
                int otype = con.optInt("otype", -1);
                // Only orderType 0 with otype 1 is taken as a carpool order; other new-order
                // pushes are ignored on this screen.
                if (orderType == 0 && otype == 1) {
                    // The whole message is parsed a second time with Gson, because the order sits
                    // in PushData's data rather than in "con".
                    PushData<DrivingOrder> pData = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                    }.getType());
                    DrivingOrder order = pData.getData();
                    order.setState(1);
                    orders.add(order);

                    String broadCastString = String.format("您收到新的拼车订单，从%s出发，去往%s", order.getStartAdd(), order.getEndAdd());
                    if (!voiceBroadcaster.isReady()) {
                        voiceBroadcaster.stop();
                        voiceBroadcaster.enable();
                    }
                    voiceBroadcaster.speak(broadCastString);
                    // refreshPassengers moves the selection back to the first order and switches
                    // to the two-passenger layout; the order state text is not redrawn here.
                    refreshPassengers();
                }
            } else if (TextUtils.equals(method, "EXP_USER_DRIVER_TIME")) {
                if (code == 0) {
                    // The value is stored and shown as it is, after the * 1000 scaling in
                    // showTravelMarker; showTravelMarker draws nothing while currentLatLng is
                    // still null.
                    travelTime = con.optLong("travelTime", 0);
                    showTravelMarker(currentLatLng);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets currentOrder to the first order and chooses the layout. Two or more orders show both
     * heads and names with the first selected (cover 1 hidden, cover 2 shown); a single order
     * shows its addresses and a resized head image. orders must not be empty, since get(0) is read
     * first.
     */
    private void refreshPassengers() {
        currentOrder = orders.get(0);

        if (orders.size() > 1) {
            rl_two_passenger.setVisibility(View.VISIBLE);
            rl_one_passenger.setVisibility(View.GONE);

            headImage1.setImageURI(Uri.parse(orders.get(0).getHeadUrl()));
            headImage2.setImageURI(Uri.parse(orders.get(1).getHeadUrl()));

            passenger1Cover.setVisibility(View.GONE);
            passenger2Cover.setVisibility(View.VISIBLE);

            tv_p1_name.setText(orders.get(0).getUname());
            tv_p2_name.setText(orders.get(1).getUname());
        } else {
            rl_one_passenger.setVisibility(View.VISIBLE);
            rl_two_passenger.setVisibility(View.GONE);

            tv_start_address.setText(currentOrder.getStartAdd());
            tv_end_address.setText(currentOrder.getEndAdd());
            loadHeadImage(headImage, currentOrder.getHeadUrl());
        }
    }

    private void cancelOrder() {// 取消订单
        showLoading();
        // The first argument, 1, is passed as is. On success the cancelled order is removed and
        // any remaining order takes over the screen.
        OrderApi.cancelOrder(1, currentOrder.getOrdernum(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        orders.remove(currentOrder);
                        // With one order left, the screen falls back to the single-passenger
                        // layout and that order's state.
                        if (orders.size() >= 1) {// 另一笔订单
                            refreshPassengers();
                            refreshOrderState();
                        } else {
                            setResult(10);// 取消订单时返回码为10
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null checks cover the case where initViews never ran, so the bound views and the map are
        // absent.
        if (sliding_layout != null) {
            sliding_layout.removePanelSlideListener(this);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
            locationClient = null;
        }
        // Pushes that arrive after the screen is closed must not reach it any more.
        EventBus.getInstance().unregister("com.talmera.driver.driver.action.receive", receiveObservable);
        // The subscriber is unsubscribed only once; isUnsubscribed guards against doing it a
        // second time.
        if (!receiveSubscriber.isUnsubscribed()) {
            receiveSubscriber.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Moves the guide button down as the panel opens: marginTop = 20 + 150 × slideOffset dp, so it
     * is 20 dp when collapsed (offset 0), 95 dp halfway (0.5) and 170 dp when expanded (1.0),
     * converted to pixels before layout is requested.
     */
    private void updateGuideMargin(float slideOffset) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_guide.getLayoutParams();

        float marginTop = 20 + 150 * slideOffset;

        layoutParams.topMargin = DensityUtils.dp2px(this, marginTop);

        tv_guide.requestLayout();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Called continuously while the panel is dragged, so the guide button follows the panel
        // edge.
        updateGuideMargin(slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
    }

    /**
     * Draws the driver marker in state 1 with the straight-line distance to the pickup point. The
     * first call creates the marker; later calls recycle the old icon bitmap before setting a new
     * one built from the same layout. Nothing is drawn while driverLoc is null.
     */
    private void showDriverMarker(LatLng driverLoc) {
        // 实例化标记
        if (driverLoc != null) {
            if (positionMarker == null) {
                MarkerOptions option = new MarkerOptions();

                View contentView = View.inflate(this, R.layout.view_location_layout, null);
                TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
                // For example, 1500 m from the pickup gives 1.5 km, formatted with Locale.CHINA
                // and two decimals as 1.50.
                contentText.setText(String.format(Locale.CHINA, "距您约%.2f公里", calculateDistanceKm(driverLoc, currentOrder.getStartLatLng())));

                option.icon(BitmapDescriptorFactory.fromView(contentView));

                option.position(driverLoc);
                positionMarker = aMap.addMarker(option);
            } else {
                positionMarker.getIcons().get(0).recycle();

                View contentView = View.inflate(this, R.layout.view_location_layout, null);
                TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
                contentText.setText(String.format(Locale.CHINA, "距您约%.2f公里", calculateDistanceKm(driverLoc, currentOrder.getStartLatLng())));

                positionMarker.setIcon((BitmapDescriptorFactory.fromView(contentView)));
                positionMarker.setPosition(driverLoc);
            }
        }
    }

    /**
     * calculateLineDistance returns metres, so dividing by 1000 gives kilometres; 2500 m becomes
     * 2.5.
     */
    private double calculateDistanceKm(LatLng start, LatLng end) {
        return AMapUtils.calculateLineDistance(start, end) / 1000f;
    }

    /**
     * Redraws the title, tips, action text and map for currentOrder's state. State 0 is treated as
     * 1. State 4 opens the settlement screen with request code 0, whose result onActivityResult
     * handles. A state outside 1 to 4 changes nothing.
     */
    private void refreshOrderState() {
        if (currentOrder.getState() == 0) {
            currentOrder.setState(1);
        }
        if (currentOrder.getState() == 1) {
            if (orders.size() > 1) {
                DrivingOrder nextOrder;
                // The next order is the one whose cover is showing, i.e. the passenger not
                // selected; its drop-off address is named once it is past state 1, otherwise its
                // pickup address.
                if (passenger1Cover.getVisibility() == View.VISIBLE) {
                    nextOrder = orders.get(0);
                } else {
                    nextOrder = orders.get(1);
                }
                tv_tips.setText(String.format("去%s接%s\n下一站%s"
                        , currentOrder.getStartAdd()
                        , currentOrder.getUname()
                        , nextOrder.getState() > 1 ? nextOrder.getEndAdd() : nextOrder.getStartAdd()));

            } else {
                tv_tips.setText(String.format("去%s接%s", currentOrder.getStartAdd(), currentOrder.getUname()));
            }

            titleRightText.setVisibility(View.VISIBLE);
            tv_action.setText("到达预约地点");
        } else if (currentOrder.getState() == 2) {
            tv_action.setText("接到乘客");
            setTitleText("等候客户");
            // A type-1 launch resumes the stored waiting start; otherwise waiting counts from now,
            // and it starts again each time this branch runs, for example after switching
            // passengers.
            if (launchType == 1) {
                waitStartTime = currentOrder.getStartWaitTime();
            } else {
                waitStartTime = System.currentTimeMillis();
            }

            titleRightText.setVisibility(View.GONE);
            tv_tips.setText(String.format("您已到达乘客预约地点等待%s上车", currentOrder.getUname()));
            // Clearing the map nulls positionMarker, so the waiting marker below is created anew
            // and the camera is zoomed in.
            clearMapOverlays();
            showWaitingMarker(currentLatLng);

        } else if (currentOrder.getState() == 3) {
            tv_action.setText("送达乘客");
            setTitleText("服务中");
            tv_tips.setText(String.format("正在送%s去往%s", currentOrder.getUname(), currentOrder.getEndAdd()));
            titleRightText.setVisibility(View.GONE);
            clearMapOverlays();
            if (launchType == 1) {
                // Only a type-1 launch restores travel time from the order; otherwise the value
                // from the latest travel-time push is kept.
                travelTime = currentOrder.getTravelTime();
            }
            showTravelMarker(currentLatLng);

        } else if (currentOrder.getState() == 4) {// 服务结束，跳转到订单结算

            titleRightText.setVisibility(View.GONE);
            // The fee fields are copied from the order into an OrderExpense, which is passed to
            // the settlement screen together with the order number.
            OrderExpense orderExpense = new OrderExpense();
            orderExpense.setMileage(currentOrder.getMileage());
            orderExpense.setMileageMoney(currentOrder.getMileageMoney());
            orderExpense.setServerMoney(currentOrder.getServerMoney());
            orderExpense.setStartMoney(currentOrder.getStartMoney());
            orderExpense.setTotalMoney(currentOrder.getTotalMoney());
            orderExpense.setWaitMoney(currentOrder.getWaitmoney());
            orderExpense.setWaitTime(currentOrder.getWaittime());
            LogUtils.log(orderExpense);
            ActivityLauncher.with(context)
                    .to(SettlementOrderActivity.class)
                    .putExtra("orderNum", currentOrder.getOrdernum())
                    .putExtra("total", orderExpense)
                    .startForResult(0);
        }
    }

    /**
     * Shows how long the driver has waited, recomputed from waitStartTime on every location fix.
     * When no marker exists the whole map is cleared and the camera jumps to the driver at zoom
     * 18; later calls only swap the icon and position, so the zoom set by the user is kept.
     */
    private void showWaitingMarker(LatLng driverLoc) {
        // 实例化标记
        if (driverLoc != null) {
            if (waitStartTime <= 0) {
                waitStartTime = System.currentTimeMillis();
            }

            if (positionMarker == null) {
                aMap.clear();

                MarkerOptions option = new MarkerOptions();
                View contentView = View.inflate(this, R.layout.view_location_layout, null);
                TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
                contentText.setText(String.format("您已等待%s", TimeUtils.formatDuration(waitStartTime, System.currentTimeMillis())));
                option.icon(BitmapDescriptorFactory.fromView(contentView));

                option.position(driverLoc);
                positionMarker = aMap.addMarker(option);

                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driverLoc, 18));
            } else {
                positionMarker.getIcons().get(0).recycle();
                View contentView = View.inflate(this, R.layout.view_location_layout, null);
                TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
                contentText.setText(String.format("您已等待%s", TimeUtils.formatDuration(waitStartTime, System.currentTimeMillis())));

                positionMarker.setIcon(BitmapDescriptorFactory.fromView(contentView));
                positionMarker.setPosition(driverLoc);
            }
        }
    }

    /**
     * Like showWaitingMarker, but the label shows travelTime and the camera does not move; the map
     * is not cleared here.
     */
    private void showTravelMarker(LatLng driverLoc) {
        // 实例化标记
        if (driverLoc != null) {
            if (positionMarker == null) {

                MarkerOptions option = new MarkerOptions();
                View contentView = View.inflate(this, R.layout.view_location_layout, null);
                TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
                contentText.setText(String.format("您已行驶%s", TimeUtils.formatDuration(travelTime * 1000)));
                option.icon(BitmapDescriptorFactory.fromView(contentView));

                option.position(driverLoc);
                positionMarker = aMap.addMarker(option);
            } else {
                positionMarker.getIcons().get(0).recycle();
                View contentView = View.inflate(this, R.layout.view_location_layout, null);
                TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
                contentText.setText(String.format("您已行驶%s", TimeUtils.formatDuration(travelTime * 1000)));

                positionMarker.setIcon(BitmapDescriptorFactory.fromView(contentView));
                positionMarker.setPosition(driverLoc);
            }
        }
    }

    /**
     * 开车路径规划
     */
    private void searchDriveRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Builds {method, code, msg, con:{id, lon, lat}} and posts it under the sending key, which is
     * separate from the receiving key registered in initViews. It is called with every successful
     * fix, whether or not the fix passed the precision check.
     */
    private void uploadLocation(LatLng loc) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("method", "EXP_DRIVER_LOCATION");
        requestMap.put("code", 0);
        requestMap.put("msg", "SUCCESS");

        Map<String, Object> conMap = new HashMap<>();
        conMap.put("id", userId);
        conMap.put("lon", loc.longitude);
        conMap.put("lat", loc.latitude);

        requestMap.put("con", new JSONObject(conMap));
        JSONObject requestObject = new JSONObject(requestMap);
        EventBus.getInstance().post("com.talmera.driver.driver.action", requestObject.toString());
    }

    /**
     * Requests the travel time of currentOrder; the answer comes back as an EXP_USER_DRIVER_TIME
     * push handled in handlePushMessage.
     */
    private void sendTravelTimeRequest() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("method", "EXP_USER_DRIVER_TIME");
        requestMap.put("code", 0);
        requestMap.put("msg", "SUCCESS");

        Map<String, Object> conMap = new HashMap<>();
        conMap.put("ordernum", currentOrder.getOrdernum());
        requestMap.put("con", new JSONObject(conMap));

        JSONObject requestObject = new JSONObject(requestMap);
        EventBus.getInstance().post("com.talmera.driver.driver.action", requestObject.toString());
    }

    @Override
    public void onLocationChanged(AMapLocation newLocation) {
        // A failed fix (error code other than 0) carries no position and is skipped.
        if (newLocation != null && newLocation.getErrorCode() == 0) {
            LatLng latLng = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
            String locLngString = String.valueOf(latLng.longitude);
            String locLatString = String.valueOf(latLng.latitude);

            // The first fix is always kept, so the route code below has a position to use.
            if (currentLatLng == null) {
                currentLatLng = latLng;
            }
            if (locLngString.contains(".") && locLatString.contains(".")) {
                // For a longitude string of "116.3971" this gives 8 − 3 + 1 = 6, which passes;
                // "116.39" gives 4, so currentLatLng keeps the previous fix.
                int lngDecimalLength = locLngString.length() - locLngString.indexOf(".") + 1;
                int latDecimalLength = locLatString.length() - locLatString.indexOf(".") + 1;
                if (lngDecimalLength >= 6 && latDecimalLength >= 6) {
                    currentLatLng = latLng;
                }
            }

            uploadLocation(latLng);

            // The route starts from currentLatLng, the last position that passed the check, while
            // the marker uses this fix as reported.
            if (currentOrder.getState() == 1) {// 去接客户
                LatLng startLatLng = currentOrder.getStartLatLng();
                searchDriveRoute(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), new LatLonPoint(startLatLng.latitude, startLatLng.longitude));
                showDriverMarker(latLng);
            } else if (currentOrder.getState() == 2) {// 等候乘客中
                showWaitingMarker(latLng);
            } else if (currentOrder.getState() == 3) {// 送客
                // In state 3 every fix also asks for the travel time, so the label is refreshed
                // about every five seconds.
                sendTravelTimeRequest();
                LatLng endLatLng = currentOrder.getEndLatLng();
                searchDriveRoute(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
                showTravelMarker(latLng);
            }
        }
    }

    /**
     * Loads the single-passenger head at 200 × 200 and passes the old controller so that Fresco
     * can reuse it.
     */
    private void loadHeadImage(SimpleDraweeView draweeView, String headurl) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(headurl))
                .setResizeOptions(new ResizeOptions(200, 200)).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
        draweeView.setController(controller);
    }

    /**
     * aMap.clear removes every marker and line, so positionMarker is nulled to make the next
     * show*Marker call add a new marker rather than update a removed one.
     */
    private void clearMapOverlays() {
        aMap.clear();
        positionMarker = null;
        if (routeOverlay != null) {
            routeOverlay.clear();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
    }

    /**
     * Draws the first returned path in states 1 and 3 with the overlay's own markers hidden, then
     * zooms to fit it. Because clearMapOverlays also removes the position marker, it is drawn
     * again for the current state. A successful result with an empty path list leaves the map as
     * it is, and a failure is only logged.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        LogUtils.d("---onDriveRouteSearched-->" + rCode);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    clearMapOverlays();
                    if (currentOrder.getState() == 1 || currentOrder.getState() == 3) {
                        final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        routeOverlay = new DriveRouteOverlay(
                                this,
                                aMap, drivePath, driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos());
                        routeOverlay.clear();
                        routeOverlay.setMarkersVisible(false);
                        routeOverlay.addToMap();

                        routeOverlay.zoomToSpan();
                    }

                    if (currentOrder.getState() == 1) {
                        showDriverMarker(currentLatLng);
                    } else if (currentOrder.getState() == 2) {
                        showWaitingMarker(currentLatLng);
                    } else if (currentOrder.getState() == 3) {
                        showTravelMarker(currentLatLng);
                    }
                } else if (driveRouteResult.getPaths() == null) {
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
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

    }

    /**
     * Selects which of two orders the action button and the tips refer to, showing the cover on
     * the other passenger. The fl_passenger2 case reads orders.get(1), so it requires two orders.
     */
    @OnClick({R.id.fl_passenger1, R.id.fl_passenger2})
    void changePassenger(View view) {
        switch (view.getId()) {
            case R.id.fl_passenger1:
                currentOrder = orders.get(0);
                passenger1Cover.setVisibility(View.GONE);
                passenger2Cover.setVisibility(View.VISIBLE);

                refreshOrderState();
                break;
            case R.id.fl_passenger2:
                currentOrder = orders.get(1);
                passenger2Cover.setVisibility(View.GONE);
                passenger1Cover.setVisibility(View.VISIBLE);

                refreshOrderState();
                break;
            default:
                break;
        }
    }

    /**
     * 根据处理订单，执行一系列网络请求，最终刷新订单信息显示
     */
    private void reportArrivedAtStart() {
        OrderApi.arriveAtStart(userId, currentOrder.getOrdernum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        currentOrder.setState(2);
                        refreshOrderState();
                    }
                });
    }

    /**
     * 根据处理订单，执行一系列网络请求，最终刷新订单信息显示
     */
    private void reportTripStarted() {
        // Sent as "longitude,latitude" from the last accepted fix, so currentLatLng must already
        // be set by a location update.
        String stime = currentLatLng.longitude + "," + currentLatLng.latitude;
        OrderApi.pickUpPassenger(userId, currentOrder.getOrdernum(), stime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        currentOrder.setState(3);
                        refreshOrderState();
                    }
                });
    }

    /**
     * On success the order is marked 4 and passed, with the fee amounts from the response (0 when
     * absent), to the carpool settlement screen under request code 0.
     */
    private void finishTrip() {
        String ordernum = currentOrder.getOrdernum();
        OrderApi.completeOrder(userId, ordernum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        JsonUtils jsonUtils = new JsonUtils(data);
                        double seeMoney = jsonUtils.optDouble("seeMoney", 0);
                        double serverMoney = jsonUtils.optDouble("serverMoney", 0);

                        currentOrder.setState(4);
                        currentOrder.setServerMoney(serverMoney);
                        ActivityLauncher activityLauncher = ActivityLauncher.with(context);
                        activityLauncher.putExtra("order", currentOrder)
                                .putExtra("money", seeMoney);
                        // More than one order in the list, the current one included, means another
                        // passenger is still on board, and the settlement screen is told so with
                        // type 1.
                        if (orders.size() > 1) {
                            activityLauncher.putExtra("type", 1);
                        }
                        activityLauncher
                                .to(CarPoolSettlementActivity.class)
                                .startForResult(0);
                    }
                });
    }

    /**
     * Request code 0 comes from both settlement screens. Result 12 drops the settled order and
     * shows the remaining one, while 13 closes this screen with RESULT_OK; any other result
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 12) {
                orders.remove(currentOrder);
                refreshPassengers();
                refreshOrderState();
            } else if (resultCode == 13) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Each state asks for confirmation, then shows loading and calls the API for the next step.
     * States 0 and 4 do nothing, and the state itself changes only in the success callbacks.
     */
    @OnClick(R.id.tv_action)
    void onActionClick() {
        LogUtils.d("state:" + currentOrder.getState());
        if (currentOrder.getState() == 1) {
            DialogUtils.showConfirmDialog(CarPoolStateActivity.this, "提示",
                    "你确定已经到达乘客约定地点吗？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            reportArrivedAtStart();
                        }
                    });
        } else if (currentOrder.getState() == 2) {
            DialogUtils.showConfirmDialog(CarPoolStateActivity.this, "提示",
                    "你确定已接到该乘客吗？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            reportTripStarted();
                        }
                    });
        } else if (currentOrder.getState() == 3) {
            DialogUtils.showConfirmDialog(CarPoolStateActivity.this, "提示",
                    "你确定已送达该乘客？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            finishTrip();
                        }
                    });
        }
    }

    @OnClick({R.id.tv_guide, R.id.rl_one_passenger, R.id.rl_two_passenger,
            R.id.tv_action, R.id.tv_call_phone, R.id.tv_call_phone1,
            R.id.tv_request_location})
    void onClick(View view) {
        // tv_action and both passenger rows are listed in the annotation but have no case here, so
        // their clicks end in default.
        switch (view.getId()) {
            case R.id.tv_guide:
                // 导航
                ActivityLauncher activityLauncher = ActivityLauncher.with(context);
                // Navigation goes from the last accepted fix to the pickup point in state 1 and to
                // the destination in state 3; state 2 refuses with a toast.
                if (currentOrder.getState() == 1) {// 去接乘客时，起点为当前位置，终点为预约起点位置
                    activityLauncher.putExtra("start", currentLatLng)
                            .putExtra("end", currentOrder.getStartLatLng());
                } else if (currentOrder.getState() == 2) {
                    showToast("您正在等待乘客上车，请在乘客上车后再执行导航操作！");
                    break;
                } else if (currentOrder.getState() == 3) {// 送客过程中，起点为当前位置，终点为目的地位置
                    activityLauncher.putExtra("start", currentLatLng)
                            .putExtra("end", currentOrder.getEndLatLng());
                }
                activityLauncher.to(NaviActivity.class).start();
                break;
            case R.id.tv_call_phone:
            case R.id.tv_call_phone1:
                LogUtils.callPhone(context, currentOrder.getPhone());
                break;
            case R.id.tv_request_location:// 定位，即手动刷新定位点
                // Starting location again while it is already running requests a fresh fix, which
                // redraws the marker and the route.
                locationClient.startLocation();
                break;
            default:
                break;
        }
    }
}
