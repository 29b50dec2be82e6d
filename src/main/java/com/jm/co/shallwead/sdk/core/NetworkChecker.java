/*
 * Static connectivity test for one legacy network type constant, such as
 * ConnectivityManager.TYPE_WIFI.
 */
package com.jm.co.shallwead.sdk.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkChecker {
    private NetworkChecker() {
    }

    /**
     * True when the network of that type exists and is connected.
     */
    static boolean isAvailable(final ConnectivityManager connectivityManager, final int type) {
        // getNetworkInfo returns null for a type the device lacks, hence the null check before
        // isConnected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(type);
        return networkInfo != null && networkInfo.isConnected();
    }
}
