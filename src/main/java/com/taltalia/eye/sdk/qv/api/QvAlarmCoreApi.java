package com.taltalia.eye.sdk.qv.api;

import android.text.TextUtils;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.entity.QvPushInfo;

/**
 * Alarm messages of the QV alarm server as the app shows them.
 */
public class QvAlarmCoreApi {

    public static QvAlarmCoreApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private QvAlarmCoreApi() {
    }

    private static class SingletonInstance {
        private static final QvAlarmCoreApi INSTANCE = new QvAlarmCoreApi();
    }

    /**
     * A pushed alarm carries the channel name the server knew; the name in the app's device list
     * replaces it. A channel the app doesn't know keeps the pushed name.
     */
    public void correctQvPushInfoChannelName(QvPushInfo info) {
        SubChannel channel = DeviceManager.getSubChannel(info.getCid(), info.getChannelNo());
        if (channel != null && !TextUtils.isEmpty(channel.getName())) {
            info.setCameraName(channel.getName());
        }
    }
}
