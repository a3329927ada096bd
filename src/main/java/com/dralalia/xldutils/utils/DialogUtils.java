package com.dralalia.xldutils.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.Calendar;

public class DialogUtils {

    public static void showDialog(Context context, String title, String msg, boolean cancelable,
                                  String positiveText, String negativeText,
                                  DialogInterface.OnClickListener positive,
                                  DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positive);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        builder.show();
    }

    public static void showConfirmDialog(Context context, String title, String msg,
                                         String positiveText,
                                         DialogInterface.OnClickListener positive) {
        showDialog(context, title, msg, true, positiveText, "取消", positive, null);
    }

    /**
     * 日期选择, 默认今天; 回调的 month 从 0 开始
     */
    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
