/*
 * Each bound context gets its own default-network callback, kept in a static map. Unbinding, or
 * binding the same context again, unregisters the old callback. Callback events arrive off the
 * main thread and are posted to a main-thread handler before the listener sees them. The map holds
 * each context until unbindNetState, so every bind needs a matching unbind.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.taltalia.qvlib.base.QvBaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Network state: whether a network is up, the current Wi-Fi name, and listeners (one per context)
 * told on the main thread whenever the default network comes or goes.
 */
public class QvNetUtil {

    public interface NetStateListener {
        void onNetStateChanged(boolean isConnected);
    }

    /**
     * Keyed by the context passed to bindNetState; each context has at most one registered
     * callback.
     */
    private static final Map<Context, ConnectivityManager.NetworkCallback> callbacks = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        // True only when the active network reports internet capability; whether it is validated
        // is not checked.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static String getCurrentWifiName() {
        return getCurrentWifiName(QvBaseApp.getInstance());
    }

    /**
     * The SSID without quotes, or "" when not on Wi-Fi or when it is hidden from the app.
     */
    public static String getCurrentWifiName(Context context) {
        // A null context falls back to the app object, which needs QvBaseApp.onCreate to have run.
        if (context == null) context = QvBaseApp.getInstance();
        // The Wi-Fi service comes from the application context; a service obtained through an
        // activity context can keep that activity alive.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) return "";
        // Android wraps UTF-8 names in quotes. Example: "Home" in quotes gives Home, while a name
        // reported without quotes is kept as is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static synchronized void bindNetState(Context context, NetStateListener listener) {
        if (context == null) return;
        // Any earlier callback for this context is dropped first, so a context never has two
        // registered at once.
        unbindNetState(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Available means a default network now exists, so true is sent without checking
                // again.
                handler.post(() -> listener.onNetStateChanged(true));
            }

            @Override
            public void onLost(Network network) {
                // Lost refers to the previous default network. The state is read again when the
                // event is delivered, because another network may already be the default.
                handler.post(() -> listener.onNetStateChanged(isNetworkConnected(context)));
            }
        };
        cm.registerDefaultNetworkCallback(callback);
        // Stored after registering. The class lock keeps a bind and an unbind of the same context
        // from interleaving.
        callbacks.put(context, callback);
    }

    public static synchronized void unbindNetState(Context context) {
        if (context == null) return;
        // The entry is removed before unregistering, so a second unbind finds nothing and does
        // nothing.
        ConnectivityManager.NetworkCallback callback = callbacks.remove(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (callback != null && cm != null) cm.unregisterNetworkCallback(callback);
    }
}
