/*
 * Stands in for the platform of locally kept devices when none is installed. Every method that
 * takes a listener answers it at once on the calling thread, before returning. Only noLoginEnable
 * accepts a null listener; the others call theirs directly, so callers must pass one. Switches,
 * deletes and state changes report 0. Device reads and writes report -1. The alarm page passes
 * through unmerged.
 */
package com.taltalia.compat;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The second compat manager in use when no platform of locally kept devices is installed: there
 * are no local alarm records to merge, and a device of that platform can't be reached (-1).
 */
public class QvDefaultCompatManager2 extends QvCompatManager2 {

    @Override
    public boolean isCompat() {
        // False makes callers treat alarm records as the server's alone, with no local merge.
        return false;
    }

    @Override
    public PushClientInfo getClientInfo(String accountId) {
        // No platform push client exists, so none is announced at the alarm server login.
        return null;
    }

    @Override
    public void noLoginEnable(boolean enable, SimpleLoadListener listener) {
        // A null listener is skipped, so this call can be made without a callback.
        if (listener != null) {
            listener.onResult(0);
        }
    }

    @Override
    public void modifyDeviceName(QvDevice device, String name, SimpleLoadListener listener) {
        // The device can't be reached, so the rename is refused with -1.
        listener.onResult(-1);
    }

    @Override
    public void getDeviceInfo(QvDevice device, boolean force, LoadListener<QvDeviceAllInfo> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void initDevicePush(QvDevice device) {
    }

    @Override
    public void getAlarmStatus(QvDevice device, boolean isShare, Integer index, LoadListener<QvAlarmStatus> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void setAlarmStatus(QvDevice device, boolean isShare, Integer index, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        listener.onResult(-1);
    }

    @Override
    public void handleAlarmList(String sn, int number, int timeRange, String type, String event, String search,
                                QvAlarmMsg serviceMsg, LoadListener<QvAlarmMsg> listener) {
        // The server's page is handed back as it came, since there are no local records to merge
        // into it.
        listener.onResult(new QvResult<>(serviceMsg));
    }

    @Override
    public void deleteAlarmRecord(List<String> alarmIds, SimpleLoadListener listener) {
        listener.onResult(0);
    }

    @Override
    public void deleteAllAlarmRecord(String alarmType, String alarmEvent, String sn, SimpleLoadListener listener) {
        // There are no local records to remove, so the delete reports 0 whatever type, event or sn
        // is given.
        listener.onResult(0);
    }

    @Override
    public void setAlarmRecordState(int type, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        listener.onResult(0);
    }

    @Override
    public void getLanOnlineDeviceList(LoadListener<List<QvLanSearchInfo>> listener) {
        // Answers with a new empty list, never null, which is what the base contract gives when
        // nothing is found.
        listener.onResult(new QvResult<>(new ArrayList<>()));
    }
}
