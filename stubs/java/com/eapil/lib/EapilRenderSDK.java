// Stand-in for the Eapil fisheye render SDK (com.eapil.lib, vendor native GL renderer). There is
// no fisheye renderer here and its app key cannot be checked, so initialisation always reports
// that the key was not accepted.
package com.eapil.lib;

import android.content.Context;

public class EapilRenderSDK {
    private static final EapilRenderSDK INSTANCE = new EapilRenderSDK();

    public static EapilRenderSDK getInstace() {
        return INSTANCE;
    }

    public void initEapilRenderSDK(Context context, String appKey, EapilSDKCallback callback) {
        if (callback != null) callback.onAuthFailed();
    }
}
