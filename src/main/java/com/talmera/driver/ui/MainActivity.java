/*
 * Runs the driver home screen. It loads a summary from the server into the header and stats views,
 * tracks whether the driver is on or off work, and reports location while on work and not in a
 * trip. Pushed messages arrive as strings on an event-bus channel and pass through
 * handlePushMessage, which queues orders in pendingOrders. showNewOrder displays the head of that
 * queue, speaks it and starts a 20-second countdown; hideNewOrder removes it and shows the next
 * one. Grabbing a live order posts to a role-specific endpoint and, on success, opens a trip
 * screen for a result. The flags workState, inTrip and newOrderShown decide which clicks and
 * pushes are acted on.
 */
package com.talmera.driver.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.event.SmsCountDownTimer;
import com.talmera.driver.event.SpeechHelper;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.HomeInfo;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.ServiceManager;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.PushData;
import com.talmera.driver.net.model.util.JsonUtils;
import com.talmera.driver.ui.more.MoreActivity;
import com.talmera.driver.ui.order.BookingOrderListActivity;
import com.talmera.driver.ui.order.CarPoolStateActivity;
import com.talmera.driver.ui.order.DrivingStateActivity;
import com.talmera.driver.ui.order.OrderListActivity;
import com.talmera.driver.ui.userInfo.UserInfoActivity;
import com.talmera.driver.ui.wallet.MineWalletActivity;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.PermissionUtils;
import com.dralalia.xldutils.utils.TimeUtils;
import com.dralalia.xldutils.view.XTwoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Receives location callbacks itself: initViews registers it with the location client, and both
 * onDestroy and logout unregister it.
 */
public class MainActivity extends BaseTitleActivity implements AMapLocationListener {

    /**
     * 0 means off work and 1 means on work. It is set from onlineState in loadHomeInfo and by the
     * success of startWork or stopWork. While it is 0, pushed offers are ignored and no location
     * is sent.
     */
    private int workState = 0;
    /**
     * Set when a trip screen is opened, either after a successful grab or when resuming an
     * unfinished order. It blocks live-order pushes and location uploads until onActivityResult
     * clears it for request 0.
     */
    private boolean inTrip = false;
    /**
     * True while an offer card is on screen. showNewOrder does nothing while it is set, so queued
     * orders wait, and the work toggle is ignored.
     */
    private boolean newOrderShown = false;
    /*
             * 父布局
             */
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.bottom)
    RelativeLayout bottomView;
    @BindView(R.id.ll_wallet)
    LinearLayout ll_wallet;
    @BindView(R.id.ll_normal_status)
    RelativeLayout ll_normal_status;
    @BindView(R.id.ll_new_order)
    FrameLayout ll_new_order;

    @BindView(R.id.tv_work_status)
    TextView tv_work_status;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_car_pool)
    TextView tv_car_pool;
    @BindView(R.id.xttv_orderTotalCount)
    XTwoTextView xttv_orderTotalCount;
    @BindView(R.id.xttv_score)
    XTwoTextView xttv_score;
    @BindView(R.id.xttv_orderCancelScale)
    XTwoTextView xttv_orderCancelScale;
    @BindView(R.id.xttv_rankingList)
    XTwoTextView xttv_rankingList;
    @BindView(R.id.tv_orderTotalMoney)
    TextView tv_orderTotalMoney;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_booking_order)
    TextView tv_booking_order;
    /**
     * Starts as an empty HomeInfo so stopWork and sendLocation can call getTypeId before the first
     * load succeeds. It is replaced on each successful load.
     */
    private HomeInfo homeInfo;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String userId;
    /**
     * Chooses endpoints and message method names. In startWork, stopWork and sendLocation, only
     * roles 0 to 4 have a branch; any other value leaves the action or method unset.
     */
    private int userRole;
    /**
     * Parses push payloads into PushData in handlePushMessage.
     */
    private Gson gson;
    /**
     * Assigned only once READ_PHONE_STATE is granted, either in initViews or in the permission
     * callback. sendPong sends it as its token.
     */
    private String deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Offers kept in arrival order. showNewOrder displays index 0, and hideNewOrder removes the
     * displayed order.
     */
    private List<DrivingOrder> pendingOrders = new ArrayList<>();
    /**
     * The displayed offer while one is shown. checkUnfinishedOrder also sets it to the order being
     * resumed.
     */
    private DrivingOrder currentOrder;
    /**
     * Last order type read from a push. showNewOrder resets it from currentOrder so the spoken
     * wording matches the displayed offer.
     */
    private int orderType;
    /**
     * Kept so onDestroy and logout can unregister the same observable from the event bus.
     */
    private Observable<String> receiveSubscription;
    /**
     * Three slots: the order kind, the start address, and the end address with the distance text
     * appended.
     */
    String newOrderMessageFormat = "您收到新的%s订单，从%s出发，去往%s";

    /**
     * ButterKnife.bind must run before any bound field is touched, for example the setEnabled call
     * below. Location and the push subscription are set up before loadHomeInfo can switch
     * workState to 1.
     */
    @Override
    protected void initViews() {
        super.initViews();
        //注册更新服务
        UpdateHelper.getInstance().init(this, Color.parseColor("#0A93DB"));
        UpdateHelper.getInstance().autoUpdate(getPackageName(), false, 10000);
        //使用ButterKnife
        ButterKnife.bind(this);
        //gson
        gson = new Gson();
        //获取用户id
        userId = AppUtils.getString("userId");
        userRole = AppUtils.getInt("userRole");

        // If checkPermission returns true, the id is read now. Otherwise the answer arrives under
        // request code 12 in onRequestPermissionsResult, which reads it then.
        if (PermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE, "获取拨打电话", 12)) {
            deviceId = LogUtils.getDeviceId(this);
        }
        //启动服务
        ServiceManager.getInstance().resumeService();
        //监听服务接收的消息
        receiveSubscription = EventBus.getInstance().observe("com.talmera.driver.driver.action.receive", String.class);
        // observeOn moves delivery to the main thread, because handlePushMessage changes views and
        // the pending queue.
        receiveSubscription.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String message) {
                handleMessage(message);
            }

            public void handleMessage(String message) {
                handlePushMessage(message);
            }
        });
        //标题栏
        setTitleText(getString(R.string.app_name));
        // More is started for request code 1; onActivityResult finishes this activity when it
        // returns RESULT_OK.
        setRightIconButton(R.mipmap.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.with(context).to(MoreActivity.class).startForResult(1);
            }
        });
        setRightButton("", R.mipmap.home_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.with(context).to(UserInfoActivity.class).start();
            }
        });
        setTitleColor(R.color.homeTitleColor);
        //语音提示
        speechNotifier = SpeechHelper.getInstance(getApplicationContext());
        speechNotifier.init();
        speechNotifier.enable();
        // Stays disabled until work starts; loadHomeInfo or startWork enables it once the driver
        // is on work.
        tv_order_status.setEnabled(false);
        //地图
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Updates arrive about every 5 seconds, and each one may send a location message (see
        // onLocationChanged).
        locationOption.setInterval(5000);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        // Location starts now only when checkPermission returns true; otherwise request code 10 in
        // onRequestPermissionsResult handles the answer.
        if (PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, "获取您的位置信息", 10)) {
            locationClient.startLocation();
        }
        // The listener sizes the status panel and the offer panel to fill the space between the
        // wallet row and the bottom bar.
        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeInfo();
            }
        });
        homeInfo = new HomeInfo();
        loadHomeInfo();
    }

    private int layoutPassCount = 0;
    /**
     * Runs on each layout pass and removes itself during the sixth call, when layoutPassCount is
     * 5. The heights are recomputed every time because early passes may not have a measured height
     * yet.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // TODO 为什么第一次的时候控件获取不到高度？
            final int height = mSwipeRefreshLayout.getMeasuredHeight();
            LogUtils.log(height);
            int bottom_top = ll_wallet.getBottom();
            int bottom_height = bottomView.getMeasuredHeight();
            // Example: a 1200 px container, the wallet bottom at 400 and a 200 px bottom bar give
            // a 600 px status panel; the offer panel is 8 dp shorter.
            ll_normal_status.getLayoutParams().height = height - bottom_top - bottom_height;
            ll_new_order.getLayoutParams().height = height - bottom_top - bottom_height - DensityUtils.dp2px(context, 8.0F);
            if (layoutPassCount >= 5) {
                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            // requestLayout applies the changed height params and leads to another layout pass,
            // which calls this listener again until it is removed.
            ll_normal_status.requestLayout();
            ll_new_order.requestLayout();
            layoutPassCount++;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0) {
            AppUtils.put(permissions[0], false);
            if (requestCode == 10) {
                if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    //因为第一次询问权限时，是不会提示‘不再询问选项’的，当且仅当选择不允许时，第二次提示‘不再询问选项’的作用提示一次。
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogUtils.showDialog(this, "请注意", "本应用需要使用访问您的位置信息，否则无法正常使用！",
                                false, "确定", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                });
                    } else {
                        finish();
                    }
                } else {
                    //重新启动定位服务
                    locationClient.startLocation();
                }
            } else if (requestCode == 12) {
                if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        deviceId = LogUtils.getDeviceId(this);
                        LogUtils.d("--->" + deviceId);
                    }
                }
            }
        }
    }

    /**
     * Fetches the summary for the stored user and role. The network call runs on the io scheduler
     * and the views are updated on the main thread. It is called at startup and on pull to
     * refresh.
     */
    private void loadHomeInfo() {
        showLoading();
        OrderApi.getHomeInfo(userId, userRole)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<HomeInfo>(this) {
                    @Override
                    public void onSuccess(String msg, HomeInfo info) {
                        //锁定
                        if (info.getIsLock() == 0) {
                            showToast("你的账户已锁定！暂时无法使用服务！");
                            logout();
                        } else {
                            //获取客服电话
                            KApplication.servicePhone=info.getServicePhone();
                            //加载结束
                            mSwipeRefreshLayout.setRefreshing(false);
                            LogUtils.log(info);
                            homeInfo = info;
                            tv_time.setText(TimeUtils.formatTime(info.getCurrentTime()));
                            xttv_orderTotalCount.setBottomText(String.valueOf(info.getOrderTotalCount()));
                            xttv_score.setBottomText(info.getScore());
                            xttv_orderCancelScale.setBottomText(info.getOrderCancelScale());
                            xttv_rankingList.setBottomText(String.valueOf(info.getRankingList()));
                            // Formatted to two decimals, so 12.5 shows as ¥12.50.
                            tv_orderTotalMoney.setText(String.format(Locale.CHINA, "¥%.2f", info.getOrderTotalMoney()));
                            tv_status.setText(String.format("抢单:%s　　", info.getOrderTotalCount()));
                            // onlineState 2 means off work, and every other value sets workState
                            // to 1. States 1 and 3 also check for an unfinished trip: 1 as a
                            // single order, 3 as car-pool orders.
                            int onlineState = info.getOnlineState();
                            if (onlineState == 2) {
                                workState = 0;
                                tv_order_status.setEnabled(false);
                                tv_order_status.setText("待接单");
                                tv_work_status.setText("上班");
                            } else {
                                workState = 1;
                                tv_order_status.setEnabled(true);
                                tv_order_status.setText("接单中");
                                tv_work_status.setText("下班");
                            }
                            if (onlineState == 1) {
                                //检测当前是否还有未完成的订单,有就继续
                                checkUnfinishedOrder(0);
                            }else if(onlineState==3){
                                checkUnfinishedOrder(1);
                            }
                        }
                    }

                    // super.onError keeps the shared error handling; the spinner is then stopped
                    // so the driver can pull to refresh again.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderCountdown != null) {
            orderCountdown.cancel();
        }
        if (speechNotifier != null) {
            speechNotifier.stopSpeaking();
        }
        EventBus.getInstance().unregister("com.talmera.driver.driver.action.receive", receiveSubscription);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
        }
    }

    /**
     * Set once another device logs in as this driver; from then on, PING gets no reply. Nothing in
     * this activity resets it.
     */
    private boolean forcedLogout = false;

    /**
     * Parses one pushed JSON message. Only code 0 is acted on, and a missing code defaults to -1
     * and is ignored. A missing "con" object becomes empty, so orderType falls back to -1 and no
     * order is queued. Each order method accepts only its matching orderType. Malformed JSON, or a
     * payload that fails to parse, is logged and dropped.
     */
    private void handlePushMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String method = json.optString("method");
            int code = json.optInt("code", -1);
            JSONObject con;
            // After this, con is always an object, so the optInt calls below always have something
            // to read.
            if (json.optJSONObject("con") == null) {
                con = new JSONObject();
            } else {
                con = json.optJSONObject("con");
            }
            if (code == 0) {
                //成功的通讯
                if (TextUtils.equals(method, "GD_PLUSH")) {
                    // Each live-order branch requires the driver to be on work and not in a trip.
                    // It stores orderType even when it does not match: a GD_PLUSH carrying
                    // orderType 2 sets orderType to 2 but queues nothing.
                    if (workState != 0 && !inTrip) {
                        orderType = con.optInt("orderType", -1);
                        if (orderType == 3) {
                            // The whole message is parsed again with Gson. The type from con is
                            // then copied onto the order so showNewOrder and onClick can tell
                            // order kinds apart.
                            PushData<DrivingOrder> pushData = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                            }.getType());
                            pushData.getData().setOrderType(con.optInt("orderType", -1));
                            pendingOrders.add(pushData.getData());
                            showNewOrder();
                        }
                    }
                } else if (TextUtils.equals(method, "SPE_DRIVER_PLUSH")) {
                    if (workState != 0 && !inTrip) {
                        orderType = con.optInt("orderType", -1);
                        if (orderType == 2) {
                            PushData<DrivingOrder> pushData = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                            }.getType());
                            pushData.getData().setOrderType(con.optInt("orderType", -1));
                            pendingOrders.add(pushData.getData());
                            showNewOrder();
                        }
                    }
                } else if (TextUtils.equals(method, "EXP_DRIVER_PLUSH")) {
                    if (workState != 0 && !inTrip) {
                        orderType = con.optInt("orderType", -1);
                        if (orderType == 0) {
                            PushData<DrivingOrder> pushData = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                            }.getType());
                            pushData.getData().setOrderType(con.optInt("orderType", -1));
                            pendingOrders.add(pushData.getData());
                            showNewOrder();
                        }
                    }
                } else if (TextUtils.equals(method, "WASH_DRIVER_PLUSH_ORDER")) {
                    if (workState != 0 && !inTrip) {
                        orderType = con.optInt("orderType", -1);
                        if (orderType == 4) {
                            PushData<DrivingOrder> pushData = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                            }.getType());
                            pushData.getData().setOrderType(con.optInt("orderType", -1));
                            pendingOrders.add(pushData.getData());
                            showNewOrder();
                        }
                    }
                } else if (TextUtils.equals(method, "TAXI_DRIVER_PLUSH")) {
                    if (workState != 0 && !inTrip) {
                        orderType = con.optInt("orderType", -1);
                        if (orderType == 6) {
                            PushData<DrivingOrder> pushData = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                            }.getType());
                            pushData.getData().setOrderType(con.optInt("orderType", -1));
                            pendingOrders.add(pushData.getData());
                            showNewOrder();
                        }
                    }
                } else if (TextUtils.equals(method, "PING")) {
                    // Answered with an OK message carrying the user id and device id, unless
                    // another login has pushed this device out.
                    if (!forcedLogout) {
                        sendPong();
                    }
                } else if (TextUtils.equals(method, "DRIVER_LOGIN")) {
                    // Another login for this driver stops location and the push service.
                    // OtherLoginActivity opens for request code 1, so a RESULT_OK from it finishes
                    // this activity.
                    forcedLogout = true;
                    //其他机器登录
                    if (locationClient != null && locationClient.isStarted()) {
                        locationClient.stopLocation();
                    }
                    ServiceManager.getInstance().pauseService();
                    ActivityLauncher.with(this).to(OtherLoginActivity.class).startForResult(1);
                } else if (TextUtils.equals(method, "EXP_DRIVER_MARK") || TextUtils.equals(method, "SPE_DRIVER_MARK") || TextUtils.equals(method, "TAXI_DRIVER_MARK") || TextUtils.equals(method, "GD_PLUSH_MARK")) {
                    //预约单
                    if (workState != 0) {
                        orderType = 10;
                        PushData<DrivingOrder> pushData = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                        }.getType());
                        pushData.getData().setOrderType(10);
                        pendingOrders.add(pushData.getData());
                        showNewOrder();
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确保服务正常运行
     */
    void ensureServiceRunning() {
        // Checks by class name whether the service is running. If it is not, the service is
        // resumed; if it is, an empty string is posted on the connect-state check channel.
        boolean serviceRunning = LogUtils.isServiceRunning(this, "com.talmera.driver.net.service.CoreService");
        if (!serviceRunning) {
            ServiceManager.getInstance().resumeService();
        } else {
            EventBus.getInstance().post("com.talmera.driver.driver.check.connect.state", "");
        }
    }

    /**
     * Replies on the outgoing action channel with method OK, code 0, and a con block of the user
     * id, a fixed role of 1, and deviceId as the token.
     */
    private void sendPong() {
        Map<String, Object> data = new HashMap<>();
        data.put("method", "OK");
        data.put("code", 0);
        data.put("msg", "SUCCESS");
        Map<String, Object> con = new HashMap<>();
        con.put("id", userId);
        con.put("role", 1);
        con.put("token", deviceId);
        data.put("con", new JSONObject(con));

        JSONObject jsonObject = new JSONObject(data);
        EventBus.getInstance().post("com.talmera.driver.driver.action", jsonObject.toString());
    }

    /**
     * Does nothing when the queue is empty or an offer is already up. Because of that, calling it
     * after every enqueue and after every hide shows the offers one at a time, in arrival order.
     */
    private void showNewOrder() {
        if (pendingOrders.size() > 0 && !newOrderShown) {
            currentOrder = pendingOrders.get(0);
            orderType = currentOrder.getOrderType();
            tv_start_address.setText(currentOrder.getStartAdd());
            // Role 3 shows the service name where the other roles show the destination.
            if (userRole == 3) {
                tv_end_address.setText(currentOrder.getSname());
            } else {
                tv_end_address.setText(currentOrder.getEndAdd());
            }
            // Rounded to two decimals with a fixed locale, so 3.456 km is shown as 3.46.
            String distance = String.format(Locale.CHINA, "距您约%.2f公里", currentOrder.getKilometre());
            // Types with no branch below, 6 among them, are shown without speech because
            // speechMessage stays empty.
            String speechMessage = "";
            if (orderType == 3) {
                speechMessage = String.format(newOrderMessageFormat, "代驾", currentOrder.getStartAdd(), currentOrder.getEndAdd() + distance);
            } else if (orderType == 0) {
                // For type 0, getoType 1 marks car-pool. The same test decides the car-pool tag
                // below.
                String orderName = currentOrder.getoType() == 1 ? "快车拼车" : "快车普通";
                speechMessage = String.format(newOrderMessageFormat, orderName, currentOrder.getStartAdd(), currentOrder.getEndAdd() + distance);
            } else if (orderType == 2) {
                speechMessage = String.format(newOrderMessageFormat, "专车", currentOrder.getStartAdd(), currentOrder.getEndAdd() + distance);
            } else if (orderType == 4) {
                speechMessage = String.format("您收到新的洗车订单,地点%s,需要服务为%s", currentOrder.getStartAdd(), currentOrder.getSname() + "," + distance);
            } else if (orderType == 10) {
                speechMessage = String.format("您收到新的预约订单,预约时间%s,从%s出发,去往%s", TimeUtils.formatDate(currentOrder.getTravelTime()), currentOrder.getStartAdd(), currentOrder.getEndAdd() + distance);
            }
            if (!TextUtils.isEmpty(speechMessage)) {
                speechNotifier.speak(speechMessage);
            }
            tv_distance.setText(distance);
            if (orderType == 0 && currentOrder.getoType() == 1) {
                tv_car_pool.setVisibility(View.VISIBLE);
            } else {
                tv_car_pool.setVisibility(View.GONE);
            }
            // The countdown starts last. Its onFinish calls hideNewOrder, so an offer that is not
            // answered is dropped after 20 seconds.
            newOrderShown = true;
            tv_order_status.setSelected(true);
            ll_new_order.setVisibility(View.VISIBLE);
            ll_normal_status.setVisibility(View.GONE);
            orderCountdown.start();
        }
    }

    /**
     * Closes the current offer, removes it from the queue and restores the work labels from
     * workState. It then calls showNewOrder, so the next queued offer, if any, appears at once.
     */
    private void hideNewOrder() {
        newOrderShown = false;
        tv_order_status.setSelected(false);
        ll_new_order.setVisibility(View.GONE);
        ll_normal_status.setVisibility(View.VISIBLE);
        orderCountdown.cancel();
        // contains covers the case where checkUnfinishedOrder has replaced currentOrder with an
        // order that is not queued. List.remove drops the first entry equal to it.
        if (pendingOrders.size() > 0 && pendingOrders.contains(currentOrder)) {
            pendingOrders.remove(currentOrder);
        }
        //显示与否限制
        if (workState == 0) {
            tv_order_status.setEnabled(false);
            tv_order_status.setText("待接单");
            tv_work_status.setText("上班");
        } else {
            tv_order_status.setEnabled(true);
            tv_order_status.setText("接单中");
            tv_work_status.setText("下班");
        }
        showNewOrder();
    }

    /**
     * Sends the last known position, which is 0,0 until the first location update. workState and
     * the buttons change only when the request succeeds.
     */
    private void startWork() {
        String action = "";
        if (userRole == 1) {
            action = "app/express/work/start";
        } else if (userRole == 2) {
            action = "app/gendriver/start.work";
        } else if (userRole == 0) {
            action = "app/expert/driver/start";
        } else if (userRole == 3) {
            action = "app/wash/start";
        } else if (userRole == 4) {
            action = "app/taxi/work/start";
        }
        showLoading();
        OrderApi.startWork(action, userId, latitude, longitude).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject response) {
                showToast(msg);
                workState = 1;
                tv_order_status.setEnabled(true);
                tv_order_status.setText("接单中");
                tv_work_status.setText("下班");
            }
        });
    }

    /**
     * Sends the type id from homeInfo, which is the placeholder's value if no summary has loaded
     * yet. Off-work state is applied only on success.
     */
    private void stopWork() {
        showLoading();
        String action = "";
        if (userRole == 1) {
            action = "app/express/work/stop";
        } else if (userRole == 2) {
            action = "app/gendriver/stop.work";
        } else if (userRole == 0) {
            action = "app/expert/driver/stop";
        } else if (userRole == 3) {
            action = "app/wash/stop";
        } else if (userRole == 4) {
            action = "app/taxi/work/stop";
        }
        OrderApi.stopWork(action, userId, homeInfo.getTypeId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject response) {
                showToast(msg);
                workState = 0;
                tv_order_status.setEnabled(false);
                tv_order_status.setText("待接单");
                tv_work_status.setText("上班");
            }
        });
    }

    /**
     * Checks the service first, then starts or stops work according to the current workState.
     */
    private void toggleWork() {
        ensureServiceRunning();
        if (workState == 0) {
            startWork();
        } else {
            stopWork();
        }
    }

    /**
     * Builds a role-specific location message and adds the type id from homeInfo for role 0. It
     * goes to the same outgoing channel as sendPong.
     */
    private void sendLocation() {
        Map<String, Object> data = new HashMap<>();
        if (userRole == 2) {
            data.put("method", "GD_LOCATION");
        } else if (userRole == 1) {
            data.put("method", "EXP_DRIVER_LOCATION");
        } else if (userRole == 0) {
            data.put("method", "SPE_DRIVER_LOCATION");
        } else if (userRole == 3) {
            data.put("method", "WASH_DRIVER_LOCATION");
        } else if (userRole == 4) {
            data.put("method", "TAXI_DRIVER_LOCATION");
        }
        data.put("code", 0);
        data.put("msg", "SUCCESS");
        Map<String, Object> con = new HashMap<>();
        con.put("id", userId);
        con.put("lon", longitude);
        con.put("lat", latitude);
        if (userRole == 0) {
            con.put("typeId", homeInfo.getTypeId());
        }
        data.put("con", new JSONObject(con));

        JSONObject jsonObject = new JSONObject(data);
        EventBus.getInstance().post("com.talmera.driver.driver.action", jsonObject.toString());
    }

    /**
     * Written by onLocationChanged; both start at 0.0.
     */
    private double latitude;
    private double longitude;

    /**
     * Type 0 asks for the single current order and type 1 for car-pool orders. shouldShowError
     * returns false, so failures stay silent. Entering a trip sets inTrip and opens the trip
     * screen for request code 0 with type 1.
     */
    private void checkUnfinishedOrder(int type) {
        if(type==0){
            OrderApi.getCurrentOrder(userId).subscribe(new ResultSubscriber<DrivingOrder>(this) {
                @Override
                public void onSuccess(String msg, DrivingOrder order) {
                    currentOrder = order;
                    // State -1 marks an abnormal order, and the driver is only told to go off and
                    // on work again. Any other state offers to resume the order in the driving
                    // screen.
                    if (order.getState() == -1) {
                        DialogUtils.showDialog(context, "请注意","您有异常情况订单，请先重新上下班，否则可能无法正常接单。给您带来的不便还请见谅！",
                                false, "确定", null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null);

                    } else {
                        DialogUtils.showDialog(context, "请注意","您有进行中的行程，是否进入？",
                                false, "进入行程", null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        inTrip = true;
                                        ActivityLauncher.with(context).to(DrivingStateActivity.class).putExtra("data", currentOrder).putExtra("type",1).startForResult(0);
                                    }
                                }, null);
                    }
                }

                @Override
                protected boolean shouldShowError() {
                    return false;
                }
            });
        }else if(type==1){
            OrderApi.getCarPoolOrders(userId).subscribe(new ResultSubscriber<ArrayList<DrivingOrder>>(this) {
                @Override
                public void onSuccess(String msg, final ArrayList<DrivingOrder> orders) {
                    // A null or empty list gets the abnormal-order notice instead of the resume
                    // offer.
                    if (orders != null&&orders.size()>0) {
                        DialogUtils.showDialog(context, "请注意","您有进行中的行程，是否进入？",
                                false, "进入行程", null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        inTrip = true;
                                        ActivityLauncher.with(context).to(CarPoolStateActivity.class).putList("data", orders).putExtra("type",1).startForResult(0);
                                    }
                                }, null);
                    } else {
                        DialogUtils.showDialog(context, "请注意","您有异常情况订单，请先重新上下班，否则可能无法正常接单。给您带来的不便还请见谅！",
                                false, "确定", null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                }

                @Override
                protected boolean shouldShowError() {
                    return false;
                }
            });
        }

    }


    /**
     * Roles 1 and 3, and any role with no branch, use the default path. Unlike robOrder, a success
     * closes the offer without opening a trip screen and leaves inTrip false.
     */
    private void robBookingOrder(){
        showLoading();
        String path = "app/markOrderD/robMarkOrder";
        if (userRole == 2) {
            path = "app/genMarkDriver/robGenMarkOrder";
        } else if (userRole == 0) {
            path = "app/speMarkDriver/robSpeMarkOrder";
        } else if (userRole == 1) {
            path = "app/markOrderD/robMarkOrder";
        } else if (userRole == 4) {
            path = "app/taxiMarkDriver/robMarkTaxi";
        }
        OrderApi.robOrder(path, currentOrder.getOrdernum(), userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>(this) {

            @Override
            protected void handleError(int code, String msg) {
                super.handleError(code, msg);
                // Only code 2 closes the offer. Other errors leave it up, so the driver can retry
                // before the countdown ends.
                if (code == 2) {
                    orderCountdown.cancel();
                    hideNewOrder();
                }
            }

            @Override
            public void onSuccess(String msg, JsonObject response) {
                orderCountdown.cancel();
                inTrip = false;
                hideNewOrder();
            }
        });
    }

    /**
     * Role 1 picks between two endpoints by getoType. On success, inTrip is set, and role 0 copies
     * the destination coordinates from the response onto the order. The order's clone then goes to
     * the car-pool or driving screen for request code 0.
     */
    private void robOrder() {
        showLoading();
        String action = "app/gendriver/rob.order";
        if (userRole == 2) {
            action = "app/gendriver/rob.order";
        } else if (userRole == 0) {
            action = "app/expert/driver/rob";
        } else if (userRole == 1) {
            action = currentOrder.getoType() == 1 ? "app/express/driver/robOrder" : "app/exprescarpu/robOrder";//快车
        } else if (userRole == 3) {
            action = "app/wash/driver/robOrder";
        } else if (userRole == 4) {
            action = "app/taxicarpu/robOrder";
        }
        OrderApi.robOrder(action, currentOrder.getOrdernum(), userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>(this) {

            @Override
            protected void handleError(int code, String msg) {
                super.handleError(code, msg);
                if (code == 2) {
                    orderCountdown.cancel();
                    hideNewOrder();
                }
            }

            @Override
            public void onSuccess(String msg, JsonObject response) {

                orderCountdown.cancel();
                inTrip = true;
                if (userRole == 0) {
                    JsonUtils utils = new JsonUtils(response);
                    currentOrder.setEndLat(utils.optDouble("endlat"));
                    currentOrder.setEndLon(utils.optDouble("endlon"));
                }
                ActivityLauncher launcher = ActivityLauncher.with(context).putExtra("data", currentOrder.clone());
                if (userRole == 1 && currentOrder.getoType() == 1) {
                    launcher.to(CarPoolStateActivity.class);
                } else {
                    launcher.to(DrivingStateActivity.class);
                }
                launcher.startForResult(0);
                // Called after the launch, so the next queued offer can be shown behind the trip
                // screen. New live-order pushes are blocked by inTrip.
                hideNewOrder();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                inTrip = false;
            } else if (requestCode == 1) {
                finish();
            }
        } else if (resultCode == 10) {
            //重新上下班
            if (requestCode == 0) {
                inTrip = false;
            }
        } else if (resultCode == 11) {
            logout();
        }
    }

    /**
     * Clears the login flag, pauses the push service, opens sign-in, and releases the subscription
     * and location client before finishing. locationClient is set to null, so onDestroy skips it.
     */
    private void logout() {
        AppUtils.remove("userIsLogin");
        ServiceManager.getInstance().pauseService();
        ActivityLauncher.with(context).to(SignInActivity.class).start();
        if (receiveSubscription != null) {
            EventBus.getInstance().unregister("com.talmera.driver.driver.action.receive", receiveSubscription);
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient = null;
        }
        finish();
    }

    @OnClick({R.id.tv_order_status, R.id.ll_wallet, R.id.tv_closeOrderView, R.id.tv_work_status, R.id.tv_order,R.id.tv_booking_order})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_work_status:
                if (!newOrderShown) {
                    toggleWork();
                }
                break;
            case R.id.tv_order_status:
                if (newOrderShown) {
                    // Booking offers carry type 10 from handlePushMessage and go to the booking
                    // endpoint.
                    if(currentOrder.getOrderType()==10){
                        robBookingOrder();
                    }else {
                        robOrder();
                    }
                }
                break;
            case R.id.ll_wallet:
                ActivityLauncher.with(context).to(MineWalletActivity.class).start();
                break;
            case R.id.tv_closeOrderView:
                // Declining an offer; hideNewOrder then shows the next queued one.
                orderCountdown.cancel();
                hideNewOrder();
                break;
            case R.id.tv_order:
                //订单列表
                ActivityLauncher.with(context).to(OrderListActivity.class).start();
                break;
            case R.id.tv_booking_order:
                //预约司机端
                ActivityLauncher.with(context).to(BookingOrderListActivity.class).start();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (null != loc) {
            // 解析定位结果
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            KApplication.longitude = latitude;
            KApplication.latitude = longitude;
            KApplication.address = loc.getAddress();
            if (workState == 1 && !inTrip) {
                sendLocation();
            }
        }
    }

    /**
     * Created, initialised and enabled in initViews. showNewOrder speaks through it, and onDestroy
     * stops it.
     */
    private SpeechHelper speechNotifier;

    /**
     * Time of the last back press that showed the hint; 0 when none is pending.
     */
    private long lastBackPressTime = 0L;

    /**
     * A second press within 2 seconds moves the task to the back instead of finishing. Presses at
     * 0 ms and 1500 ms move it back; presses at 0 ms and 2500 ms only show the hint again.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次回到桌面");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
            lastBackPressTime = 0L;
        }
    }

    /**
     * A 20-second offer timer that ticks once a second. Each tick writes the whole seconds left
     * into the grab button, so 14999 ms shows 14, and onFinish drops the offer. Ticks are skipped
     * once destroyed is set.
     */
    private SmsCountDownTimer orderCountdown = new SmsCountDownTimer(20 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!destroyed) {
                tv_order_status.setText(String.format("抢单\n%s", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            hideNewOrder();
        }
    };
}
