package com.taltalia.eye.alarm.ui.contract;

import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;

import java.util.Date;

/**
 * The alarm filter screen: device or channel, alarm types and a time range; it needs no presenter.
 */
public interface SelectAlarmMsgFilterContract {
    interface View extends IView {
        void initTimePicker();

        void showMsgFilterParamView(AlarmMsgFilter alarmMsgFilter);

        void showStartTimeView(Date beginTime);

        void showEndTimeView(Date endTime);

        void showSelectTimeDialog(Date selectTime);
    }

    interface Presenter extends IPresenter {
    }
}
