package com.dralalia.xldutils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 当前网络的快照
     */
    public static class BusEvent {
        public final int type;
        public final String typeName;

        public BusEvent(int type, String typeName) {
            this.type = type;
            this.typeName = typeName;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static BusEvent getNetworkInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return null;
        }
        return new BusEvent(info.getType(), info.getTypeName());
    }
}
