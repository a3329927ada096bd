package com.talmera.driver.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talmera.driver.model.Bill;
import com.talmera.driver.model.DesignatedDriver;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.HomeInfo;
import com.talmera.driver.model.LoginInfo;
import com.talmera.driver.model.Message;
import com.talmera.driver.model.Order;
import com.talmera.driver.model.OrderExpense;
import com.talmera.driver.model.OrderInfo;
import com.talmera.driver.model.PayInfo;
import com.talmera.driver.model.RechargeRecord;
import com.talmera.driver.model.TaxiCompany;
import com.talmera.driver.model.UserInfo;
import com.talmera.driver.model.WithdrawalsRecord;
import com.talmera.driver.net.callback.ApiException;
import com.talmera.driver.net.model.CarType;
import com.talmera.driver.net.model.ResultData;

import java.io.File;
import java.util.ArrayList;

import cn.sinata.util.DES;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every request goes to app.server with one query parameter, key: the JSON object
 * {"server": path, name: value, ...} encrypted with DES.
 */
public class OrderApi {

    /**
     * These three paths live here rather than in ApiPaths. UPLOAD_PATH is the only one sent with a
     * multipart body.
     */
    private static final String COMPLETE_MARK_ORDER_PATH = "app/markOrderD/completeMarkOrder";
    private static final String START_MARK_ORDER_PATH = "app/markOrderD/startMarkOrder";
    private static final String UPLOAD_PATH = "app/upload/uploadFile";

    /**
     * Asks RetrofitClient for the service on every call instead of holding one here.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().createService(ApiService.class);
    }

    /** Builds the key from the path and name/value pairs. */
    private static String key(String path, Object... nameValues) {
        JsonObject json = new JsonObject();
        json.addProperty("server", path);
        // Arguments alternate name, value. An odd count throws ArrayIndexOutOfBoundsException, and
        // a name that is not a String throws ClassCastException.
        for (int i = 0; i < nameValues.length; i += 2) {
            String name = (String) nameValues[i];
            Object value = nameValues[i + 1];
            // Numbers stay JSON numbers, so "type", 0 becomes "type":0 and a long keeps all its
            // digits. Anything else, booleans included, goes out as its toString text.
            if (value instanceof Number) {
                json.addProperty(name, (Number) value);
            } else {
                // A null value is added as JSON null, not dropped. Repeating a name, "server"
                // included, replaces the earlier value, so the last one wins.
                json.addProperty(name, value == null ? null : value.toString());
            }
        }
        // Example: key("p", "userId", "7", "page", 1) encrypts
        // {"server":"p","userId":"7","page":1}.
        return DES.encrypt(json.toString());
    }

    /** Runs the request on the io scheduler and delivers on the main thread. */
    private static <T> Observable<T> io(Observable<T> observable) {
        // Results arrive on the main thread, so subscribers may touch views. Without observeOn
        // they would run on an io thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The payload stays a JsonObject. Only upload checks result_code, so callers of these methods
     * must check it themselves.
     */
    private static Observable<ResultData<JsonObject>> raw(String path, Object... nameValues) {
        return io(api().getRawJsonData(key(path, nameValues)));
    }

    /**
     * userType and type go out as numbers. sendVerifyCode and getVerifyCode send this same request
     * under other names.
     */
    public static Observable<ResultData<JsonObject>> sendCode(String phone, int userType, int type) {
        return raw(ApiPaths.SEND_CODE_SMS_PATH, "phone", phone, "userType", userType, "type", type);
    }

    public static Observable<ResultData<JsonObject>> sendVerifyCode(String phone, int userType, int type) {
        return sendCode(phone, userType, type);
    }

    public static Observable<ResultData<JsonObject>> getVerifyCode(String phone, int userType, int type) {
        return sendCode(phone, userType, type);
    }

    /**
     * checkVerifyCode sends this same request.
     */
    public static Observable<ResultData<JsonObject>> verifyCode(String phone, String code) {
        return raw(ApiPaths.CHECK_SMS_PATH, "phone", phone, "code", code);
    }

    public static Observable<ResultData<JsonObject>> checkVerifyCode(String phone, String code) {
        return verifyCode(phone, code);
    }

    public static Observable<ResultData<LoginInfo>> login(String phone, String password) {
        // The password goes into the encrypted key as given. The reply maps to LoginInfo instead
        // of raw JSON.
        return io(api().login(key(ApiPaths.LOGIN_PATH, "phone", phone, "password", password)));
    }

    public static Observable<ResultData<JsonObject>> register(String phone, String password, String name, int role, String driver) {
        return raw(ApiPaths.REGISTER_PATH, "phone", phone, "password", password, "name", name, "role", role, "driver", driver);
    }

    public static Observable<ResultData<JsonObject>> registerTaxiDriver(String phone, String password, String name, int sex, String idCard,
                                                                     long licenseDate, String taxiCompanyId, String carNumber,
                                                                     String businessLicense, String driverLicence,
                                                                     String supervisionCard, String peopleCar, String serviceNumber) {
        // sex and licenseDate go out as JSON numbers. Every other field is sent as the given
        // string.
        return raw(ApiPaths.TAXI_REGISTER_PATH, "phone", phone, "password", password, "name", name, "sex", sex,
                "idCard", idCard, "licenseDate", licenseDate, "taxiCompanyId", taxiCompanyId, "carNumber", carNumber,
                "businessLicense", businessLicense, "driverLicence", driverLicence, "supervisionCard", supervisionCard,
                "peopleCar", peopleCar, "serviceNumber", serviceNumber);
    }

    public static Observable<ResultData<JsonObject>> updateDriverInfo(String id, int role, String driver) {
        // resubmit sends this same request. driver is passed through unchanged.
        return raw(ApiPaths.UPDATE_DRIVER_PATH, "id", id, "role", role, "driver", driver);
    }

    public static Observable<ResultData<JsonObject>> resubmit(String id, int role, String driver) {
        return updateDriverInfo(id, role, driver);
    }

    public static Observable<ResultData<JsonObject>> resetPassword(String phone, String password) {
        return raw(ApiPaths.FORGOT_PASSWORD_PATH, "phone", phone, "password", password);
    }

    public static Observable<ResultData<JsonObject>> modifyPassword(String userId, String oldPassword, String newPassword) {
        return raw(ApiPaths.UPDATE_PASSWORD_PATH, "userId", userId, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static Observable<ResultData<JsonObject>> changePhone(String oldPhone, String newPhone) {
        return raw(ApiPaths.UPDATE_PHONE_PATH, "oldPhone", oldPhone, "newPhone", newPhone);
    }

    public static Observable<ResultData<JsonObject>> updateHeadImage(String userId, String url) {
        return raw(ApiPaths.UPDATE_HEAD_PATH, "userId", userId, "url", url);
    }

    public static Observable<ResultData<JsonObject>> getLauncherImage() {
        // Sends only the server path, with no other fields.
        return raw(ApiPaths.START_PAGE_PATH);
    }

    public static Observable<ResultData<HomeInfo>> getHomeInfo(String userId, int userRole) {
        return io(api().getHomeInfo(key(ApiPaths.DRIVER_HOME_INFO_PATH, "userId", userId, "userRole", userRole)));
    }

    public static Observable<ResultData<UserInfo>> getUserInfo(String userId, int userRole, int page) {
        return io(api().getUserInfo(key(ApiPaths.PERSONAL_CENTER_PATH, "userId", userId, "userRole", userRole, "page", page)));
    }

    public static Observable<ResultData<ArrayList<CarType>>> getCarTypes() {
        return io(api().getCarTypes(key(ApiPaths.CAR_TYPE_LIST_PATH)));
    }

    public static Observable<ResultData<ArrayList<TaxiCompany>>> getTaxiCompanies() {
        return io(api().getTaxiCompanies(key(ApiPaths.GET_TAXI_COMPANY_PATH)));
    }

    public static Observable<ResultData<JsonObject>> startWork(String path, String userId, double lat, double lon) {
        // The path comes from the caller, so these fields go to whichever endpoint it names.
        return raw(path, "userId", userId, "lat", lat, "lon", lon);
    }

    public static Observable<ResultData<JsonObject>> stopWork(String path, String userId, int typeId) {
        return raw(path, "userId", userId, "typeId", typeId);
    }

    /** The unfinished single order of the driver (type 0). */
    public static Observable<ResultData<DrivingOrder>> getCurrentOrder(String userId) {
        // Same path as getCarPoolOrders. Only type differs, and the reply is one order here but a
        // list there.
        return io(api().getDrivingOrder(key(ApiPaths.PULL_PAGE_DATA_PATH, "userId", userId, "type", 0)));
    }

    public static Observable<ResultData<DrivingOrder>> getDrivingOrder(String userId) {
        return getCurrentOrder(userId);
    }

    /** The unfinished carpool orders of the driver (type 1). */
    public static Observable<ResultData<ArrayList<DrivingOrder>>> getCarPoolOrders(String userId) {
        return io(api().getDrivingOrders(key(ApiPaths.PULL_PAGE_DATA_PATH, "userId", userId, "type", 1)));
    }

    public static Observable<ResultData<JsonObject>> robOrder(String path, String orderNum, String userId) {
        // The path is chosen by the caller, as for startWork.
        return raw(path, "orderNum", orderNum, "userId", userId);
    }

    public static Observable<ResultData<JsonObject>> arrive(String path, String userId, String orderNum, double lat, double lon) {
        return raw(path, "userId", userId, "orderNum", orderNum, "lat", lat, "lon", lon);
    }

    public static Observable<ResultData<JsonObject>> startBilling(String path, String userId, String orderNum) {
        return raw(path, "userId", userId, "orderNum", orderNum);
    }

    public static Observable<ResultData<OrderExpense>> stopBilling(String path, String userId, String orderNum, double price,
                                                                   double curLon, double curLat, double endLon, double endLat) {
        // Both points are sent longitude before latitude, unlike arrive, which sends lat before
        // lon.
        return io(api().getOrderExpense(key(path, "userId", userId, "orderNum", orderNum, "price", price,
                "curLon", curLon, "curLat", curLat, "endLon", endLon, "endLat", endLat)));
    }

    public static Observable<ResultData<JsonObject>> confirmCost(String path, String orderNum, double mileage, double mileageMoney,
                                                             double seeMoney, double otherMoney, String remark, int typeId) {
        // The three money parts are sent separately. No total is computed or sent here.
        return raw(path, "orderNum", orderNum, "mileage", mileage, "mileageMoney", mileageMoney, "seeMoney", seeMoney,
                "otherMoney", otherMoney, "remark", remark, "typeId", typeId);
    }

    public static Observable<ResultData<JsonObject>> confirmFare(String orderNum, double money) {
        return raw(ApiPaths.TAXI_CONFIRM_COST_PATH, "orderNum", orderNum, "money", money);
    }

    /**
     * The three cancelOrder overloads differ only in parameter types. (String, String, String)
     * goes to the caller's path, (int, String, String) to the express path and (String, int,
     * String) to the bus path. Swapping two arguments silently picks another endpoint.
     */
    public static Observable<ResultData<JsonObject>> cancelOrder(String path, String userId, String orderNum) {
        return raw(path, "userId", userId, "orderNum", orderNum);
    }

    /** Carpool (express) cancel; type is the order type, 0 normal, 1 carpool. */
    public static Observable<ResultData<JsonObject>> cancelOrder(int type, String orderNum, String userId) {
        return raw(ApiPaths.EXPRESS_CANCEL_PATH, "type", type, "orderNum", orderNum, "userId", userId);
    }

    public static Observable<ResultData<JsonObject>> cancelExpressOrder(int type, String orderNum, String userId) {
        return cancelOrder(type, orderNum, userId);
    }

    /** Shuttle bus cancel by the user. */
    public static Observable<ResultData<JsonObject>> cancelOrder(String userId, int type, String orderNum) {
        return raw(ApiPaths.CANCEL_BUS_ORDER_PATH, "userId", userId, "type", type, "orderNum", orderNum);
    }

    public static Observable<ResultData<JsonObject>> arriveAtStart(String userId, String orderNum) {
        return raw(ApiPaths.EXPRESS_DRIVER_ARRIVE_PATH, "userId", userId, "orderNum", orderNum);
    }

    /** stime is "lon,lat" of the place where the passenger got in. */
    public static Observable<ResultData<JsonObject>> pickUpPassenger(String userId, String orderNum, String stime) {
        // Despite its name, stime carries a position, not a time.
        return raw(ApiPaths.EXPRESS_DRIVER_START_SERVER_PATH, "userId", userId, "orderNum", orderNum, "stime", stime);
    }

    public static Observable<ResultData<JsonObject>> completeOrder(String userId, String orderNum) {
        return raw(ApiPaths.EXPRESS_DRIVER_END_SERVER_PATH, "userId", userId, "orderNum", orderNum);
    }

    /** Booking order finished from the booking list. */
    public static Observable<ResultData<JsonObject>> completeOrder(String userId, String orderId, int userRole) {
        // Sends orderId, whereas the two-argument overload and startTrip send orderNum.
        return raw(COMPLETE_MARK_ORDER_PATH, "userId", userId, "orderId", orderId, "userRole", userRole);
    }

    /** Booking order started from the booking list; answers the trip. */
    public static Observable<ResultData<DrivingOrder>> startTrip(String userId, String orderNum, int userRole) {
        // Uses the same mapper as getCurrentOrder, so the reply takes DrivingOrder's shape.
        return io(api().getDrivingOrder(key(START_MARK_ORDER_PATH, "userId", userId, "orderNum", orderNum, "userRole", userRole)));
    }

    public static Observable<ResultData<ArrayList<Order>>> getOrderList(String userId, int userRole, int type, int page) {
        return io(api().getOrders(key(ApiPaths.GET_MARK_ORDER_PATH, "userId", userId, "userRole", userRole, "type", type, "page", page)));
    }

    public static Observable<ResultData<ArrayList<Order>>> getOrderPage(String userId, int userRole, int type, int page) {
        // Same fields as getOrderList but a different path, so the two calls are not
        // interchangeable.
        return io(api().getOrders(key(ApiPaths.ORDER_LIST_PATH, "userId", userId, "userRole", userRole, "type", type, "page", page)));
    }

    public static Observable<ResultData<OrderInfo>> getOrderInfo(String orderId, int userRole) {
        return io(api().getOrderInfo(key(ApiPaths.ORDER_INFO_PATH, "orderId", orderId, "userRole", userRole)));
    }

    /** ratedUserId is the other party of the order, userId the driver who rates. */
    public static Observable<ResultData<JsonObject>> evaluateOrder(String orderId, int orderType, int score, String content,
                                                               String ratedUserId, String userId) {
        // score is sent as an int. No range is checked here.
        return raw(ApiPaths.ADD_DRIVER_EVALUATE_PATH, "orderId", orderId, "orderType", orderType, "score", score,
                "content", content, "ratedUserId", ratedUserId, "userId", userId);
    }

    /** userType is the complainant: 0 a user, 1 a driver. */
    public static Observable<ResultData<JsonObject>> complaint(String userId, int userType, String targetId, String reason,
                                                           String content, String orderId, int orderType) {
        return raw(ApiPaths.ADD_COMPLAINT_PATH, "userId", userId, "userType", userType, "targetId", targetId,
                "reason", reason, "content", content, "orderId", orderId, "orderType", orderType);
    }

    public static Observable<ResultData<JsonObject>> complain(String userId, int userType, String targetId, String reason,
                                                          String content, String orderId, int orderType) {
        // Alias of complaint with identical fields.
        return complaint(userId, userType, targetId, reason, content, orderId, orderType);
    }

    public static Observable<ResultData<JsonObject>> feedback(String userId, String content) {
        return raw(ApiPaths.ADD_FEEDBACK_PATH, "userId", userId, "content", content);
    }

    /** Platform notices (tab 0). */
    public static Observable<ResultData<ArrayList<Message>>> getMessages(String userId, int page) {
        return io(api().getMessages(key(ApiPaths.ADMIN_GET_NOTICE_PATH, "userId", userId, "page", page)));
    }

    /** System messages (tab 1). */
    public static Observable<ResultData<ArrayList<Message>>> getSystemMessages(String userId, int page) {
        // Same mapper and fields as getMessages. Only the path differs.
        return io(api().getMessages(key(ApiPaths.GET_MESSAGE_LIST_PATH, "userId", userId, "page", page)));
    }

    public static Observable<ResultData<JsonObject>> readMessage(String userId, String messageId) {
        // Sends only the ids. It does not touch a local Message, so callers update that with
        // setRead.
        return raw(ApiPaths.ADMIN_UP_NOTICE_PATH, "userId", userId, "messageId", messageId);
    }

    /** type: what the wallet is asked for (0 balance and totals, 1 withdrawal account). */
    public static Observable<ResultData<JsonObject>> getWallet(String userId, int userRole, int type) {
        // fetchBalance and getAccountInfo send this same request.
        return raw(ApiPaths.WALLET_PATH, "userId", userId, "userRole", userRole, "type", type);
    }

    public static Observable<ResultData<JsonObject>> fetchBalance(String userId, int userRole, int type) {
        return getWallet(userId, userRole, type);
    }

    public static Observable<ResultData<JsonObject>> getAccountInfo(String userId, int userRole, int type) {
        return getWallet(userId, userRole, type);
    }

    /** startTime and endTime in milliseconds, 0 for no limit. */
    public static Observable<ResultData<ArrayList<Bill>>> getBills(String userId, int userRole, long startTime, long endTime, int page) {
        // Times are longs sent as JSON numbers, so 0 goes out as 0 rather than as a missing field.
        return io(api().getBills(key(ApiPaths.DRIVER_FINANCE_DETAILS_PATH, "userId", userId, "userRole", userRole,
                "startTime", startTime, "endTime", endTime, "page", page)));
    }

    public static Observable<ResultData<ArrayList<RechargeRecord>>> getRechargeRecords(String userId, int page) {
        return io(api().getRechargeRecords(key(ApiPaths.RECHARGE_RECORD_PATH, "userId", userId, "page", page)));
    }

    public static Observable<ResultData<ArrayList<WithdrawalsRecord>>> getWithdrawalsRecords(String userId, int page) {
        return io(api().getWithdrawalsRecords(key(ApiPaths.WITHDRAW_RECORD_PATH, "userId", userId, "page", page)));
    }

    public static Observable<ResultData<JsonObject>> applyWithdraw(String userId, String accountName, String userPhone,
                                                               double money, String cardNumber) {
        // money goes out as a number. No minimum or balance check happens here.
        return raw(ApiPaths.APPLY_WITHDRAWALS_PATH, "userId", userId, "accountName", accountName, "userPhone", userPhone,
                "money", money, "cardNumber", cardNumber);
    }

    public static Observable<ResultData<JsonObject>> createRecharge(String userId, double money) {
        return raw(ApiPaths.RECHARGE_HANDLE_PATH, "userId", userId, "money", money);
    }

    /** payType 0 Alipay, 1 WeChat, 2 shuttle bus, 3 driver pays for the user. */
    public static Observable<ResultData<PayInfo>> createPayOrder(int payType, String orderNum, String subject, String body, double money) {
        // pay, payOrder and payShuttleBus send this same request. Only payType tells the server
        // which payment to set up.
        return io(api().getPayInfo(key(ApiPaths.PAY_INFO_PATH, "payType", payType, "orderNum", orderNum,
                "subject", subject, "body", body, "money", money)));
    }

    public static Observable<ResultData<PayInfo>> pay(int payType, String orderNum, String subject, String body, double money) {
        return createPayOrder(payType, orderNum, subject, body, money);
    }

    public static Observable<ResultData<PayInfo>> payOrder(int payType, String orderNum, String subject, String body, double money) {
        return createPayOrder(payType, orderNum, subject, body, money);
    }

    public static Observable<ResultData<PayInfo>> payShuttleBus(int payType, String orderNum, String subject, String body, double money) {
        return createPayOrder(payType, orderNum, subject, body, money);
    }

    /** start and end are "lon,lat". */
    public static Observable<ResultData<JsonObject>> getDesignatedPrice(String userId, String start, String end) {
        return raw(ApiPaths.CALC_GENERATION_COST_PATH, "userId", userId, "start", start, "end", end);
    }

    public static Observable<ResultData<JsonObject>> submitDesignatedOrder(String userId, String customerName, String customerPhone,
                                                                       String start, String end, double price,
                                                                       String startAddress, String endAddress) {
        return raw(ApiPaths.GENERATION_DRIVER_ORDER_PATH, "userId", userId, "customerName", customerName,
                "customerPhone", customerPhone, "start", start, "end", end, "price", price,
                "startAddress", startAddress, "endAddress", endAddress);
    }

    /** start and end are "lon,lat". */
    public static Observable<ResultData<JsonObject>> getFare(String userId, String start, String end) {
        // Same field layout as getDesignatedPrice, sent to the bus fare path.
        return raw(ApiPaths.CALC_BUS_COST_PATH, "userId", userId, "start", start, "end", end);
    }

    public static Observable<ResultData<JsonObject>> submitOrder(String userId, String userPhone, double startLon, double startLat,
                                                             double endLon, double endLat, double fare,
                                                             String startAddress, String endAddress) {
        // Unlike getFare, the points go as separate numbers, longitude first, not as "lon,lat"
        // strings.
        return raw(ApiPaths.CALL_BUS_PATH, "userId", userId, "userPhone", userPhone, "startLon", startLon,
                "startLat", startLat, "endLon", endLon, "endLat", endLat, "fare", fare,
                "startAddress", startAddress, "endAddress", endAddress);
    }

    /** The callers pass KApplication.longitude, KApplication.latitude, which hold latitude, longitude. */
    public static Observable<ResultData<ArrayList<DesignatedDriver>>> getDesignatedDrivers(double lat, double lon, int page) {
        return io(api().getDesignatedDrivers(key(ApiPaths.BUS_DRIVER_LIST_PATH, "lat", lat, "lon", lon, "page", page)));
    }

    /** The caller passes KApplication.latitude, KApplication.longitude, which hold longitude, latitude. */
    public static Observable<ResultData<ArrayList<DesignatedDriver>>> getShuttleList(String userId, double lon, double lat) {
        return io(api().getDesignatedDriverList(key(ApiPaths.BUS_MEET_ORDER_LIST_PATH, "userId", userId, "lon", lon, "lat", lat)));
    }

    /** The caller passes KApplication.longitude, KApplication.latitude, which hold latitude, longitude. */
    public static Observable<ResultData<JsonObject>> pickUpDriver(String userId, String orderNum, double lat, double lon) {
        return raw(ApiPaths.BUS_MEET_PATH, "userId", userId, "orderNum", orderNum, "lat", lat, "lon", lon);
    }

    public static Observable<ResultData<JsonObject>> settleShuttleOrder(String userId, String orderNum) {
        return raw(ApiPaths.BUS_DRIVER_COMPLETE_PATH, "userId", userId, "orderNum", orderNum);
    }

    /**
     * Uploads run on the caller's thread and emit the file's URL there, so that a flatMap over
     * several files collects the URLs in the order of the files.
     */
    public static Observable<String> uploadImage(Context context, File file) {
        return upload(file);
    }

    public static Observable<String> uploadFile(Context context, File file) {
        // Sends the same request as uploadImage.
        return upload(file);
    }

    private static Observable<String> upload(File file) {
        // Every file goes as application/octet-stream, whatever its type, under the form field
        // "file".
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // Unlike every other request here, this one is not wrapped in io(). The key carries only
        // the server path.
        return api().upload(key(UPLOAD_PATH), part).flatMap(new Func1<ResultData<String>, Observable<String>>() {
            @Override
            public Observable<String> call(ResultData<String> result) {
                // Any non-zero code becomes an ApiException with the server's code and message. In
                // a flatMap over several files, this ends the chain at the first failure.
                if (result.getResult_code() != 0) {
                    return Observable.error(new ApiException(result.getResult_code(), result.getMessage()));
                }
                // With code 0 the URL is emitted as is. A missing data field emits null.
                return Observable.just(result.getData());
            }
        });
    }
}
