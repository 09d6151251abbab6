/*
 * Edits one channel's alarm push settings. Events are built from the model's types, each enabled
 * if its bit is set in detail, and the push-state query re-derives them when it answers. Edits
 * stay local until updateAlarmSetting folds the enabled events into a new mask, sends it with the
 * push switch, and keeps the mask only on success. queryAlarmPushState must run first, because it
 * stores the uid that the update sends.
 */
package com.taltalia.eye.alarm.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.ui.contract.AlarmSettingDetailContract;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.entity.QvAlarmStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the channel's push switch and events until Save writes them to the alarm server. The
 * detail is the bitmask of the pushed events (a channel never set reads as every event); with
 * every event off the channel's push is saved off.
 */
public class AlarmSettingDetailPresenter extends BasePresenter<AlarmSettingDetailContract.Model, AlarmSettingDetailContract.View>
        implements AlarmSettingDetailContract.Presenter {
    private final List<AlarmEvent> events = new ArrayList<>();
    private String uid;
    private boolean pushState;
    /**
     * Every bit below the sign bit is set, so before the query answers each event type from 0 to
     * 62 reads as pushed.
     */
    private long detail = Long.MAX_VALUE;

    public AlarmSettingDetailPresenter(AlarmSettingDetailContract.Model model, AlarmSettingDetailContract.View view) {
        super(model, view);
    }

    @Override
    public void queryAlarmPushState(String uid, Integer channelNo) {
        this.uid = uid;
        getM().queryAlarmPushState(uid, channelNo, result -> {
            if (!isViewAttached()) return;
            if (!result.retSuccess() || result.getResult() == null) {
                getV().showMessage(R.string.general_query_fail);
                return;
            }
            pushState = result.getResult().isEnable();
            detail = result.getResult().getDetail();
            // Events built before the answer are re-derived here, and events built after it read
            // the stored detail, so either call order gives the same state.
            for (AlarmEvent event : events) event.setEnable(isPushed(event.getEventType()));
            getV().showAlarmPushStateView(pushState);
            showEvents();
        });
    }

    @Override
    public void queryAlarmEventList(SubChannel channel) {
        events.clear();
        for (int type : getM().getAlarmEventTypes(channel)) events.add(new AlarmEvent(type, null, isPushed(type)));
        showEvents();
    }

    @Override
    public void switchPushState(boolean isChecked) {
        // Only recorded; nothing is sent until updateAlarmSetting.
        pushState = isChecked;
    }

    @Override
    public void clickAlarmEventListItem(int position) {
        if (position < 0 || position >= events.size()) return;
        AlarmEvent event = events.get(position);
        event.setEnable(!event.isEnable());
        showEvents();
    }

    @Override
    public void switchAllSelectAlarmTypeState(boolean isChecked) {
        for (AlarmEvent event : events) event.setEnable(isChecked);
        showEvents();
    }

    @Override
    public void updateAlarmSetting(SubChannel channel, Integer channelNo) {
        long newDetail = 0;
        for (AlarmEvent event : events) {
            // Each enabled type sets bit 1 << type; for example, types 2 and 4 enabled give 4 + 16
            // = 20.
            if (event.isEnable()) newDetail |= 1L << event.getEventType();
        }
        // A copy that is never reassigned, so the callback below can capture it.
        long saved = newDetail;
        boolean enable = pushState && saved != 0;
        getV().showLoading();
        getM().setAlarmPushState(uid, channelNo, new QvAlarmStatus(saved, false, enable), ret -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (ret == 0) {
                // The mask is stored only on success; after a failure the edited events stay as
                // they are and detail keeps the last value read.
                detail = saved;
                getV().showAlarmPushStateView(enable);
                getV().refreshLocalData(channel);
                getV().showMessage(R.string.key_config_success);
            } else {
                getV().showMessage(R.string.general_query_fail);
            }
        });
    }

    private boolean isPushed(int type) {
        return (detail & (1L << type)) != 0;
    }

    private void showEvents() {
        if (!isViewAttached()) return;
        getV().showAlarmEventListView(events);
        // An empty event list shows select-all as off.
        boolean all = !events.isEmpty();
        for (AlarmEvent event : events) all &= event.isEnable();
        getV().showAllSelectAlarmTypeView(all);
    }
}
