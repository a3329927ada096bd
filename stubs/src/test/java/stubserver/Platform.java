// Stand-in for the platform's backend (a server that commands other machines): in-memory accounts, orders and wallet.
package stubserver;

import com.dralalia.xldutils.utils.EncryptUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The platform's state and its rules. Every REST path of the app lands in {@link #handle}; the
 * push side calls the on* methods. All state is guarded by this object's lock.
 */
public class Platform {

    /** Kinds of passenger order made by {@link #createPassengerOrder}. */
    public static final int LIVE = 0;
    public static final int CARPOOL = 1;
    public static final int BOOKING = 2;

    /** Fare: the start price covers the first START_KM kilometres, then PER_KM each. */
    static final double START_MONEY = 10;
    static final double START_KM = 3;
    static final double PER_KM = 2.5;
    /** The platform's share of a fare paid in cash. */
    static final double SERVICE_RATE = 0.1;

    static final String[] LIVE_PUSH = {"SPE_DRIVER_PLUSH", "EXP_DRIVER_PLUSH", "GD_PLUSH", "WASH_DRIVER_PLUSH_ORDER", "TAXI_DRIVER_PLUSH"};
    static final int[] LIVE_ORDER_TYPE = {2, 0, 3, 4, 6};
    static final String[] BOOKING_PUSH = {"SPE_DRIVER_MARK", "EXP_DRIVER_MARK", "GD_PLUSH_MARK", null, "TAXI_DRIVER_MARK"};

    static class Reply {
        int code;
        String message;
        JsonElement data;

        Reply(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static class Account {
        String id;
        String phone;
        String password;
        String name;
        int role;
        int auditStatus;
        String headUrl = "";
        JsonObject info = new JsonObject();
        double balance;
        boolean onDuty;
        boolean locked;
        double lat;
        double lon;
        List<JsonObject> comments = new ArrayList<>();
        List<JsonObject> withdrawals = new ArrayList<>();
        List<JsonObject> recharges = new ArrayList<>();
        List<JsonObject> bills = new ArrayList<>();
        List<JsonObject> messages = new ArrayList<>();
    }

    static class Ride {
        String id;
        String ordernum;
        int role;
        int kind;
        boolean shuttle;
        String userId;
        String uname;
        String phone;
        double startLat;
        double startLon;
        double endLat;
        double endLon;
        String startAdd;
        String endAdd;
        long addTime;
        long travelTime;
        /** 0 waiting, 10 booked, 1 driver coming, 2 arrived, 3 billing, 4 billed, 5 unpaid, 6 paid, 7 rated, 8 cancelled;
         *  a shuttle ride: 0 waiting, 1 met, 2 delivered unpaid, 3 paid, 4 cancelled. */
        int state;
        String driverId;
        boolean hidden;
        /** Paid to the driver in cash; the driver then owes the platform its service fee until feePaid. */
        boolean cash;
        boolean feePaid;
        long billingStart;
        /** When billing ended: the trip's duration, kept apart from travelTime (a booking's time). */
        long billingEnd;
        /** When the driver arrived at the pickup: the wait counts from then. */
        long arriveTime;
        double km;
        double lastLat;
        double lastLon;
        double mileageMoney;
        double seeMoney;
        double otherMoney;
        double serverMoney;
        double totalMoney;
        String remark;
        /** 1 while the driver may still rate the passenger. */
        int isEvaluate = 1;
        float score;
        String content;
    }

    final JsonObject data;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Ride> rides = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> complaints = new ArrayList<>();
    final Random random = new Random();
    int nextId = 1000;
    PushHub push;

    Platform() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs", "platform-data.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------- the other side of the platform

    synchronized String createAccount(String phone, String password, String name, int role) {
        Account a = newAccount(phone, EncryptUtils.encrypt(password), name, role);
        a.auditStatus = 1;
        return a.id;
    }

    synchronized void audit(String phone, int status) {
        Account a = byPhone(phone);
        a.auditStatus = status;
        message(a, "审核结果", status == 1 ? "您的司机资料已审核通过" : "您的司机资料审核未通过，请重新提交");
    }

    synchronized void lock(String phone) {
        byPhone(phone).locked = true;
    }

    synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized String createPassengerOrder(int role, int kind, double startLat, double startLon,
                                             double endLat, double endLon, String startAdd, String endAdd) {
        Ride r = newRide(role, kind, startLat, startLon, endLat, endLon, startAdd, endAdd);
        r.userId = "u" + (++nextId);
        r.uname = "乘客" + nextId;
        r.phone = "139" + String.format("%08d", nextId);
        String method = kind == BOOKING ? BOOKING_PUSH[role] : LIVE_PUSH[role];
        for (Account a : accounts.values()) {
            if (a.role == role && a.onDuty && method != null) {
                // A carpool passenger is matched to the first driver already carrying one (the trip screen takes it in).
                if (kind == CARPOOL && r.driverId == null && !activeRides(a.id).isEmpty() && activeRides(a.id).get(0).kind == CARPOOL) {
                    r.driverId = a.id;
                    r.state = 1;
                }
                push.send(a.id, method, 0, "SUCCESS", drivingOrder(r, a));
            }
        }
        return r.ordernum;
    }

    synchronized String lastOrderNum() {
        String last = null;
        for (String ordernum : rides.keySet()) {
            last = ordernum;
        }
        return last;
    }

    synchronized void cancelAsPassenger(String ordernum) {
        Ride r = rides.get(ordernum);
        if (r.state >= 3 && r.state != 10) {
            throw new IllegalStateException("the trip has begun: " + ordernum);
        }
        r.state = 8;
        if (r.driverId != null) {
            push.send(r.driverId, "GU_PUSH_CANCEL_ORDER", 0, "用户已取消订单", drivingOrder(r));
        }
    }

    synchronized void passengerPays(String ordernum) {
        Ride r = rides.get(ordernum);
        r.state = 6;
        Account a = accounts.get(r.driverId);
        a.balance += r.totalMoney;
        bill(a, 1, r.totalMoney);
    }

    synchronized void rechargePaid(String userId, double money) {
        Account a = accounts.get(userId);
        a.balance += money;
        a.recharges.add(0, obj("money", money, "applyTime", System.currentTimeMillis(), "type", 1));
        bill(a, 1, money);
    }

    synchronized void passengerPaysCash(String ordernum) {
        Ride r = rides.get(ordernum);
        r.state = 6;
        r.cash = true;
        r.serverMoney = round(r.totalMoney * SERVICE_RATE);
    }

    synchronized void passengerRates(String ordernum, float score, String content) {
        accounts.get(rides.get(ordernum).driverId).comments.add(0, obj("timeStr", now(), "content", content, "score", score));
    }

    // ---------------------------------------------------------------- push side

    synchronized void onLocation(String id, double lon, double lat) {
        Account a = accounts.get(id);
        if (a == null) {
            return;
        }
        a.lon = lon;
        a.lat = lat;
        for (Ride r : rides.values()) {
            if (id.equals(r.driverId) && r.state == 3) {
                drive(r, lat, lon);
            }
        }
    }

    /** Live fare of a billing order: distance driven, fare so far, seconds since billing began. */
    synchronized JsonObject onFareRequest(String ordernum, double lon, double lat) {
        Ride r = rides.get(ordernum);
        if (r == null) {
            return new JsonObject();
        }
        if (r.state == 3) {
            drive(r, lat, lon);
        }
        return obj("ordernum", ordernum, "distance", round(r.km), "paymoney", fare(r.km), "travelTime", travelSeconds(r));
    }

    synchronized JsonObject onTravelTime(String ordernum) {
        Ride r = rides.get(ordernum);
        return obj("ordernum", ordernum, "travelTime", r == null ? 0 : travelSeconds(r));
    }

    /** On-duty drivers with a known position, other than the asker. */
    synchronized JsonArray nearbyDrivers(String id) {
        JsonArray list = new JsonArray();
        for (Account a : accounts.values()) {
            if (a.onDuty && !a.id.equals(id) && (a.lat != 0 || a.lon != 0)) {
                list.add(obj("lat", a.lat, "lon", a.lon));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- REST

    synchronized Reply handle(String path, JsonObject q) {
        switch (path) {
            case "app/smscode/sendCodeSms":
                return sendCode(s(q, "phone"), i(q, "type"));
            case "app/smscode/checkSms": {
                String code = smsCodes.get(s(q, "phone"));
                if (code == null || !code.equals(s(q, "code"))) {
                    return fail(1, "验证码错误");
                }
                return ok("验证成功", new JsonObject());
            }
            case "app/driver/register":
                return register(q);
            case "app/driver/taxiRegister":
                return taxiRegister(q);
            case "app/driver/login":
                return login(s(q, "phone"), s(q, "password"));
            case "app/driver/password.forgot": {
                Account a = byPhone(s(q, "phone"));
                if (a == null) {
                    return fail(1, "该手机号未注册");
                }
                a.password = s(q, "password");
                return ok("密码已重置", new JsonObject());
            }
            case "app/driver/update.password": {
                Account a = accounts.get(s(q, "userId"));
                if (!a.password.equals(s(q, "oldPassword"))) {
                    return fail(1, "原密码错误");
                }
                a.password = s(q, "newPassword");
                return ok("密码修改成功", new JsonObject());
            }
            case "app/driver/update.phone": {
                if (byPhone(s(q, "newPhone")) != null) {
                    return fail(1, "该手机号已被使用");
                }
                Account a = byPhone(s(q, "oldPhone"));
                if (a == null) {
                    return fail(1, "原手机号未注册");
                }
                a.phone = s(q, "newPhone");
                return ok("手机号修改成功", new JsonObject());
            }
            case "app/driver/updateDriver": {
                Account a = accounts.get(s(q, "id"));
                merge(a.info, s(q, "driver"));
                a.role = i(q, "role");
                a.auditStatus = 0;
                return ok("资料已重新提交", new JsonObject());
            }
            case "app/driver/update.head":
                accounts.get(s(q, "userId")).headUrl = s(q, "url");
                return ok("头像已更新", new JsonObject());
            case "app/driver/personal.center":
                return ok("", userInfo(accounts.get(s(q, "userId")), i(q, "page")));
            case "app/homepage/driver.home.info":
                return ok("", homeInfo(accounts.get(s(q, "userId"))));
            case "app/homepage/getStartPage": {
                return ok("", obj("imgUrl", data.get("launcherImage").getAsString()));
            }
            case "app/cartype/getTypeList":
                return ok("", data.get("carTypes"));
            case "app/driver/getTaxiC":
                return ok("", data.get("taxiCompanies"));

            case "app/express/work/start":
            case "app/gendriver/start.work":
            case "app/expert/driver/start":
            case "app/wash/start":
            case "app/taxi/work/start":
                return startWork(accounts.get(s(q, "userId")), d(q, "lat"), d(q, "lon"));
            case "app/express/work/stop":
            case "app/gendriver/stop.work":
            case "app/expert/driver/stop":
            case "app/wash/stop":
            case "app/taxi/work/stop": {
                Account a = accounts.get(s(q, "userId"));
                if (activeRides(a.id).size() > 0) {
                    return fail(1, "您还有进行中的订单，无法下班");
                }
                a.onDuty = false;
                return ok("下班成功", new JsonObject());
            }

            case "app/gendriver/rob.order":
            case "app/expert/driver/rob":
            case "app/express/driver/robOrder":
            case "app/exprescarpu/robOrder":
            case "app/wash/driver/robOrder":
            case "app/taxicarpu/robOrder":
            case "app/markOrderD/robMarkOrder":
            case "app/genMarkDriver/robGenMarkOrder":
            case "app/speMarkDriver/robSpeMarkOrder":
            case "app/taxiMarkDriver/robMarkTaxi":
                return rob(rides.get(s(q, "orderNum")), accounts.get(s(q, "userId")));
            case "app/gendriver/arrive.address":
            case "app/expert/driver/arrive":
            case "app/exprescarpu/arrive":
            case "app/wash/driver/arrive":
            case "app/taxicarpu/arrive":
            case "app/express/driver/arrive":
                return step(q, 1, 2, "已到达乘客上车点");
            case "app/gendriver/start.for.you":
            case "app/expert/driver/startBilling":
            case "app/exprescarpu/startcharg":
            case "app/wash/driver/start":
            case "app/taxicarpu/startcharg":
            case "app/express/driver/startServer":
                return startBilling(q);
            case "app/gendriver/end.billing":
            case "app/expert/driver/stopBilling":
            case "app/exprescarpu/endcharg":
            case "app/wash/driver/stop":
            case "app/taxicarpu/endcharg":
            case "app/express/driver/endServer":
                return stopBilling(q, path.equals("app/wash/driver/stop") || path.equals("app/express/driver/endServer"));
            case "app/gendriver/confirm.cost":
            case "app/expert/driver/confirm":
            case "app/exprescarpu/confirmCost":
            case "app/taxicarpu/confirmCost":
                return confirmCost(q);
            case "app/generation/cancelOrder":
            case "app/expert/cancelOrder":
            case "app/wash/cancel":
            case "app/taxicarpu/cancel":
            case "app/express/cancel":
            case "app/speMarkUser/canlMarkOrder":
            case "app/markOrderU/canlMarkOrder":
            case "app/genMarkUser/canlMarkOrder":
            case "app/taxiMarkUser/canlMarkOrder":
            case "app/shuttle/user/cancelOrder":
                return cancel(rides.get(s(q, "orderNum")));
            case "app/markOrderD/completeMarkOrder": {
                Ride r = byId(s(q, "orderId"));
                if (r.state != 8 && r.state < 5) {
                    return fail(1, "订单尚未完成，不能删除");
                }
                r.hidden = true;
                return ok("订单已删除", new JsonObject());
            }
            case "app/markOrderD/startMarkOrder": {
                Ride r = rides.get(s(q, "orderNum"));
                if (r == null || r.state != 10 || !r.driverId.equals(s(q, "userId"))) {
                    return fail(1, "订单状态已改变");
                }
                r.state = 1;
                return ok("行程已开始", drivingOrder(r));
            }
            case "app/homepage/pullPageData":
                return currentRides(accounts.get(s(q, "userId")), i(q, "type"));
            case "app/markOrderD/getMarkOrder":
                return ok("", orderList(s(q, "userId"), 10, i(q, "page")));
            case "app/homepage/orderList":
                return ok("", orderList(s(q, "userId"), i(q, "type") == 1 ? 5 : -1, i(q, "page")));
            case "app/homepage/orderInfo":
                return ok("", orderInfo(byId(s(q, "orderId"))));
            case "app/evaluate/addDriverEvaluate": {
                Ride r = byId(s(q, "orderId"));
                r.isEvaluate = 0;
                r.score = i(q, "score");
                r.content = s(q, "content");
                if (r.state == 6) {
                    r.state = 7;
                }
                return ok("评价成功", new JsonObject());
            }

            case "app/driver/meWallet": {
                Account a = accounts.get(s(q, "userId"));
                double see = 0;
                for (Ride r : rides.values()) {
                    if (a.id.equals(r.driverId) && r.state >= 6 && r.state <= 7) {
                        see += r.seeMoney;
                    }
                }
                return ok("", obj("balance", a.balance, "totalSeeMoney", see));
            }
            case "app/recharge/rechargeHandle": {
                // The payment stand-ins never pay, so only StubServer.rechargePaid brings a recharge to the balance and the records.
                return ok("", obj("outTradeNo", "R" + System.currentTimeMillis() + (++nextId)));
            }
            case "app/pay/getPayInfo":
                return i(q, "payType") == 3 ? payFee(q) : i(q, "payType") == 2 ? payShuttle(q) : ok("", payInfo(q));
            case "app/recharge/getRechargeRecord":
                return ok("", page(accounts.get(s(q, "userId")).recharges, i(q, "page")));
            case "app/withdrawals/applyWithdrawals": {
                Account a = accounts.get(s(q, "userId"));
                double money = d(q, "money");
                if (money <= 0 || money > a.balance) {
                    return fail(1, "余额不足");
                }
                a.balance -= money;
                a.withdrawals.add(0, obj("money", money, "applyTime", System.currentTimeMillis(), "type", 2, "state", 0,
                        "accountName", s(q, "accountName"), "cardNumber", s(q, "cardNumber")));
                bill(a, 2, money);
                return ok("提现申请已提交", new JsonObject());
            }
            case "app/withdrawals/getWithdRecord":
                return ok("", page(accounts.get(s(q, "userId")).withdrawals, i(q, "page")));
            case "app/dfinacial/driverFinaDetails":
                return ok("", bills(accounts.get(s(q, "userId")), l(q, "startTime"), l(q, "endTime"), i(q, "page")));

            case "admin/notice/getNotice":
                return ok("", messages(s(q, "userId"), "notice", i(q, "page")));
            case "app/message/getMessList":
                return ok("", messages(s(q, "userId"), "system", i(q, "page")));
            case "admin/notice/upNoticeMsg":
                for (JsonObject m : accounts.get(s(q, "userId")).messages) {
                    if (m.get("id").getAsString().equals(s(q, "messageId"))) {
                        m.addProperty("isRead", 1);
                    }
                }
                return ok("", new JsonObject());
            case "app/feedback/addFeedBack":
                feedback.add(q);
                return ok("感谢您的反馈", new JsonObject());
            case "app/complaint/addComplaint":
                complaints.add(q);
                return ok("投诉已提交", new JsonObject());

            case "app/generation/calcGeneractionCost": {
                return ok("", obj("orderMoney", fare(km(s(q, "start"), s(q, "end")))));
            }
            case "app/gendriver/driverOrder":
                return designatedOrder(q);
            case "app/shuttle/user/calcBusCost": {
                return ok("", obj("paymoney", fare(km(s(q, "start"), s(q, "end")))));
            }
            case "app/shuttle/user/callBus":
                return callBus(q);
            case "app/shuttle/driver/driverList":
                return ok("", shuttles(null, d(q, "lat"), d(q, "lon")));
            case "app/shuttle/driver/meetHet": {
                Ride r = rides.get(s(q, "orderNum"));
                if (r.state != 0) {
                    return fail(2, "该订单已被接走");
                }
                r.driverId = s(q, "userId");
                r.state = 1;
                Account d = accounts.get(r.driverId);
                JsonObject card = userInfo(d, 1);
                push.send(r.userId, "SU_PUSH_DRIVER_INFO", 0, "SUCCESS", obj("driverId", d.id, "name", d.name,
                        "url", d.headUrl, "phone", d.phone, "carNumber", infoString(d, "carnum"), "lat", d.lat, "lon", d.lon,
                        "carName", s(card, "carName"), "count", i(card, "orderNum"), "score", d(card, "score")));
                return ok("接单成功", new JsonObject());
            }
            case "app/shuttle/driver/arrive":
                push.send(rides.get(s(q, "orderNum")).userId, "SU_PUSH_ARRIVE_ADDR", 0, "SUCCESS", new JsonObject());
                return ok("已到达", new JsonObject());
            case "app/shuttle/driver/receive": {
                Ride r = rides.get(s(q, "orderNum"));
                double km = km(r.startLat, r.startLon, r.endLat, r.endLon);
                push.send(r.userId, "SU_PUSH_SERVER_CENT", 0, "SUCCESS", obj("totalDistance", Math.round(km * 1000), "totalDuration", Math.round(km * 120)));
                return ok("已接到乘客", new JsonObject());
            }
            case "app/shuttle/driver/meetOrderList": {
                Account a = accounts.get(s(q, "userId"));
                return ok("", shuttles(a.id, d(q, "lat"), d(q, "lon")));
            }
            case "app/shuttle/driver/complete": {
                Ride r = rides.get(s(q, "orderNum"));
                if (r == null || r.state != 1 || !r.driverId.equals(s(q, "userId"))) {
                    return fail(1, "订单状态已改变");
                }
                r.state = 2;
                push.send(r.userId, "SU_PUSH_PAYMENT", 0, "SUCCESS", obj("payMoney", r.totalMoney, "ordernum", r.ordernum));
                return ok("已送达", obj("seeMoney", r.totalMoney, "ordernum", r.ordernum));
            }
            default:
                return fail(404, "unknown path " + path);
        }
    }

    // ---------------------------------------------------------------- accounts

    Account newAccount(String phone, String password, String name, int role) {
        Account a = new Account();
        a.id = String.valueOf(++nextId);
        a.phone = phone;
        a.password = password;
        a.name = name;
        a.role = role;
        accounts.put(a.id, a);
        for (JsonElement n : data.getAsJsonArray("notices")) {
            JsonObject m = n.getAsJsonObject();
            a.messages.add(obj("id", String.valueOf(++nextId), "kind", "notice", "title", s(m, "title"),
                    "content", s(m, "content"), "mark", s(m, "mark"), "url", s(m, "url"), "time", now(), "isRead", 0));
        }
        return a;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** type: 0 register, 1 forgotten password, 2 new phone to bind. */
    Reply sendCode(String phone, int type) {
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号");
        }
        boolean known = byPhone(phone) != null;
        if ((type == 0 || type == 2) && known) {
            return fail(1, "该手机号已注册");
        }
        if (type == 1 && !known) {
            return fail(1, "该手机号未注册");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送", new JsonObject());
    }

    Reply register(JsonObject q) {
        if (byPhone(s(q, "phone")) != null) {
            return fail(1, "该手机号已注册");
        }
        Account a = newAccount(s(q, "phone"), s(q, "password"), s(q, "name"), i(q, "role"));
        merge(a.info, s(q, "driver"));
        return ok("注册成功，等待审核", obj("id", a.id));
    }

    Reply taxiRegister(JsonObject q) {
        if (byPhone(s(q, "phone")) != null) {
            return fail(1, "该手机号已注册");
        }
        Account a = newAccount(s(q, "phone"), s(q, "password"), s(q, "name"), 4);
        a.info.addProperty("cardnum", s(q, "idCard"));
        a.info.addProperty("carnum", s(q, "carNumber"));
        a.info.addProperty("taxiCompanyId", s(q, "taxiCompanyId"));
        a.info.addProperty("serviceNumber", s(q, "serviceNumber"));
        // under the names the other roles' registrations use
        a.info.addProperty("sex", i(q, "sex"));
        a.info.addProperty("drivage", l(q, "licenseDate"));
        a.info.addProperty("travel", s(q, "businessLicense"));
        a.info.addProperty("drive", s(q, "driverLicence"));
        a.info.addProperty("supervisionCard", s(q, "supervisionCard"));
        a.info.addProperty("peoplecar", s(q, "peopleCar"));
        return ok("注册成功，等待审核", obj("id", a.id));
    }

    Reply login(String phone, String password) {
        Account a = byPhone(phone);
        if (a == null || !a.password.equals(password)) {
            return fail(1, "手机号或密码错误");
        }
        return ok("登录成功", obj("id", a.id, "phone", a.phone, "role", a.role, "auditStatus", a.auditStatus, "name", a.name));
    }

    Reply startWork(Account a, double lat, double lon) {
        if (a.auditStatus != 1) {
            return fail(1, "您的资料尚未审核通过");
        }
        a.onDuty = true;
        a.lat = lat;
        a.lon = lon;
        return ok("上班成功", new JsonObject());
    }

    JsonObject homeInfo(Account a) {
        int count = 0;
        int cancelled = 0;
        double money = 0;
        double score = 0;
        int rated = 0;
        for (Ride r : rides.values()) {
            if (a.id.equals(r.driverId)) {
                count++;
                if (r.state == 8) {
                    cancelled++;
                }
                if (r.state == 6 || r.state == 7) {
                    money += r.totalMoney;
                }
            }
        }
        for (JsonObject c : a.comments) {
            score += c.get("score").getAsFloat();
            rated++;
        }
        List<Ride> active = activeRides(a.id);
        int online = 2;
        if (a.onDuty) {
            online = active.isEmpty() ? 0 : (active.get(0).kind == CARPOOL ? 3 : 1);
        }
        return obj("orderTotalCount", count, "orderTotalMoney", money, "rankingList", ranking(a),
                "score", String.format("%.1f", rated == 0 ? 5.0 : score / rated),
                "orderCancelScale", count == 0 ? "0%" : (cancelled * 100 / count) + "%",
                "currentTime", System.currentTimeMillis(), "onlinestate", online,
                "orderState", active.isEmpty() ? -1 : active.get(0).state, "isworkcar", a.onDuty ? 1 : 0,
                "typeId", typeId(a), "islock", a.locked ? 0 : 1, "servicePhone", data.get("servicePhone").getAsString());
    }

    /** The rides the driver took, less the cancelled ones. */
    int orders(Account a) {
        int count = 0;
        for (Ride r : rides.values()) {
            if (a.id.equals(r.driverId) && r.state != (r.shuttle ? 4 : 8)) {
                count++;
            }
        }
        return count;
    }

    /** 1 + the drivers of the platform who took more rides. */
    int ranking(Account a) {
        int rank = 1;
        for (Account o : accounts.values()) {
            if (orders(o) > orders(a)) {
                rank++;
            }
        }
        return rank;
    }

    JsonObject userInfo(Account a, int page) {
        int count = orders(a);
        String carName = "";
        for (JsonElement t : data.getAsJsonArray("carTypes")) {
            if (t.getAsJsonObject().get("typeId").getAsString().equals(infoString(a, "cartypeld"))) {
                carName = t.getAsJsonObject().get("brandName").getAsString() + t.getAsJsonObject().get("typeName").getAsString();
            }
        }
        JsonObject o = obj("headUrl", a.headUrl, "name", a.name, "score", homeInfo(a).get("score").getAsString(),
                "orderNum", count, "ranking", ranking(a), "carNum", infoString(a, "carnum"), "carName", carName,
                "cardNum", infoString(a, a.role == 3 ? "meraddress" : "cardnum"));
        o.add("commentList", page(a.comments, page));
        return o;
    }

    /** The vehicle class: the special car's typeId, else the car type, else -1. */
    static int typeId(Account a) {
        String t = infoString(a, a.info.has("typeId") ? "typeId" : "cartypeld");
        return t.isEmpty() ? -1 : Integer.parseInt(t);
    }

    static String infoString(Account a, String key) {
        return a.info.has(key) ? a.info.get(key).getAsString() : "";
    }

    void message(Account a, String title, String content) {
        a.messages.add(0, obj("id", String.valueOf(++nextId), "kind", "system", "title", title, "content", content,
                "mark", "", "url", "", "time", now(), "isRead", 0));
    }

    JsonArray messages(String userId, String kind, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : accounts.get(userId).messages) {
            if (m.get("kind").getAsString().equals(kind)) {
                list.add(m);
            }
        }
        return page(list, page);
    }

    void bill(Account a, int type, double money) {
        a.bills.add(0, obj("time", now(), "millis", System.currentTimeMillis(), "type", type, "money", money));
    }

    JsonArray bills(Account a, long start, long end, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : a.bills) {
            long t = b.get("millis").getAsLong();
            // end is the start of the last day the driver picked: the whole day counts
            if ((start == 0 || t >= start) && (end == 0 || t < end + 86400000L)) {
                list.add(b);
            }
        }
        return page(list, page);
    }

    JsonObject payInfo(JsonObject q) {
        // The payment stand-ins never pay, so nothing here changes a balance or an order.
        String no = s(q, "orderNum");
        return obj("orderInfo", "out_trade_no=\"" + no + "\"&subject=\"" + s(q, "subject") + "\"&total_fee=\"" + d(q, "money") + "\"",
                "appid", "stub-app", "partnerid", "stub-partner", "prepayid", "prepay-" + no,
                "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Integer.toHexString(no.hashCode()));
    }

    /** payType 3: the driver pays a cash order's service fee from the balance. */
    Reply payFee(JsonObject q) {
        Ride r = rides.get(s(q, "orderNum"));
        Account a = accounts.get(r.driverId);
        if (a.balance < r.serverMoney) {
            return fail(1, "余额不足，请先充值");
        }
        a.balance -= r.serverMoney;
        bill(a, 2, r.serverMoney);
        r.feePaid = true;
        return ok("支付成功", payInfo(q));
    }

    /** payType 2: the caller pays a delivered shuttle ride's fare from the balance to the shuttle driver. */
    Reply payShuttle(JsonObject q) {
        Ride r = rides.get(s(q, "orderNum"));
        if (r == null || r.state != 2) {
            return fail(1, "订单状态已改变");
        }
        Account a = accounts.get(r.userId);
        if (a.balance < r.totalMoney) {
            return fail(1, "余额不足，请先充值");
        }
        a.balance -= r.totalMoney;
        bill(a, 2, r.totalMoney);
        Account d = accounts.get(r.driverId);
        d.balance += r.totalMoney;
        bill(d, 1, r.totalMoney);
        r.state = 3;
        return ok("支付成功", payInfo(q));
    }

    // ---------------------------------------------------------------- orders

    Ride newRide(int role, int kind, double startLat, double startLon, double endLat, double endLon,
                 String startAdd, String endAdd) {
        Ride r = new Ride();
        r.id = String.valueOf(++nextId);
        r.ordernum = "D" + System.currentTimeMillis() + nextId;
        r.role = role;
        r.kind = kind;
        r.startLat = startLat;
        r.startLon = startLon;
        r.endLat = endLat;
        r.endLon = endLon;
        r.startAdd = startAdd;
        r.endAdd = endAdd;
        r.addTime = System.currentTimeMillis();
        r.travelTime = kind == BOOKING ? r.addTime + 3600000L : 0;
        rides.put(r.ordernum, r);
        return r;
    }

    Ride byId(String orderId) {
        for (Ride r : rides.values()) {
            if (r.id.equals(orderId)) {
                return r;
            }
        }
        return null;
    }

    List<Ride> activeRides(String driverId) {
        List<Ride> list = new ArrayList<>();
        for (Ride r : rides.values()) {
            if (driverId.equals(r.driverId) && !r.shuttle && r.state >= 1 && r.state <= 4) {
                list.add(r);
            }
        }
        return list;
    }

    Reply rob(Ride r, Account a) {
        if (r == null || r.state != 0) {
            return fail(2, "订单已被其他司机抢走");
        }
        if (activeRides(a.id).size() > 0 && r.kind != CARPOOL) {
            return fail(1, "您还有进行中的订单");
        }
        r.driverId = a.id;
        r.state = r.kind == BOOKING ? 10 : 1;
        JsonObject o = drivingOrder(r);
        return ok("抢单成功", o);
    }

    Reply step(JsonObject q, int from, int to, String msg) {
        Ride r = rides.get(s(q, "orderNum"));
        if (r == null || r.state != from || !r.driverId.equals(s(q, "userId"))) {
            return fail(1, "订单状态已改变");
        }
        r.state = to;
        if (to == 2) {
            r.arriveTime = System.currentTimeMillis();
        }
        return ok(msg, new JsonObject());
    }

    Reply startBilling(JsonObject q) {
        Reply reply = step(q, 2, 3, "开始计费");
        if (reply.code == 0) {
            Ride r = rides.get(s(q, "orderNum"));
            Account a = accounts.get(r.driverId);
            r.billingStart = System.currentTimeMillis();
            r.km = 0;
            r.lastLat = a.lat;
            r.lastLon = a.lon;
            reply.data = obj("typeId", typeId(a));
        }
        return reply;
    }

    /** settled: the role has no confirm-cost step, so the order goes straight to awaiting payment. */
    Reply stopBilling(JsonObject q, boolean settled) {
        Ride r = rides.get(s(q, "orderNum"));
        if (r == null || r.state != 3 || !r.driverId.equals(s(q, "userId"))) {
            return fail(1, "订单状态已改变");
        }
        if (q.has("curLat")) {
            drive(r, d(q, "curLat"), d(q, "curLon"));
        }
        r.state = settled ? 5 : 4;
        r.billingEnd = System.currentTimeMillis();
        r.mileageMoney = round(Math.max(0, r.km - START_KM) * PER_KM);
        r.totalMoney = round(START_MONEY + r.mileageMoney);
        // seeMoney is the fare the app shows and confirms (SettlementOrderActivity, ChargeDetailActivity).
        r.seeMoney = r.totalMoney;
        return ok("结束计费", expense(r));
    }

    Reply confirmCost(JsonObject q) {
        Ride r = rides.get(s(q, "orderNum"));
        if (r == null || r.state != 4) {
            return fail(1, "订单状态已改变");
        }
        if (q.has("money")) {
            r.totalMoney = d(q, "money");
            r.seeMoney = r.totalMoney;
        } else {
            r.mileageMoney = d(q, "mileageMoney");
            r.seeMoney = d(q, "seeMoney");
            r.otherMoney = d(q, "otherMoney");
            r.remark = s(q, "remark");
            r.totalMoney = round(r.seeMoney + r.otherMoney);
        }
        r.state = 5;
        return ok("费用已确认，等待乘客支付", obj("ordernum", r.ordernum, "totalMoney", r.totalMoney));
    }

    Reply cancel(Ride r) {
        if (r == null || r.state >= 3 && r.state != 10) {
            return fail(1, "订单无法取消");
        }
        r.state = r.shuttle ? 4 : 8;
        return ok("订单已取消", new JsonObject());
    }

    Reply currentRides(Account a, int type) {
        List<Ride> active = activeRides(a.id);
        if (type == 1) {
            JsonArray list = new JsonArray();
            for (Ride r : active) {
                if (r.kind == CARPOOL) {
                    list.add(drivingOrder(r));
                }
            }
            return ok("", list);
        }
        if (active.isEmpty()) {
            return fail(1, "没有进行中的行程");
        }
        return ok("", drivingOrder(active.get(0)));
    }

    Reply designatedOrder(JsonObject q) {
        double[] start = point(s(q, "start"));
        double[] end = point(s(q, "end"));
        Ride r = newRide(2, LIVE, start[1], start[0], end[1], end[0], s(q, "startAddress"), s(q, "endAddress"));
        r.uname = s(q, "customerName");
        r.phone = s(q, "customerPhone");
        r.totalMoney = d(q, "price");
        r.seeMoney = r.totalMoney;
        r.userId = "";
        r.driverId = s(q, "userId");
        r.state = 1;
        return ok("下单成功", drivingOrder(r));
    }

    Reply callBus(JsonObject q) {
        Ride r = newRide(-1, LIVE, d(q, "startLat"), d(q, "startLon"), d(q, "endLat"), d(q, "endLon"),
                s(q, "startAddress"), s(q, "endAddress"));
        r.shuttle = true;
        r.userId = s(q, "userId");
        r.phone = s(q, "userPhone");
        r.uname = accounts.containsKey(r.userId) ? accounts.get(r.userId).name : "";
        r.totalMoney = d(q, "fare");
        return ok("已呼叫班车", obj("ordernum", r.ordernum));
    }

    /** Shuttle calls waiting (driverId null) or met by the driver. */
    JsonArray shuttles(String driverId, double lat, double lon) {
        JsonArray list = new JsonArray();
        for (Ride r : rides.values()) {
            boolean wanted = driverId == null ? r.state == 0 : driverId.equals(r.driverId) && r.state == 1;
            if (r.shuttle && wanted) {
                Account u = accounts.get(r.userId);
                list.add(obj("orderNum", r.ordernum, "userId", r.userId, "url", u == null ? "" : u.headUrl, "sex", u == null ? 0 : i(u.info, "sex"),
                        "distance", round(km(lat, lon, r.startLat, r.startLon)),
                        "startAddress", r.startAdd, "endAddress", r.endAdd, "name", r.uname, "phone", r.phone,
                        "endLat", r.endLat, "endLon", r.endLon));
            }
        }
        return list;
    }

    /** state -1 lists every order; 10 the booking ones in any state; 5 the unpaid ones and the shuttle rides the user called or drove. */
    JsonArray orderList(String userId, int state, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (Ride r : rides.values()) {
            if (r.shuttle && state == 5 ? userId.equals(r.userId) || userId.equals(r.driverId)
                    : userId.equals(r.driverId) && !r.hidden && (state == -1 || r.state == state || state == 10 && r.kind == BOOKING)) {
                list.add(0, order(r));
            }
        }
        return page(list, page);
    }

    JsonObject drivingOrder(Ride r) {
        return drivingOrder(r, accounts.get(r.driverId));
    }

    /** to: the driver it goes to; "kilometre" is from the driver's last position to the pickup (Main shows it as 距您约…). */
    JsonObject drivingOrder(Ride r, Account to) {
        int orderType = r.state == 10 || r.kind == BOOKING && r.state == 0 ? 10 : r.role >= 0 ? LIVE_ORDER_TYPE[r.role] : 5;
        return obj("ordernum", r.ordernum, "orderType", orderType, "otype", r.kind == CARPOOL ? 1 : 0,
                "startlat", r.startLat, "startlon", r.startLon, "endlat", r.endLat, "endlon", r.endLon,
                "startAdd", r.startAdd, "endAdd", r.endAdd, "sname", r.role == 3 ? r.endAdd : "", "uname", r.uname, "phone", r.phone, "headUrl", "",
                "userId", r.userId, "state", r.state, "kilometre", to == null ? 0 : round(km(to.lat, to.lon, r.startLat, r.startLon)),
                "distance", round(r.km), "paymoney", fare(r.km),
                "travelTime", orderType == 10 ? r.travelTime : travelSeconds(r), "startWaitTime", r.arriveTime,
                "startMoney", START_MONEY, "mileage", round(r.km), "mileageMoney", r.mileageMoney,
                "serverMoney", r.serverMoney, "seeMoney", r.seeMoney, "totalMoney", r.totalMoney);
    }

    JsonObject order(Ride r) {
        Account d = accounts.get(r.driverId);
        return obj("orderId", r.id, "ordernum", r.ordernum, "addTime", r.addTime, "state", r.state, "dstate", r.cash ? (r.feePaid ? 1 : 0) : -1,
                "startLon", r.startLon, "startLat", r.startLat, "endLon", r.endLon, "endLat", r.endLat,
                "userPhone", r.phone, "userId", r.userId, "paymoney", r.totalMoney, "seemoney", r.seeMoney,
                "isCashPay", r.cash ? 1 : 0, "carnum", d == null ? "" : infoString(d, "carnum"), "dname", d == null ? "" : d.name,
                "phone", d == null ? "" : d.phone, "headUrl", d == null ? "" : d.headUrl,
                "startAdd", r.startAdd, "endAdd", r.endAdd, "driverId", r.driverId, "travelTime", r.travelTime);
    }

    JsonObject orderInfo(Ride r) {
        return obj("orderId", r.id, "ordernum", r.ordernum, "mileage", round(r.km * 1000),
                "mileagemoney", r.mileageMoney, "othermoney", r.otherMoney, "seemoney", r.seeMoney,
                "servermoney", r.serverMoney, "startmileage", START_KM * 1000, "startmoney", START_MONEY,
                "deducmoney", 0, "waitmoney", 0, "waittime", 0, "remark", r.remark, "isEvaluate", r.isEvaluate,
                "score", r.score, "content", r.content, "userId", r.userId);
    }

    JsonObject expense(Ride r) {
        return obj("totalMoney", r.totalMoney, "seeMoney", r.seeMoney, "startMoney", START_MONEY,
                "mileage", round(r.km), "mileageMoney", r.mileageMoney, "waittime", 0, "waitmoney", 0,
                "serverMoney", r.serverMoney);
    }

    void drive(Ride r, double lat, double lon) {
        if (r.lastLat != 0 || r.lastLon != 0) {
            r.km += km(r.lastLat, r.lastLon, lat, lon);
        }
        r.lastLat = lat;
        r.lastLon = lon;
    }

    static long travelSeconds(Ride r) {
        return r.billingStart == 0 ? 0 : ((r.billingEnd == 0 ? System.currentTimeMillis() : r.billingEnd) - r.billingStart) / 1000;
    }

    static double fare(double km) {
        return round(START_MONEY + Math.max(0, km - START_KM) * PER_KM);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Distance between two "lon,lat" texts. */
    static double km(String start, String end) {
        double[] a = point(start);
        double[] b = point(end);
        return km(a[1], a[0], b[1], b[0]);
    }

    static double[] point(String lonLat) {
        String[] parts = lonLat.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    // ---------------------------------------------------------------- helpers

    static JsonArray page(List<JsonObject> list, int page) {
        JsonArray a = new JsonArray();
        int size = 10;
        int from = Math.max(page - 1, 0) * size;
        for (int k = from; k < list.size() && k < from + size; k++) {
            a.add(list.get(k));
        }
        return a;
    }

    static void merge(JsonObject into, String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A JSON object from name/value pairs. */
    static JsonObject obj(Object... nameValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < nameValues.length; k += 2) {
            Object v = nameValues[k + 1];
            if (v instanceof Number) {
                o.addProperty((String) nameValues[k], (Number) v);
            } else {
                o.addProperty((String) nameValues[k], v == null ? null : v.toString());
            }
        }
        return o;
    }

    static Reply ok(String message, JsonElement data) {
        return new Reply(0, message, data);
    }

    static Reply fail(int code, String message) {
        return new Reply(code, message, new JsonObject());
    }

    static String s(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsString() : "";
    }

    static double d(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsDouble() : 0;
    }

    static int i(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsInt() : 0;
    }

    static long l(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsLong() : 0;
    }
}
