/*
 * Lets the user build an AlarmMsgFilter from a time range, one channel and a set of alarm types,
 * then returns it to the caller. The filter arrives under the "alarmMsgFilter" extra and its
 * fields fill the views. Two pickers are opened for results: SelectAlarmMsgChannelActivity for the
 * channel and SelectAlarmTypeActivity for the types. Start and end times are held as Date fields,
 * and timeType records which of them the shared time picker is editing. Picked times are corrected
 * so the start stays before the end and the range is at most three days. Search writes the times
 * into the filter and returns it with RESULT_OK.
 */
package com.taltalia.eye.alarm.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.databinding.AlarmActivitySelectAlarmFilterBinding;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.ui.contract.SelectAlarmMsgFilterContract;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.PersianCalendarUtil;
import com.taltalia.eye.publico.widget.pickerview.common.CalendarMode;
import com.taltalia.eye.publico.widget.pickerview.helper.PickerViewHelper;
import com.taltalia.eye.publico.widget.pickerview.view.CustomTimePickerView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectAlarmMsgFilterActivity extends TitlebarBaseActivity<AlarmActivitySelectAlarmFilterBinding, SelectAlarmMsgFilterContract.Presenter> implements SelectAlarmMsgFilterContract.View {
    /**
     * Request codes that onActivityResult uses to tell the channel picker's reply from the type
     * picker's.
     */
    private static final int REQUEST_CODE_SELECT_CHANNEL = 291;
    private static final int REQUEST_CODE_SELECT_ALARM_TYPE = 292;

    /**
     * Working calendar for correctStartAndEndTime. It is reset to each picked date before the
     * other bound is derived from it.
     */
    private Calendar mCalendar;
    /**
     * Filter being edited and returned by the search button. On a fresh start it is replaced by
     * the filter from the intent.
     */
    private AlarmMsgFilter mMsgFilter = new AlarmMsgFilter();
    private Date mBeginTime;
    private Date mEndTime;
    /**
     * Which bound the picker is editing. The start and end click handlers set it before the picker
     * opens; until then it is NONE, and a picked date then changes nothing.
     */
    private TimeType timeType;
    private CustomTimePickerView mTimePicker;


    @Override
    public SelectAlarmMsgFilterContract.Presenter createPresenter() {
        return null;
    }

    @Override
    protected AlarmActivitySelectAlarmFilterBinding getViewBinding() {
        return AlarmActivitySelectAlarmFilterBinding.inflate(getInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
        initTimePicker();
        // The filter is read from the intent only when there is no saved state; after a restore
        // the default empty filter is kept.
        if (savedInstanceState != null) {
            LogUtil.i("savedInstanceState!=null");
        } else {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                LogUtil.i("intent!=null");
                mMsgFilter = (AlarmMsgFilter) intent.getSerializableExtra("alarmMsgFilter");
            } else {
                LogUtil.i("savedInstanceState==null&&intent==null");
            }
        }
        setTitlebar(getString(R.string.search_video));
        timeType = TimeType.NONE;
        // Fills the channel name and both times from the filter, defaulting to the three days up
        // to now.
        showMsgFilterParamView(mMsgFilter);
        showAlarmInfo();
    }

    @Override
    public void initTimePicker() {
        // The picker's calendar mode follows AppConfig, and every confirmed date goes to
        // onTimeSelected.
        mTimePicker = PickerViewHelper.createTimePick(mContext,
                AppConfig.IS_USE_PERSIAN_CALENDAR ? CalendarMode.PERSIAN : CalendarMode.GREGORIAN,
                this::onTimeSelected);
    }

    @Override
    public void setListener() {
        binding.alarmRlStartTime.setOnClickListener(this::onStartTimeClick);
        binding.alarmRlEndTime.setOnClickListener(this::onEndTimeClick);
        binding.alarmBtSearch.setOnClickListener(this::onSearchClick);
        binding.rlChannel.setOnClickListener(this::onChannelClick);
        binding.rlChannelType.setOnClickListener(this::onChannelTypeClick);
    }

    @Override
    public void processLogic() {

    }

    @Override
    protected void onActivityResult(int resultCode, int resultb, Intent intent) {
        super.onActivityResult(resultCode, resultb, intent);
        // A reply without data, as when a picker is closed without setting a result, changes
        // nothing.
        if (intent == null) return;

        // The first parameter is matched against the request codes, and the second against the
        // reply's result code.
        switch (resultCode) {
            case REQUEST_CODE_SELECT_CHANNEL:
                //获取返回参数
                if (resultb == 201) { // 选择了设备
                    AlarmMsgFilter channel = intent.getParcelableExtra("alarmMsgFilter");
                    if (channel == null) return;
                    // Event types are cleared when the device changes, so types picked for the
                    // previous device are not sent with the new one.
                    mMsgFilter.updateDeviceInfo(channel);
                    mMsgFilter.getEventType().clear();
                    binding.tvChannelName.setText(channel.getNodeName());
                    showAlarmInfo();
                }
                break;

            case REQUEST_CODE_SELECT_ALARM_TYPE:
                if (resultb == Activity.RESULT_OK) {
                    // The type picker returns its selection under "intent_list"; it sends an empty
                    // list when every type is selected.
                    ArrayList<Integer> result = intent.getIntegerArrayListExtra("intent_list");
                    if (result != null) {
                        mMsgFilter.setEventType(result);
                        showAlarmInfo();
                    }
                }
                break;
        }
    }

    @Override
    public void showMsgFilterParamView(AlarmMsgFilter alarmMsgFilter) {
        // A null filter is replaced by an empty one only for display; the field itself is not
        // changed.
        if (alarmMsgFilter == null) {
            alarmMsgFilter = new AlarmMsgFilter();
        }
        binding.tvChannelName.setText(alarmMsgFilter.getNodeName());
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(alarmMsgFilter.getEndTime())) {
            // Stored times are parsed with QvTimeUtils; with none stored, the end defaults to now.
            mEndTime = QvTimeUtils.string2Date(alarmMsgFilter.getEndTime());
        } else {
            mEndTime = calendar.getTime();
        }
        showEndTimeView(mEndTime);
        if (!TextUtils.isEmpty(alarmMsgFilter.getBeginTime())) {
            mBeginTime = QvTimeUtils.string2Date(alarmMsgFilter.getBeginTime());
        } else {
            // With no stored begin time, the same calendar is moved three days back from now.
            // Calendar's lenient fields roll into the previous month, so 2 March gives day -1,
            // which resolves to 27 February in a non-leap year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 3);
            mBeginTime = calendar.getTime();
        }
        showStartTimeView(mBeginTime);
    }

    @Override
    public void showStartTimeView(Date beginTime) {
        binding.alarmTvBeginTime.setText(PersianCalendarUtil.INSTANCE.toMatchDateStr(beginTime));
    }

    @Override
    public void showEndTimeView(Date endTime) {
        binding.alarmTvEndTime.setText(PersianCalendarUtil.INSTANCE.toMatchDateStr(endTime));
    }

    @Override
    public void showSelectTimeDialog(Date selectTime) {
        // The picker opens on the bound being edited, which the click handler passes in.
        mTimePicker.setDate(QvTimeUtils.getCalendarByDate(selectTime));
        mTimePicker.show();
    }

    private void initView() {
        mCalendar = Calendar.getInstance();
    }

    public void correctStartAndEndTime(Date date) {//所设置的日期
        // The calendar starts at the picked date, so any corrected bound is measured from it.
        mCalendar.setTime(date);
        if (timeType == TimeType.BEGIN) {
            mBeginTime = date;
            showStartTimeView(date);
            // 开始时间 >= 结束时间  则把结束时间设置为开始时间之后一分钟！！
            Long beginTimeMil = mBeginTime.getTime();
            Long endTimeMil = mEndTime.getTime();
            // Example: begin set to 10:00 on day 1 with the end at 10:00 on day 5 is a gap of 4
            // days. That is above 259200000 ms (3 × 86400000), so the end moves to 10:00 on day 4.
            if (beginTimeMil >= endTimeMil) {
                mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) + 1);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            } else if (endTimeMil - beginTimeMil > 259200000L) { //每次查询时间控制在三天内
                mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) + 3);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            }
        } else if (timeType == TimeType.END) {
            mEndTime = date;
            showEndTimeView(date);
            // 结束时间 <= 开始时间，则把开始时间更新为结束时间之前的一分钟时间
            Long beginTimeMil = mBeginTime.getTime();
            Long endTimeMil = mEndTime.getTime();
            // Mirror of the start case: an end picked at 9:00 on day 5 with the begin at 8:00 on
            // day 1 is over three days apart, so the begin moves to 9:00 on day 2.
            if (endTimeMil <= beginTimeMil) {
                mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) - 1);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            } else if (endTimeMil - beginTimeMil > 259200000L) { //每次查询时间控制在三天内
                mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 3);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            }
        }
    }

    public enum TimeType {
        BEGIN,
        END,
        NONE
    }

    private void onChannelClick(View view) {
        // 跳转选择通道
        startActivityForResult(SelectAlarmMsgChannelActivity.class, REQUEST_CODE_SELECT_CHANNEL,
                intent -> {
                    intent.putExtra("choiceMode", ChoiceMode.SINGLE);
                    intent.putExtra("isFromPlayback", false);
                    intent.putExtra("isFromAlarm", true);
                });
    }

    private void onTimeSelected(Date date, View view) {
        correctStartAndEndTime(date);
    }

    private void onEndTimeClick(View view) {
        timeType = TimeType.END;
        showSelectTimeDialog(mEndTime);
    }

    private void onStartTimeClick(View view) {
        timeType = TimeType.BEGIN;
        showSelectTimeDialog(mBeginTime);
    }

    private void onChannelTypeClick(View view) {
        String uid = null;
        // A device id is taken only when the filter holds exactly one; otherwise uid stays null.
        if (mMsgFilter.getQvDevIdList() != null && mMsgFilter.getQvDevIdList().size() == 1) {
            uid = mMsgFilter.getQvDevIdList().get(0);
        }
        Device device = DeviceManager.getDevice(uid);
        // IoT devices whose config ability info has not been queried yet first load all device
        // info behind a loading view, and open the type picker from the callback. Other devices
        // open it at once.
        if (device != null && device.isIotDevice() && !device.haveQueryConfigAbilityInfo()) {
            showLoading();
            // Copied to an effectively final local so the lambda can capture it.
            String finalUid = uid;
            DeviceHelper.getInstance().getDeviceAllInfo(device,
                    (SimpleLoadListener) result -> onDeviceInfoLoaded(finalUid, result));
        } else {
            startActivityForResult(SelectAlarmTypeActivity.class, REQUEST_CODE_SELECT_ALARM_TYPE, this::putFilterExtras);
        }
    }

    private void onSearchClick(View view) {
        // The picked times reach the filter only here, as strings; until search they live only in
        // the Date fields.
        mMsgFilter.setBeginTime(QvTimeUtils.date2String(mBeginTime));
        mMsgFilter.setEndTime(QvTimeUtils.date2String(mEndTime));
        LogUtil.d("msgFilter = " + mMsgFilter.toString());
        Intent intent = new Intent();
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("alarmMsgFilter", (Parcelable) mMsgFilter);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showAlarmInfo() {
        // The type label is rebuilt from the filter's event types after each change to them.
        binding.tvTypeName.setText(AlarmHelper.getInstance().getAlarmListInfo(mContext, mMsgFilter.getEventType()));
    }

    private void onDeviceInfoLoaded(String uid, int result) {
        // If the view is no longer attached when the load returns, nothing is shown or opened.
        if (!isViewAttached()) return;
        hideLoading();
        startActivityForResult(SelectAlarmTypeActivity.class, REQUEST_CODE_SELECT_ALARM_TYPE, intent -> {
            putDevUidAndEventTypes(uid, intent);
        });
    }

    private void putDevUidAndEventTypes(String uid, Intent intent) {
        intent.putExtra("dev_uId", uid);
        // The event types are copied into an ArrayList because putIntegerArrayListExtra takes that
        // type. The picker uses them as its initial selection.
        intent.putIntegerArrayListExtra("intent_list", new ArrayList<>(mMsgFilter.getEventType()));
    }

    private void putFilterExtras(Intent intent) {
        // Unlike the callback path, this one adds the device id only when the filter holds exactly
        // one device.
        if (mMsgFilter.getQvDevIdList() != null && mMsgFilter.getQvDevIdList().size() == 1) {
            intent.putExtra("dev_uId", mMsgFilter.getQvDevIdList().get(0));
        }
        intent.putIntegerArrayListExtra("intent_list", new ArrayList<>(mMsgFilter.getEventType()));
    }
}
