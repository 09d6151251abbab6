/*
 * Passes push-state reads and writes straight to QvOpenSDK, which answers through the given
 * listener rather than a stream. It also picks a channel's event types from its sub type.
 */
package com.taltalia.eye.alarm.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.alarm.ui.contract.AlarmSettingDetailContract;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;

import java.util.Arrays;
import java.util.List;

public class AlarmSettingDetailModel extends BaseModel implements AlarmSettingDetailContract.Model {

    @Override
    public void queryAlarmPushState(String uid, Integer channelNo, LoadListener<QvAlarmStatus> listener) {
        QvOpenSDK.getInstance().getAlarmStatus(uid, channelNo, listener);
    }

    @Override
    public void setAlarmPushState(String uid, Integer channelNo, QvAlarmStatus status, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().setAlarmStatus(uid, channelNo, status, listener);
    }

    @Override
    public List<Integer> getAlarmEventTypes(SubChannel channel) {
        // Sub type 7 gets only event 5, and every other sub type gets events 2, 3 and 4. The
        // presenter only iterates these fixed-size lists.
        return channel.getSubType() == 7 ? Arrays.asList(5) : Arrays.asList(2, 3, 4);
    }
}
