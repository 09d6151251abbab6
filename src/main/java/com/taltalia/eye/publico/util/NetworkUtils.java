/*
 * Reads the active network from ConnectivityManager; each check is false when there is no manager,
 * no active network, or that network is not connected.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's current network connection.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the active network counts: with Wi-Fi active and mobile data also up,
        // isMobileConnected is false.
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated the same as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
