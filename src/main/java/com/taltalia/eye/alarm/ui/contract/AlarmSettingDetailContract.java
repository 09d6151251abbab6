/*
 * Sets the contract between the model, view and presenter of one channel's alarm push settings:
 * reading and writing the push state, and building and toggling the list of events.
 */
package com.taltalia.eye.alarm.ui.contract;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;

import java.util.List;

/**
 * The alarm push setting of one channel (or alarm input): push on/off and the pushed events.
 */
public interface AlarmSettingDetailContract {
    interface Model extends IModel {
        /**
         * Returns nothing directly; the status arrives through the listener.
         */
        void queryAlarmPushState(String uid, Integer channelNo, LoadListener<QvAlarmStatus> listener);

        void setAlarmPushState(String uid, Integer channelNo, QvAlarmStatus status, SimpleLoadListener listener);

        /** The events a channel can push: alarm input (sub type 7) or motion, video loss, blind. */
        List<Integer> getAlarmEventTypes(SubChannel channel);
    }

    interface View extends IView {
        /**
         * Receives the list of AlarmEvent rows that the event adapter is created from.
         */
        void initAlarmEventAdapter(List<AlarmEvent> mItemList);

        void refreshLocalData(@NonNull SubChannel channel);

        void showAlarmEventListView(List<AlarmEvent> mItemList);

        void showAlarmPushStateView(boolean isAlarmPushState);

        void showAllSelectAlarmTypeView(boolean isAllChecked);
    }

    interface Presenter extends IPresenter {
        void queryAlarmPushState(String uid, Integer channelNo);

        void queryAlarmEventList(SubChannel channel);

        void switchPushState(boolean isChecked);

        void clickAlarmEventListItem(int position);

        void switchAllSelectAlarmTypeState(boolean isChecked);

        /**
         * Takes both the channel and a separate channel number, matching the uid and channelNo
         * pair that the model's push-state calls use.
         */
        void updateAlarmSetting(SubChannel channel, Integer channelNo);
    }
}
