/*
 * Shared static helpers for the SDK layer. They pass a failure to a listener when one is given,
 * return the application context, and map a start-up SDK mode to a protocol number.
 */
package com.taltalia.eye.sdk.base.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.qvlib.base.QvBaseApp;

public abstract class SdkBaseUtil {
    /**
     * 失败结果处理
     *
     * @param localRetErr 错误码
     * @param loadListener 回调
     */
    public static void dealFailedResp(@NonNull SdkErrorResp localRetErr, LoadListener<?, SdkErrorResp> loadListener) {
        // A null listener makes this a no-op, so callers need not check it first.
        if (loadListener!=null) {
            loadListener.onFail(localRetErr);
        }
    }

    public static void dealFailedResp(@NonNull String err, LoadListener<?, String> loadListener) {
        if (loadListener!=null) {
            loadListener.onFail(err);
        }
    }

    public static Context getAppContext() {
        return QvBaseApp.getInstance();
    }

    /**
     * 根据启动时的sdkMode确定使用何种Protocol去访问SDK
     * @param sdkMode 启动时的SdkMode
     * @return Protocol
     */
    @Deprecated
    public static int getProtocolBySdkMode(int sdkMode) {
        // Mode 1 maps to protocol 1 and every other value maps to 0; for example, sdkMode 2 gives
        // 0.
        return sdkMode != 1 ? 0 : 1;
    }
}
