/*
 * Implements the alarm calls by turning each one into an Rx chain from QvAlarmCore. Calls that
 * only return a code go through run, which subscribes on an io thread and reports on the main
 * thread via QvOpenComHelper.checkResult. Calls that return a value go through
 * QvOpenComHelper.doRxJavaFunction. The list query first converts its paging, time and device
 * arguments into the core's form. One instance is shared through a lazily loaded holder class.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.api.QvAlarmApiInterface;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The alarm calls of QvOpenSDK, made through QvAlarmCore.
 */
public class QvAlarmApi implements QvAlarmApiInterface {

    /**
     * This is a long so that multiplying it by a day count cannot overflow. For example, 30 days
     * is 2,592,000,000 ms, above the int maximum of 2,147,483,647.
     */
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    private QvAlarmApi() {
    }

    private static class SingletonHolder {
        private static final QvAlarmApi instance = new QvAlarmApi();
    }

    public static QvAlarmApi getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void deleteAlarmRecord(List<String> ids, SimpleLoadListener listener) {
        run(QvAlarmCore.getInstance().deleteAlarmList(ids), listener);
    }

    /**
     * Deletes every alarm, or those of one device when sn is given.
     */
    @Override
    public void deleteAllAlarmRecord(String alarmType, String alarmEvent, String sn, SimpleLoadListener listener) {
        run(QvAlarmCore.getInstance().delAlarmList(sn, "", ""), listener);
    }

    @Override
    public void setAlarmReadList(List<String> ids, SimpleLoadListener listener) {
        run(QvAlarmCore.getInstance().updateAlarmListReaded(ids), listener);
    }

    @Override
    public void getAlarmList(String sn, int number, int timeRange, String type, String event, String search, LoadListener<QvAlarmMsg> listener) {
        getAlarmList(sn, number, timeRange, (List<String>) null, null, search, listener);
    }

    /**
     * A page of alarms: from index sn (empty = the first), number of them, of the last timeRange
     * days (0 = all), of the device named by search (empty = all devices).
     */
    @Override
    public void getAlarmList(String sn, int number, int timeRange, List<String> type, List<String> event, String search, LoadListener<QvAlarmMsg> listener) {
        // sn is a decimal start index, so "20" starts at the 21st alarm. A non-numeric sn throws
        // NumberFormatException here, before any request is made.
        int startIndex = TextUtils.isEmpty(sn) ? 0 : Integer.parseInt(sn);
        // The search text is sent as a one-item device list; null means no device filter.
        List<String> devices = TextUtils.isEmpty(search) ? null : Collections.singletonList(search);
        String startTime = "";
        String endTime = "";
        // With timeRange 7, the window runs from now minus 604,800,000 ms to now. With 0 or less,
        // both bounds stay empty strings.
        if (timeRange > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is. A new formatter per
            // call avoids sharing a SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long now = System.currentTimeMillis();
            startTime = format.format(new Date(now - timeRange * DAY_MILLIS));
            endTime = format.format(new Date(now));
        }
        // The account id comes from SDKVariates, not from a parameter.
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance()
                .queryAlarmInfo(SDKVariates.ACCOUNT_ID, startIndex, number, devices, null, startTime, endTime));
    }

    @Override
    public void getAlarmStatus(String uid, boolean isShare, Integer index, LoadListener<QvAlarmStatus> listener) {
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().queryAlarmSettings(uid, isShare, index));
    }

    @Override
    public void setAlarmStatus(QvDevice device, boolean isShare, Integer index, QvAlarmStatus status, SimpleLoadListener listener) {
        run(QvAlarmCore.getInstance().setAlarmPush(device.getUmid(), index, null, status), listener);
    }

    @Override
    public void setAlarmRecordState(int type, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        run(QvAlarmCore.getInstance().alarmSetRecordState(type, records), listener);
    }

    /**
     * Errors reach the listener as the code that getQvErrorCode derives; for example, an HTTP 500
     * gives 500.
     */
    private static void run(Observable<Integer> observable, SimpleLoadListener listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.checkResult(listener));
    }
}
