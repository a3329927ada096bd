// Stand-in for the Alipay SDK: answers "not paid" (user cancelled, 6001) unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String hostResultStatus = "6001";

    /** Not in the real SDK: the resultStatus that pay() answers with ("9000" paid, "8000" pending, "4000" failed, "6001" cancelled). */
    public static void setHostResultStatus(String resultStatus) {
        hostResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /** Answers at once; the result part echoes the order only when paid. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = hostResultStatus;
        String memo = "9000".equals(status) ? "" : "8000".equals(status) ? "正在处理中"
                : "6001".equals(status) ? "用户中途取消" : "订单支付失败";
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
