/*
 * Tracks connectivity for the whole process through one statically held receiver that handles both
 * the system connectivity broadcast and a custom one. register() attaches the shared instance, and
 * sendConnectivityBroadcast() sends the custom action so the current state can be requested on
 * demand. Each matching broadcast updates the static connected flag and, when connected, the
 * cached network info, then calls every registered listener with the new state. The static getters
 * return the last received values, which stay false and null until the first broadcast arrives.
 */
package com.dralalia.xldutils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dralalia.xldutils.network.NetworkUtils.BusEvent;

import java.util.ArrayList;

/**
 * Description: 网络状态变化监听器
 */

public class NetworkReceiver extends BroadcastReceiver {
    public static final String CUSTOM_CONNECTIVITY_ACTION = "com.dralalia.xldutils.net.conn.CONNECTIVITY_CHANGE";
    private static final String SYSTEM_CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Listeners are kept in insertion order; a listener added twice is called twice per event.
     */
    private static ArrayList<NetworkChangeListener> listeners = new ArrayList<>();
    private static BroadcastReceiver instance;
    private static boolean connected = false;
    private static BusEvent networkInfo;


    private static BroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkReceiver.class) {
                if (instance == null) {
                    instance = new NetworkReceiver();
                }
            }
        }

        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Whichever instance the system delivers to becomes the stored one that unregister()
        // removes.
        instance = this;
        if (intent.getAction().equalsIgnoreCase(SYSTEM_CONNECTIVITY_ACTION) || intent.getAction().equalsIgnoreCase(CUSTOM_CONNECTIVITY_ACTION)) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                connected = false;
            } else {
                connected = true;
                // Info is refreshed only while connected, so after a disconnect getNetworkInfo()
                // still returns the last connected value.
                networkInfo = NetworkUtils.getNetworkInfo(context);
            }

            notifyListeners();
        }
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CUSTOM_CONNECTIVITY_ACTION);
        filter.addAction(SYSTEM_CONNECTIVITY_ACTION);
        context.registerReceiver(getInstance(), filter);
    }

    public static void sendConnectivityBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(CUSTOM_CONNECTIVITY_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * Exceptions from unregistering, such as for a receiver that was never registered, are printed
     * instead of thrown.
     */
    public static void unregister(Context context) {
        if (instance != null) {
            try {
                context.unregisterReceiver(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static BusEvent getNetworkInfo() {
        return networkInfo;
    }

    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            // A copy, so a listener may remove itself from its callback.
            ArrayList<NetworkChangeListener> copy = new ArrayList<>(listeners);
            int size = copy.size();
            for (int i = 0; i < size; i++) {
                NetworkChangeListener listener = copy.get(i);
                if (listener == null) {
                    continue;
                }
                // Every listener in one pass gets the same callback, chosen by the state that
                // onReceive just stored.
                if (isConnected()) {
                    listener.onNetworkConnected(networkInfo);
                } else {
                    listener.onNetworkDisconnected();
                }
            }
        }
    }


    public static void addListener(NetworkChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes one occurrence of the listener; a listener that was never added is ignored.
     */
    public static void removeListener(NetworkChangeListener listener) {
        if (listeners != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
