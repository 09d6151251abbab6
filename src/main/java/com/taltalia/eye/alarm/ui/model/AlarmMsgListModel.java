/*
 * Fetches pages of alarm messages and marks or deletes them, choosing per query between
 * QvAlarmCore and the HS platform's compat manager. queryAlarmMsgList sets the hs flag and the
 * later delete calls read it, so a delete goes to whichever backend served the most recent query.
 * Callback-style compat APIs are wrapped in Observable.create. Every returned stream runs its work
 * on the io scheduler and delivers on the Android main thread.
 */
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
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.utils.EmitterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AlarmMsgListModel extends BaseModel implements AlarmMsgListContract.Model {
    /** The list shows an HS platform device's alarms (filter cloud type 2), from that platform. */
    private boolean hs;

    /**
     * The alarm server selects by devices, channel and time, so that a page is a page of the
     * chosen channel; the presenter picks the event types from it. A row without a channel name
     * takes the channel's name from the device list.
     */
    @Override
    public Observable<List<AlarmInfo>> queryAlarmMsgList(int startIndex, int count, AlarmMsgFilter filter) {
        // Recomputed on every query, so switching the filter to another cloud type also redirects
        // later deletes.
        hs = filter.getFilterCloudType() == 2 && SDKVariates.isCompatDevice();
        // A negative channel number sends null instead of a list: channel 3 becomes ["3"] and
        // channel -1 becomes null. The HS path below receives the raw number instead.
        List<String> channels = filter.getChannelNo() < 0 ? null : Collections.singletonList(String.valueOf(filter.getChannelNo()));
        return (hs ? hsAlarmList(startIndex, count, filter) : QvAlarmCore.getInstance()
                .queryAlarmInfo(SDKVariates.ACCOUNT_ID, startIndex, count, filter.getQvDevIdList(), channels,
                        filter.getBeginTime(), filter.getEndTime()))
                .map(msg -> {
                    List<AlarmInfo> list = new ArrayList<>();
                    for (QvAlarmMsgItem item : msg.getList()) {
                        AlarmInfo info = new AlarmInfo(item);
                        if (TextUtils.isEmpty(info.getChName())) {
                            SubChannel channel = DeviceManager.getSubChannel(info.getDevId(), info.getChNum());
                            // Fallback order is the sub channel's name from the device list, else
                            // the device id; a row of a channel the device list lacks shows its
                            // device id as its name.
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
        // Goes to QvAlarmCore for either backend and does not branch on hs.
        return onMain(QvAlarmCore.getInstance().updateAlarmListReaded(Collections.singletonList(alarmInfo.getId())));
    }

    @Override
    public Observable<Integer> deleteAlarmMsg(AlarmInfo alarmInfo) {
        if (hs) {
            // The compat delete answers through a callback, so emit completes or fails the emitter
            // once that callback runs.
            return onMain(Observable.create(e -> SDKVariates.getCompatManager().deleteAlarmRecord(
                    Collections.singletonList(alarmInfo.getId()), ret -> emit(e, ret))));
        }
        return onMain(QvAlarmCore.getInstance().deleteAlarmList(Collections.singletonList(alarmInfo.getId())));
    }

    @Override
    public Observable<Integer> deleteAllAlarmMsg() {
        if (hs) {
            return onMain(Observable.create(e -> SDKVariates.getCompatManager().deleteAllAlarmRecord(ret -> emit(e, ret))));
        }
        return onMain(QvAlarmCore.getInstance().delAlarmList("", "", ""));
    }

    /**
     * Shared scheduling for the single-result calls: the work runs on io and the result arrives on
     * the main thread, where the presenter touches views.
     */
    private static Observable<Integer> onMain(Observable<Integer> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A page of the HS platform's alarms of the filter's device (pages counted from 1); the HS list
     * keys each alarm by its alarm id.
     */
    private static Observable<QvAlarmMsg> hsAlarmList(int startIndex, int count, AlarmMsgFilter filter) {
        // Only the first device of the filter is sent; an absent or empty list sends null.
        String devId = filter.getQvDevIdList() == null || filter.getQvDevIdList().isEmpty() ? null : filter.getQvDevIdList().get(0);
        // Converts the zero-based row offset to a page number: with count 15, offset 30 gives 30 /
        // 15 + 1 = 3.
        return Observable.create(e -> SDKVariates.getCompatManager().getAlarmList(startIndex / count + 1, count, devId,
                filter.getChannelNo(), null, filter.getBeginTime(), filter.getEndTime(), result -> {
                    // A failed result becomes an error carrying the platform's code, and nothing
                    // is emitted.
                    if (!result.retSuccess()) {
                        EmitterUtils.onError(e, result.getCode());
                        return;
                    }
                    for (QvAlarmMsgItem item : result.getResult().getList()) {
                        item.setId(item.getAlarmId());
                    }
                    e.onNext(result.getResult());
                    e.onComplete();
                }));
    }

    private static void emit(ObservableEmitter<Integer> e, int ret) {
        // Only 0 counts as success; any other code becomes an error, which the presenter shows as
        // a failed delete.
        if (ret == 0) {
            e.onNext(ret);
            e.onComplete();
        } else {
            EmitterUtils.onError(e, ret);
        }
    }
}
