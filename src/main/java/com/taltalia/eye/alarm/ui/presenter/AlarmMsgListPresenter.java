/*
 * Keeps the alarm rows shown on screen and pages through the server with them. Each query appends
 * or replaces rows after filtering by event type, while serverIndex counts the raw rows fetched so
 * the next page starts after them. Read and delete calls change a row locally and on the server,
 * then redraw. All subscriptions go into the presenter's disposable set.
 */
package com.taltalia.eye.alarm.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.ui.contract.AlarmMsgListContract;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgListPresenter extends BasePresenter<AlarmMsgListContract.Model, AlarmMsgListContract.View>
        implements AlarmMsgListContract.Presenter {
    /** Rows asked for per page; the list turns load-more off below a full first page. */
    private static final int PAGE_SIZE = 15;

    /**
     * Rows kept after the event type filter, in server order; positions from the view index into
     * this list.
     */
    private final List<AlarmInfo> alarmInfoList = new ArrayList<>();
    /** Rows the server has given for the current filter (before the type filter), the start of the next page. */
    private int serverIndex;

    public AlarmMsgListPresenter(AlarmMsgListContract.Model model, AlarmMsgListContract.View view) {
        super(model, view);
    }

    @Override
    public void queryAlarmMsgList(boolean refresh, AlarmMsgFilter filter) {
        // Load-more continues at the raw server offset, not at the shown row count.
        int start = refresh ? 0 : serverIndex;
        getDisposable().add(getM().queryAlarmMsgList(start, PAGE_SIZE, filter).subscribe(list -> {
            if (!isViewAttached()) return;
            // The old rows are dropped only once the refresh answers, so a failed refresh leaves
            // them on screen.
            if (refresh) {
                alarmInfoList.clear();
                serverIndex = 0;
            }
            // Counts raw rows, so filtering does not shift paging: a full page of 15 with 4
            // matching shows 4 rows, yet the next request starts at 15.
            serverIndex += list.size();
            for (AlarmInfo info : list) {
                // An empty event type set keeps every row.
                if (filter.getEventType().isEmpty() || filter.getEventType().contains(info.getEvent())) alarmInfoList.add(info);
            }
            getV().setAlarmMsgList(alarmInfoList);
            // Passes 1 after a refresh and 2 after load-more; the read and delete paths pass 0.
            getV().showAlarmMsgListView(refresh ? 1 : 2, alarmInfoList);
            // More is there while the server fills its pages, however few rows the type filter keeps.
            if (list.size() == PAGE_SIZE) getV().setListViewLoadMoreEnable(true);
            else if (!refresh) getV().setListViewLoadMoreEnable(false);
        }, e -> {
            LogUtil.e("query alarm list: " + e);
            if (!isViewAttached()) return;
            getV().showMessage(R.string.general_query_fail);
            getV().showAlarmMsgListView(refresh ? 1 : 2, alarmInfoList);
        }));
    }

    /** Marks the row read, locally at once and on the alarm server. */
    @Override
    public void setReadMessage(int position) {
        if (position < 0 || position >= alarmInfoList.size()) return;
        AlarmInfo info = alarmInfoList.get(position);
        // Already-read rows send no request.
        if (info.isRead()) return;
        info.setRead(true);
        getDisposable().add(getM().setReadMessage(info).subscribe(ret -> {
            if (isViewAttached()) getV().showAlarmMsgListView(0, alarmInfoList);
        }, e -> LogUtil.e("set alarm read: " + e)));
    }

    @Override
    public void deleteAlarmMsg(int position) {
        if (position < 0 || position >= alarmInfoList.size()) return;
        AlarmInfo info = alarmInfoList.get(position);
        getDisposable().add(getM().deleteAlarmMsg(info).subscribe(ret -> {
            // Removes by object rather than by position, because the list may change while the
            // delete is pending. serverIndex drops by one because the server holds one row fewer
            // before the next offset.
            alarmInfoList.remove(info);
            serverIndex--;
            if (isViewAttached()) getV().showAlarmMsgListView(0, alarmInfoList);
        }, e -> {
            if (isViewAttached()) getV().showMessage(R.string.delete_failed);
        }));
    }

    @Override
    public void deleteAllAlarmMsg() {
        getDisposable().add(getM().deleteAllAlarmMsg().subscribe(ret -> {
            alarmInfoList.clear();
            serverIndex = 0;
            if (isViewAttached()) getV().showAlarmMsgListView(0, alarmInfoList);
        }, e -> {
            if (isViewAttached()) getV().showMessage(R.string.delete_failed);
        }));
    }
}
