/*
 * Starts payments through two SDKs: a WXAPI path, where init must register the shared api before
 * isPaySupported or sendWXPay can act, and an Alipay path that checks for the installed app and
 * runs the blocking pay call on a new thread, posting the result to the caller's Handler. release
 * undoes init and sets the shared api back to null.
 */
package com.talmera.driver.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.talmera.driver.model.PayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayHelper {
    /**
     * Static and shared by all callers; null until init and again after release.
     */
    public static IWXAPI api;
    public static final int PAY_RESULT_WHAT = 0x01;

    public static IWXAPI init(Context context, String appid) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appid);
        return api;
    }

    public static void release() {
        if (api != null) {
            api.unregisterApp();
            api.detach();
            api = null;
        }
    }

    public static boolean isPaySupported(Context context) {
        boolean isPaySupported = false;

        if (api == null) {
            try {
                throw new Exception("please init first");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Supported only when the installed app reports an API level at or above this fixed
            // threshold.
            isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
        }

        return isPaySupported;
    }

    public static void sendWXPay(PayInfo payInfo) {
        // Without init nothing is sent; only a stack trace is printed, and the caller gets no
        // error back.
        if (api == null) {
            try {
                throw new Exception("please init first");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Copies the fields of payInfo into the request one to one; the values, sign included,
            // are sent exactly as given.
            PayReq request = new PayReq();
            request.appId = payInfo.getAppId();
            request.partnerId = payInfo.getPartnerId();
            request.prepayId = payInfo.getPrepayId();
            request.nonceStr = payInfo.getNonceStr();
            request.timeStamp = payInfo.getTimeStamp();
            request.packageValue = payInfo.getPackageString();
            request.sign = payInfo.getSign();
            api.sendReq(request);
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        String packageName = "com.eg.android.AlipayGphone";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(packageInfo.packageName);

            // Looks up the activities the package answers ACTION_MAIN with and takes the first; a
            // package that is not installed lands in the catch and returns false.
            ResolveInfo resolveinfo = context.getPackageManager().queryIntentActivities(resolveIntent, 0).iterator().next();
            return resolveinfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void payByAlipay(final Context context, final String orderInfo, final Handler handler) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context is cast to Activity, so callers must pass an Activity; pay blocks
                // until it finishes, which is why this runs on its own thread.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(orderInfo, true);

                // The handler receives PAY_RESULT_WHAT with the raw result string in obj, on the
                // handler's own thread.
                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
