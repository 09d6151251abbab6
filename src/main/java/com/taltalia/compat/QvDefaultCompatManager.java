/*
 * Answers the compat contract from the QV side alone. Device states and channel counts are passed
 * through to QvJniApi and QvDeviceHelper, and alarm type codes map to themselves. Calls that would
 * reach a second platform do nothing or answer at once, on the caller's thread, with empty lists,
 * zero codes or -1. Callers reading isCompat as false know to skip every second-platform path.
 */
package com.taltalia.compat;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The compat manager in use when no other platform is installed: every device is a QV one, so
 * device states come from the QV core, and there is no second server, tunnel, LAN search or
 * alarm record list to serve.
 */
public class QvDefaultCompatManager extends QvCompatManager {

    @Override
    public boolean isCompat() {
        // False tells callers that only QV devices exist.
        return false;
    }

    @Override
    public void queryAddress() {
        // The QV core resolves its own P2P server.
    }

    /**
     * The QV alarm login needs no platform addresses: the client only carries the alarm API.
     */
    @Override
    public Observable<PushClientInfo> getClientInfo(AlarmApi alarmApi, int pushType, String account) {
        PushClientInfo clientInfo = new PushClientInfo();
        clientInfo.setAlarmApi(alarmApi);
        return Observable.just(clientInfo);
    }

    @Override
    public void startDeviceStatusQuery() {
    }

    @Override
    public void addDeviceStatusQuery(String umid) {
    }

    @Override
    public int getConnectStatus() {
        // There is no second-platform service, so the connect status is 0 and isConnectService is
        // false.
        return 0;
    }

    @Override
    public boolean isConnectService() {
        return false;
    }

    @Override
    public int getDeviceStatus(String id) {
        // Both status queries read the same core state, so a direct query gives the same value as
        // this one.
        return QvJniApi.getDevState(id);
    }

    @Override
    public int getDirectDeviceStatus(String id) {
        return QvJniApi.getDevState(id);
    }

    @Override
    public int addPort(String id, int type) {
        // -1 is the contract's failure value, so every tunnel request fails here.
        return -1;
    }

    @Override
    public void deletePort(int portId) {
    }

    @Override
    public void correctDeviceParam(QvDevice dev, LoadListener<QvDevice> callback) {
        QvDeviceHelper.getInstance().correctDeviceParam(dev, callback);
    }

    @Override
    public int alarmTypeHsToQv(int alarmType) {
        // An identity mapping in both directions: type 5 stays 5, since the codes are already
        // QV's.
        return alarmType;
    }

    @Override
    public int alarmTypeQvToHs(int alarmType) {
        return alarmType;
    }

    @Override
    public void getAlarmList(int page, int countPerPage, String umid, int channelNo, List<Integer> alarmTypeList,
                             String alarmTimeStart, String alarmTimeEnd, LoadListener<QvAlarmMsg> callback) {
        // Answers at once with an empty record list rather than querying. Unlike
        // getLanOnlineDeviceList, a null callback throws here.
        callback.onResult(new QvResult<>(new QvAlarmMsg(0, "", "0", Collections.emptyList())));
    }

    @Override
    public void deleteAlarmRecord(List<String> recordIds, SimpleLoadListener callback) {
        // Nothing is stored, so the deletes report code 0 straight away.
        callback.onResult(0);
    }

    @Override
    public void deleteAllAlarmRecord(SimpleLoadListener callback) {
        callback.onResult(0);
    }

    @Override
    public void setAlarmInfo(String host, String name, String password, int setUpdateRing, int port) {
    }

    @Override
    public void initSDK() {
    }

    @Override
    public void getChannelNum(String umid, LoadListener<Integer> callback) {
        QvDeviceHelper.getInstance().getChannelNum(umid, callback);
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> callback) {
        QvDeviceHelper.getInstance().getChannelNum(device, callback);
    }

    @Override
    public void lanSearchDeviceClear() {
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        // An empty array rather than null, so callers can iterate the result without a check.
        return new QvLanSearchInfo[0];
    }

    @Override
    public int lanSearchDeviceStart() {
        // No search runs; start and stop report 0.
        return 0;
    }

    @Override
    public int lanSearchDeviceStop() {
        return 0;
    }

    @Override
    public void getLanOnlineDeviceList(LoadListener<List<QvDevice>> callback) {
        // A null callback is allowed by the contract; here it does nothing, since there is no
        // search to start.
        if (callback != null) {
            callback.onResult(new QvResult<>(new ArrayList<>()));
        }
    }

    @Override
    public void getDeviceList(String thirdUserId, String deviceUserId, boolean isFilter, LoadListener<List<QvDevice>> callback) {
        // An empty list comes back at once. This overload has no null check, so a callback is
        // required.
        callback.onResult(new QvResult<>(new ArrayList<>()));
    }

    @Override
    public void release() {
    }
}
