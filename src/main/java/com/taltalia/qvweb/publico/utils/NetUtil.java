/*
 * Turns the system's per-network callbacks into one boolean for the caller. A request limited to
 * internet-capable networks reports true whenever such a network appears. On each loss, it asks
 * the system whether an active network still remains.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Watches whether the phone has a network.
 */
public class NetUtil {

    public interface CallBack {
        void isAvailable(boolean isAvailable);
    }

    /**
     * Tells the callback each time a network with internet access comes or the last one goes.
     */
    public static void bindNetState(Context context, CallBack callBack) {
        // The application context is taken so the manager does not keep a reference to the context
        // the caller passed in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        manager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // ConnectivityManager runs these callbacks on its own thread, not the main thread,
                // so the caller must switch threads before touching views.
                callBack.isAvailable(true);
            }

            @Override
            public void onLost(Network network) {
                // When one network drops while another is still active (Wi-Fi lost while mobile
                // data is up), this reports true; the caller hears false only when
                // getActiveNetwork returns null.
                callBack.isAvailable(manager.getActiveNetwork() != null);
            }
        });
    }
}
