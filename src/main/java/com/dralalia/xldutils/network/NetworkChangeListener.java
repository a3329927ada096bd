/*
 * Listener with empty default callbacks, so subclasses override only the connectivity events they
 * need.
 */
package com.dralalia.xldutils.network;

import com.dralalia.xldutils.network.NetworkUtils.BusEvent;

/**
 * Description: 网络状态变化回调
 */

public class NetworkChangeListener {
    public void onNetworkConnected(BusEvent networkInfo) {

    }

    public void onNetworkDisconnected() {

    }
}
