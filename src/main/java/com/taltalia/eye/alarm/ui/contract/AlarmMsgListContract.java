package com.taltalia.eye.alarm.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;

import java.util.List;

import io.reactivex.Observable;

/**
 * The alarm message list (alarm server): pages of alarms by filter, read marks, delete one or all,
 * and the detail dialog leading to preview or playback.
 */
public interface AlarmMsgListContract {
    interface Model extends IModel {
        /** A page of count alarms from startIndex, of the filter's devices, channel and time (all types). */
        Observable<List<AlarmInfo>> queryAlarmMsgList(int startIndex, int count, AlarmMsgFilter filter);

        Observable<Integer> setReadMessage(AlarmInfo alarmInfo);

        Observable<Integer> deleteAlarmMsg(AlarmInfo alarmInfo);

        Observable<Integer> deleteAllAlarmMsg();
    }

    interface View extends IView {
        void jumpToPlaybackView(AlarmInfo alarmInfo);

        void jumpToPreviewView(AlarmInfo alarmInfo);

        void jumpToSelectAlarmMsgFilterView();

        void setAlarmMsgList(List<AlarmInfo> alarmInfoList);

        void setListViewLoadMoreEnable(boolean loadMoreEnable);

        void showAlarmMsgDetailDialog(String alarmType, AlarmInfo alarmInfo);

        /** mode 1: a first page (refresh), 2: more rows or a change of the shown list. */
        void showAlarmMsgListView(int mode, List<AlarmInfo> alarmInfoList);
    }

    interface Presenter extends IPresenter {
        /** refresh: from the first row; else the next page after the rows shown. */
        void queryAlarmMsgList(boolean refresh, AlarmMsgFilter filter);

        void setReadMessage(int position);

        void deleteAlarmMsg(int position);

        void deleteAllAlarmMsg();
    }
}
