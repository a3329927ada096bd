// Stand-in for the Qihoo 360 update SDK: debug log.
package com.qihoo.appstore.common.utils;

import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
