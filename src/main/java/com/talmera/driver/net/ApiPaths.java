/*
 * Collects the server host, two base URLs and the driver app's relative endpoint paths as public
 * constants, so callers build addresses from one place. The base URLs end with a slash and the
 * paths start without one, so joining them gives exactly one separator; for example, REST_BASE_URL
 * + LOGIN_PATH gives the REST base followed by app/driver/login. Paths are grouped by their first
 * segments: most sit under app/ and two under admin/. The class has no state and no methods, and
 * every value is fixed at compile time.
 */
package com.talmera.driver.net;

public class ApiPaths {

    /**
     * Both base URLs below are built from this host, so changing it moves every address formed
     * from them.
     */
    public static final String HOST = "www.carhailing.example";
    /**
     * Neither base URL reads this constant, because both write their port into the string. Editing
     * PORT leaves REST_BASE_URL and ICON_BASE_URL unchanged.
     */
    public static final int PORT = 8066;

    /**
     * RetrofitClient gives this to Retrofit as its base URL. The trailing slash is required
     * because Retrofit rejects a base URL whose path does not end in one, and relative endpoints
     * such as app.server resolve inside the rest/ segment.
     */
    public static final String REST_BASE_URL = "https://" + HOST + ":8080/icon/rest/";
    /**
     * Uses the same host and port as REST_BASE_URL but stops one level higher, without rest/. A
     * relative path appended here lands beside rest/, not inside it.
     */
    public static final String ICON_BASE_URL = "https://" + HOST + ":8080/icon/";

    /**
     * Paths are matched literally, including dotted segments such as start.work and
     * password.forgot and mixed case such as calcGeneractionCost, so changing any character
     * changes the request.
     */
    public static final String SEND_CODE_SMS_PATH = "app/smscode/sendCodeSms";
    public static final String CHECK_SMS_PATH = "app/smscode/checkSms";
    public static final String REGISTER_PATH = "app/driver/register";
    public static final String LOGIN_PATH = "app/driver/login";
    public static final String START_PAGE_PATH = "app/homepage/getStartPage";
    /**
     * Several constants share the app/gendriver/ prefix: these two, ROB_ORDER_PATH through
     * CONFIRM_COST_PATH, and GENERATION_DRIVER_ORDER_PATH further down.
     */
    public static final String START_WORK_PATH = "app/gendriver/start.work";
    public static final String STOP_WORK_PATH = "app/gendriver/stop.work";
    public static final String FORGOT_PASSWORD_PATH = "app/driver/password.forgot";
    public static final String UPDATE_PASSWORD_PATH = "app/driver/update.password";
    public static final String START_FOR_YOU_PATH = "app/gendriver/start.for.you";
    public static final String ROB_ORDER_PATH = "app/gendriver/rob.order";
    /**
     * The app/expert/ paths are split: this one and EXPERT_STOP_BILLING_PATH are here, and the
     * rest are in the block near the end of the class.
     */
    public static final String EXPERT_ROB_PATH = "app/expert/driver/rob";
    public static final String ARRIVE_ADDRESS_PATH = "app/gendriver/arrive.address";
    public static final String END_BILLING_PATH = "app/gendriver/end.billing";
    public static final String EXPERT_STOP_BILLING_PATH = "app/expert/driver/stopBilling";
    public static final String CONFIRM_COST_PATH = "app/gendriver/confirm.cost";
    public static final String PERSONAL_CENTER_PATH = "app/driver/personal.center";
    public static final String UPDATE_PHONE_PATH = "app/driver/update.phone";
    public static final String GENERATION_CANCEL_ORDER_PATH = "app/generation/cancelOrder";
    public static final String UPDATE_HEAD_PATH = "app/driver/update.head";
    public static final String RECHARGE_RECORD_PATH = "app/recharge/getRechargeRecord";
    public static final String WALLET_PATH = "app/driver/meWallet";
    public static final String WITHDRAW_RECORD_PATH = "app/withdrawals/getWithdRecord";
    public static final String APPLY_WITHDRAWALS_PATH = "app/withdrawals/applyWithdrawals";
    public static final String CALL_BUS_PATH = "app/shuttle/user/callBus";
    /**
     * The express group uses two prefixes, app/express/ and app/exprescarpu/.
     * EXPRESS_CAR_ARRIVE_PATH and EXPRESS_DRIVER_ARRIVE_PATH differ only in that prefix, so choose
     * by the full path, not by the name alone.
     */
    public static final String EXPRESS_WORK_START_PATH = "app/express/work/start";
    public static final String EXPRESS_WORK_STOP_PATH = "app/express/work/stop";
    public static final String EXPRESS_CAR_ROB_ORDER_PATH = "app/exprescarpu/robOrder";
    public static final String EXPRESS_DRIVER_ROB_ORDER_PATH = "app/express/driver/robOrder";
    public static final String EXPRESS_CAR_START_CHARGE_PATH = "app/exprescarpu/startcharg";
    public static final String EXPRESS_CAR_ARRIVE_PATH = "app/exprescarpu/arrive";
    public static final String EXPRESS_CAR_END_CHARGE_PATH = "app/exprescarpu/endcharg";
    public static final String EXPRESS_CAR_CONFIRM_COST_PATH = "app/exprescarpu/confirmCost";
    public static final String EXPRESS_DRIVER_ARRIVE_PATH = "app/express/driver/arrive";
    public static final String EXPRESS_DRIVER_START_SERVER_PATH = "app/express/driver/startServer";
    public static final String EXPRESS_DRIVER_END_SERVER_PATH = "app/express/driver/endServer";
    public static final String EXPRESS_CANCEL_PATH = "app/express/cancel";
    public static final String PULL_PAGE_DATA_PATH = "app/homepage/pullPageData";
    /**
     * There are two sets of wash paths: those under app/wash/driver/, and app/wash/start and
     * app/wash/stop without the driver segment. WASH_DRIVER_START_PATH and WASH_START_PATH are
     * therefore different paths.
     */
    public static final String WASH_DRIVER_ROB_ORDER_PATH = "app/wash/driver/robOrder";
    public static final String WASH_DRIVER_ARRIVE_PATH = "app/wash/driver/arrive";
    public static final String WASH_DRIVER_START_PATH = "app/wash/driver/start";
    public static final String WASH_DRIVER_STOP_PATH = "app/wash/driver/stop";
    public static final String WASH_CANCEL_PATH = "app/wash/cancel";
    public static final String WASH_START_PATH = "app/wash/start";
    public static final String WASH_STOP_PATH = "app/wash/stop";
    /**
     * Taxi work start and stop sit under app/taxi/work/, while the order steps from rob to cancel
     * use app/taxicarpu/, matching the exprescarpu layout above.
     */
    public static final String TAXI_WORK_START_PATH = "app/taxi/work/start";
    public static final String TAXI_WORK_STOP_PATH = "app/taxi/work/stop";
    public static final String TAXI_ROB_ORDER_PATH = "app/taxicarpu/robOrder";
    /**
     * Each of the four rob-mark paths has its own prefix, so there is no shared segment to build
     * them from.
     */
    public static final String ROB_MARK_ORDER_PATH = "app/markOrderD/robMarkOrder";
    public static final String ROB_SPECIAL_MARK_ORDER_PATH = "app/speMarkDriver/robSpeMarkOrder";
    public static final String ROB_MARK_TAXI_PATH = "app/taxiMarkDriver/robMarkTaxi";
    public static final String ROB_GENERATION_MARK_ORDER_PATH = "app/genMarkDriver/robGenMarkOrder";
    public static final String TAXI_ARRIVE_PATH = "app/taxicarpu/arrive";
    public static final String TAXI_START_CHARGE_PATH = "app/taxicarpu/startcharg";
    public static final String TAXI_END_CHARGE_PATH = "app/taxicarpu/endcharg";
    public static final String TAXI_CONFIRM_COST_PATH = "app/taxicarpu/confirmCost";
    public static final String TAXI_CANCEL_PATH = "app/taxicarpu/cancel";

    public static final String GET_TAXI_COMPANY_PATH = "app/driver/getTaxiC";
    public static final String TAXI_REGISTER_PATH = "app/driver/taxiRegister";

    public static final String ADD_DRIVER_EVALUATE_PATH = "app/evaluate/addDriverEvaluate";

    public static final String UPDATE_DRIVER_PATH = "app/driver/updateDriver";

    /**
     * Shuttle paths are split by role: app/shuttle/driver/ here, and app/shuttle/user/ for
     * CALL_BUS_PATH and the three user entries below. BUS_DRIVER_ARRIVE_PATH and
     * BUS_DRIVER_ARRIVED_PATH differ by one letter and are separate paths.
     */
    public static final String BUS_DRIVER_RECEIVE_PATH = "app/shuttle/driver/receive";
    public static final String BUS_DRIVER_ARRIVE_PATH = "app/shuttle/driver/arrive";
    public static final String BUS_DRIVER_COMPLETE_PATH = "app/shuttle/driver/complete";
    public static final String BUS_DRIVER_ARRIVED_PATH = "app/shuttle/driver/arrived";
    public static final String BUS_DRIVER_LIST_PATH = "app/shuttle/driver/driverList";
    public static final String BUS_MEET_PATH = "app/shuttle/driver/meetHet";
    public static final String BUS_MEET_ORDER_LIST_PATH = "app/shuttle/driver/meetOrderList";
    public static final String BUS_USER_ERROR_DATA_PATH = "app/shuttle/user/busUserErrorData";
    public static final String CALC_BUS_COST_PATH = "app/shuttle/user/calcBusCost";
    public static final String CALC_GENERATION_COST_PATH = "app/generation/calcGeneractionCost";
    /**
     * These two are the only paths under admin/ instead of app/, so they resolve to a different
     * tree under the same base URL.
     */
    public static final String ADMIN_GET_NOTICE_PATH = "admin/notice/getNotice";
    public static final String ADMIN_UP_NOTICE_PATH = "admin/notice/upNoticeMsg";
    public static final String CANCEL_BUS_ORDER_PATH = "app/shuttle/user/cancelOrder";
    public static final String GET_MESSAGE_LIST_PATH = "app/message/getMessList";

    public static final String GENERATION_DRIVER_ORDER_PATH = "app/gendriver/driverOrder";
    public static final String EXPERT_DRIVER_START_PATH = "app/expert/driver/start";
    public static final String EXPERT_DRIVER_ARRIVE_PATH = "app/expert/driver/arrive";
    public static final String EXPERT_START_BILLING_PATH = "app/expert/driver/startBilling";
    public static final String EXPERT_CONFIRM_PATH = "app/expert/driver/confirm";
    public static final String EXPERT_CANCEL_ORDER_PATH = "app/expert/cancelOrder";
    public static final String EXPERT_DRIVER_STOP_PATH = "app/expert/driver/stop";
    public static final String DRIVER_FINANCE_DETAILS_PATH = "app/dfinacial/driverFinaDetails";
    public static final String RECHARGE_HANDLE_PATH = "app/recharge/rechargeHandle";
    public static final String ADD_EVALUATE_PATH = "app/evaluate/addEvaluate";
    public static final String ADD_FEEDBACK_PATH = "app/feedback/addFeedBack";
    public static final String ADD_COMPLAINT_PATH = "app/complaint/addComplaint";
    public static final String DELETE_ORDER_PATH = "app/homepage/deleteOrder";
    public static final String GET_MARK_ORDER_PATH = "app/markOrderD/getMarkOrder";
    public static final String ORDER_LIST_PATH = "app/homepage/orderList";
    public static final String PAY_INFO_PATH = "app/pay/getPayInfo";
    public static final String ORDER_INFO_PATH = "app/homepage/orderInfo";
    public static final String CAR_TYPE_LIST_PATH = "app/cartype/getTypeList";
    public static final String DRIVER_HOME_INFO_PATH = "app/homepage/driver.home.info";

    public static final String EMPTY_PATH = "";

}
