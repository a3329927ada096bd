// Stand-in for the Qihoo 360 update SDK: the application context given to UpdateHelper.init.
package com.qihoo.appstore.common.utils;

import android.content.Context;

public class ContextUtils {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
