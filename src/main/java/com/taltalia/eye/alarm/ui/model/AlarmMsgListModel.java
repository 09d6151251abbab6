package com.taltalia.eye.alarm.ui.model;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.ui.contract.AlarmMsgListContract;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsgItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AlarmMsgListModel extends BaseModel implements AlarmMsgListContract.Model {

    /**
     * The alarm server selects by devices, channel and time, so that a page is a page of the
     * chosen channel; the event types are picked here. A row without a channel name takes the
     * channel's name from the device list.
     */
    @Override
    public Observable<List<AlarmInfo>> queryAlarmMsgList(int startIndex, int count, AlarmMsgFilter filter) {
        List<String> channels = filter.getChannelNo() < 0 ? null : Collections.singletonList(String.valueOf(filter.getChannelNo()));
        return QvAlarmCore.getInstance()
                .queryAlarmInfo(SDKVariates.ACCOUNT_ID, startIndex, count, filter.getQvDevIdList(), channels,
                        filter.getBeginTime(), filter.getEndTime())
                .map(msg -> {
                    List<AlarmInfo> list = new ArrayList<>();
                    for (QvAlarmMsgItem item : msg.getList()) {
                        if (!filter.getEventType().isEmpty() && !filter.getEventType().contains(item.getEvent())) continue;
                        AlarmInfo info = new AlarmInfo(item);
                        if (TextUtils.isEmpty(info.getChName())) {
                            SubChannel channel = DeviceManager.getSubChannel(info.getDevId(), info.getChNum());
                            info.setChName(channel != null ? channel.getName() : info.getDevId());
                        }
                        list.add(info);
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> setReadMessage(AlarmInfo alarmInfo) {
        return onMain(QvAlarmCore.getInstance().updateAlarmListReaded(Collections.singletonList(alarmInfo.getId())));
    }

    @Override
    public Observable<Integer> deleteAlarmMsg(AlarmInfo alarmInfo) {
        return onMain(QvAlarmCore.getInstance().deleteAlarmList(Collections.singletonList(alarmInfo.getId())));
    }

    @Override
    public Observable<Integer> deleteAllAlarmMsg() {
        return onMain(QvAlarmCore.getInstance().delAlarmList("", "", ""));
    }

    private static Observable<Integer> onMain(Observable<Integer> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
