package com.taltalia.eye.sdk.qv.api;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The alarm events a device supports, named as the alarm server's types are named, in the
     * device's order. With onlyOpen, events that are switched off are left out.
     */
    public List<AlarmEvent> convertSupportServerAlarmEventList(Context context, List<QvAlarmEvent> list, boolean onlyOpen) {
        List<AlarmEvent> events = new ArrayList<>();
        for (QvAlarmEvent event : list) {
            if (onlyOpen && !event.isEnable()) {
                continue;
            }
            events.add(new AlarmEvent(event.getEventType(),
                    AlarmHelper.getInstance().getAlarmEventName(context, event.getEventType()), event.isEnable()));
        }
        return events;
    }
}
