package com.taltalia.compat;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import java.util.List;

/**
 * Bridge to the platform of locally kept devices (cloud type 3): their names, abilities and alarm
 * switches, and the alarm records kept on the phone, merged with the server's. The SDK holds one
 * through SDKVariates; QvDefaultCompatManager2 answers when no such platform is installed.
 */
public abstract class QvCompatManager2 {

    /**
     * True when local alarm records are merged with the server's.
     */
    public abstract boolean isCompat();

    /**
     * The platform's own push client for the alarm server login of this account, or null when
     * there is none.
     */
    public abstract PushClientInfo getClientInfo(String accountId);

    public abstract void noLoginEnable(boolean enable, SimpleLoadListener listener);

    public abstract void modifyDeviceName(QvDevice device, String name, SimpleLoadListener listener);

    /**
     * Reads the device's abilities; force asks the device even when they are known.
     */
    public abstract void getDeviceInfo(QvDevice device, boolean force, LoadListener<QvDeviceAllInfo> listener);

    public abstract void initDevicePush(QvDevice device);

    /**
     * index is the channel, or null for the whole device.
     */
    public abstract void getAlarmStatus(QvDevice device, boolean isShare, Integer index, LoadListener<QvAlarmStatus> listener);

    public abstract void setAlarmStatus(QvDevice device, boolean isShare, Integer index, QvAlarmStatus alarmStatus, SimpleLoadListener listener);

    /**
     * Merges the local records matching the same query into the server's page.
     */
    public abstract void handleAlarmList(String sn, int number, int timeRange, String type, String event, String search,
                                         QvAlarmMsg serviceMsg, LoadListener<QvAlarmMsg> listener);

    public abstract void deleteAlarmRecord(List<String> alarmIds, SimpleLoadListener listener);

    public abstract void deleteAllAlarmRecord(String alarmType, String alarmEvent, String sn, SimpleLoadListener listener);

    public abstract void setAlarmRecordState(int type, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener);

    /**
     * Answers with a list, empty when nothing was found.
     */
    public abstract void getLanOnlineDeviceList(LoadListener<List<QvLanSearchInfo>> listener);

    /**
     * A push client of this platform, announced at the alarm server login.
     */
    public static class PushClientInfo extends QvCompatManager.PushClientInfo {
    }
}
