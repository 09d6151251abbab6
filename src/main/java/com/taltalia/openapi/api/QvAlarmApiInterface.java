/*
 * Declares the alarm-server calls: deleting, marking read, listing and setting the state of alarm
 * records, and reading or writing a device's alarm push settings. Results come back
 * asynchronously. A SimpleLoadListener gets a bare code, and a LoadListener gets a QvResult
 * wrapping the value or an error code.
 */
package com.taltalia.openapi.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

/**
 * Alarm server calls, as QvOpenSDK makes them.
 */
public interface QvAlarmApiInterface {

    void deleteAlarmRecord(List<String> ids, SimpleLoadListener listener);

    void deleteAllAlarmRecord(String alarmType, String alarmEvent, String sn, SimpleLoadListener listener);

    void setAlarmReadList(List<String> ids, SimpleLoadListener listener);

    void getAlarmList(String sn, int number, int timeRange, String type, String event, String search, LoadListener<QvAlarmMsg> listener);

    /**
     * The string overload in QvAlarmApi forwards to this list form.
     */
    void getAlarmList(String sn, int number, int timeRange, List<String> type, List<String> event, String search, LoadListener<QvAlarmMsg> listener);

    void getAlarmStatus(String uid, boolean isShare, Integer index, LoadListener<QvAlarmStatus> listener);

    void setAlarmStatus(QvDevice device, boolean isShare, Integer index, QvAlarmStatus status, SimpleLoadListener listener);

    void setAlarmRecordState(int type, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener);
}
