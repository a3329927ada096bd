package com.dralalia.xldutils.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;

import com.dralalia.xldutils.AppInitializer;

/**
 * 日志, 以及一些设备相关的工具
 */
public class LogUtils {

    private static final String TAG = "xld";

    public static void d(String msg) {
        if (AppInitializer.debugEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(Object obj) {
        d(String.valueOf(obj));
    }

    public static void showToast(String msg) {
        ToastUtils.with(AppInitializer.appContext).show(msg);
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // API 29+ 不再提供 IMEI
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportsJobScheduler() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 限制输入: 小数点后最多 decimals 位, 整数部分不超过 max
     */
    public static void limitDecimal(Context context, Editable editable, int decimals, int max) {
        String s = editable.toString();
        int dot = s.indexOf('.');
        if (dot == 0) {
            editable.insert(0, "0");
            return;
        }
        if (dot > 0 && s.length() - dot - 1 > decimals) {
            editable.delete(dot + decimals + 1, s.length());
            return;
        }
        String intPart = dot < 0 ? s : s.substring(0, dot);
        if (intPart.length() > 0 && Long.parseLong(intPart) > max) {
            editable.replace(0, intPart.length(), String.valueOf(max));
        }
    }
}
