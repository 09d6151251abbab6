/*
 * Edits a camera's recording plan, which is all-day, alarm-triggered or timed. On start the
 * presenter loads the current plan and answers with showVideoType and with showTimeSelectView,
 * which fills the per-day list. Tapping a row opens a bottom dialog with two 24-hour pickers whose
 * values go into shared start and end fields, and Confirm writes them back to that day's entry.
 * Save sends the chosen type to the presenter together with the per-day list, or with a generated
 * full-day list in alarm mode.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceVideoProgramBinding;
import com.taltalia.eye.device.config.iot.ui.adapter.VideoProgramAdapter;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceVideoProgramContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceVideoProgramModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceVideoProgramPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceVideoProgramActivity extends BaseDeviceActivity<DciActivityDeviceVideoProgramBinding, DeviceVideoProgramContract.Presenter>
        implements DeviceVideoProgramContract.View {
    /**
     * Picker values shared between the time dialog's listeners and its Confirm button; they are
     * not reset between dialogs, so a null entry opens the pickers with the last values used.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    private VideoProgramAdapter adapter;

    /**
     * Created on the first alarm-mode save and reused on every later one.
     */
    private List<QvDeviceVideoProgramInfo> alarmList;
    /**
     * Per-day entries shown by the adapter, indexed by list position; position p is written back
     * as day p + 1.
     */
    private List<QvDeviceVideoProgramInfo> infoList = new ArrayList<>();
    private int type = -1;        // 录像计划类型：未选择 -1，全天录像 0，报警录像 1，定时录像 2

    @Override
    protected DciActivityDeviceVideoProgramBinding getViewBinding() {
        return DciActivityDeviceVideoProgramBinding.inflate(getInflater());
    }

    @Override
    public DeviceVideoProgramPresenter createPresenter() {
        return new DeviceVideoProgramPresenter(new DeviceVideoProgramModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_video_schedule_video_program));
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.ovAllDay.setOnClickListener(this::onAllDayClick);
        binding.ovAlarm.setOnClickListener(this::onAlarmClick);
        binding.ovTiming.setOnClickListener(this::onTimingClick);
        binding.btSave.setOnClickListener(this::onSaveClick);
    }

    @Override
    public void processLogic() {
        getP().getVideoProgram();
    }

    @Override
    public void showVideoType(int type) {
        // Stores the type before drawing so a later Save uses it; Save only has branches for 0, 1
        // and 2, so -1 or any other stored value makes Save send nothing.
        this.type = type;
        if (type == 0) {
            // 全天录像
            binding.ovAllDay.setEndIcon(R.drawable.btn_checkbox_pre);
            binding.ovAlarm.setEndIcon(R.drawable.btn_checkbox_n);
            binding.ovTiming.setEndIcon(R.drawable.btn_checkbox_n);
            binding.rvList.setVisibility(View.GONE);
        } else if (type == 1) {
            // 报警录像
            binding.ovAllDay.setEndIcon(R.drawable.btn_checkbox_n);
            binding.ovAlarm.setEndIcon(R.drawable.btn_checkbox_pre);
            binding.ovTiming.setEndIcon(R.drawable.btn_checkbox_n);
            binding.rvList.setVisibility(View.GONE);
        } else if (type == 2) {
            // 定时录像
            binding.ovAllDay.setEndIcon(R.drawable.btn_checkbox_n);
            binding.ovAlarm.setEndIcon(R.drawable.btn_checkbox_n);
            binding.ovTiming.setEndIcon(R.drawable.btn_checkbox_pre);
            // Only the timed type shows the per-day list; every other branch hides it.
            binding.rvList.setVisibility(View.VISIBLE);
        } else {
            // 其他类型按全天录像显示
            binding.ovAllDay.setEndIcon(R.drawable.btn_checkbox_pre);
            binding.ovAlarm.setEndIcon(R.drawable.btn_checkbox_n);
            binding.ovTiming.setEndIcon(R.drawable.btn_checkbox_n);
            binding.rvList.setVisibility(View.GONE);
        }
    }

    private void onAllDayClick(View v) {
        type = 0;
        showVideoType(0);
    }

    private void onAlarmClick(View v) {
        type = 1;
        showVideoType(1);
    }

    private void onTimingClick(View v) {
        type = 2;
        showVideoType(2);
    }

    private void onSaveClick(View v) {
        if (type == 0) {
            // All-day and timed modes send infoList as it stands, which is empty until
            // showTimeSelectView has filled it.
            getP().setVideoProgramType(type, infoList);
        } else if (type == 1) {
            // Alarm mode sends seven entries of type 1 for days 1 to 7, each covering 00:00 to
            // 23:59.
            if (alarmList == null) {
                alarmList = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    QvDeviceVideoProgramInfo alarmInfo = new QvDeviceVideoProgramInfo(1, i + 1, "00:00", "23:59");
                    alarmList.add(alarmInfo);
                }
            }
            getP().setVideoProgramType(type, alarmList);
        } else if (type == 2) {
            getP().setVideoProgramType(type, infoList);
        }
    }

    @Override
    public void showTimeSelectView(List<QvDeviceVideoProgramInfo> results) {
        // Refills the existing list instead of replacing it, so it stays the same object handed to
        // the adapter when the adapter was created.
        infoList.clear();
        infoList.addAll(results);
        // The first call builds the adapter and wires row taps to showTimePickView with the row
        // position; later calls only refresh it.
        if (adapter == null) {
            adapter = new VideoProgramAdapter(this, infoList);
            binding.rvList.setAdapter(adapter);
            binding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
            adapter.setItemClickListener(this::showTimePickView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideTimeSelectView() {
        // Only hides the list; the entries in infoList are kept and are still sent by a timed
        // save.
        binding.rvList.setVisibility(View.GONE);
    }

    /**
     * Stretches the dialog's window to the full display width; showTimePickView calls it after
     * show().
     */
    public void setDialogWidth(Dialog dialog) {
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
    }

    public void showTimePickView(final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout timePickerView = (RelativeLayout) inflater.inflate(R.layout.dialog_video_program, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(timePickerView);
        // 读取该条目已有的开始和结束时间
        QvDeviceVideoProgramInfo info = infoList.get(position);
        if (info != null) {
            String startTime = info.getStartTime();
            startHour = Integer.parseInt(startTime.split(":")[0]);
            startMinute = Integer.parseInt(startTime.split(":")[1]);

            String endTime = info.getEndTime();
            endHour = Integer.parseInt(endTime.split(":")[0]);
            endMinute = Integer.parseInt(endTime.split(":")[1]);
        }

        // Looks up the platform's internal "divider" id at run time so the separator text inside
        // each picker can be recolored.
        final int dividerId = Resources.getSystem().getIdentifier("divider", "id", "android");
        TimePicker startTimePicker = timePickerView.findViewById(R.id.tp_start);
        // Blocking descendant focus keeps the picker's number fields from taking focus and opening
        // the keyboard.
        startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        startTimePicker.setCurrentHour(startHour);
        startTimePicker.setCurrentMinute(startMinute);
        startTimePicker.setIs24HourView(true);
        // Each change is copied straight into the shared fields, which Confirm reads instead of
        // querying the pickers.
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
            }
        });

        TextView firstDivider = startTimePicker.findViewById(dividerId);
        firstDivider.setTextColor(getResources().getColor(R.color.public_text));

        TimePicker endTimePicker = timePickerView.findViewById(R.id.tp_end);
        endTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        endTimePicker.setCurrentHour(endHour);
        endTimePicker.setCurrentMinute(endMinute);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
            }
        });

        TextView endDivider = endTimePicker.findViewById(dividerId);
        endDivider.setTextColor(getResources().getColor(R.color.public_text));

        TextView clearTextView = timePickerView.findViewById(R.id.tv_clear);
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear ignores the pickers and resets the entry in place to type 2, day position
                // + 1 and 00:00 to 00:00; a null entry is left as is, but the list is still
                // refreshed.
                QvDeviceVideoProgramInfo programInfo = infoList.get(position);
                if (programInfo != null) {
                    programInfo.setType(2);
                    programInfo.setDay(position + 1);
                    programInfo.setStartTime("00:00");
                    programInfo.setEndTime("00:00");
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        TextView confirmTextView = timePickerView.findViewById(R.id.tv_confirm);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // End may equal start but not precede it: start 09:00 with end 08:59 is rejected
                // with a toast and the dialog stays open, while 09:00 to 09:00 passes.
                if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                    Toast.makeText(DeviceVideoProgramActivity.this, getString(R.string.key_video_schedule_time_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                QvDeviceVideoProgramInfo programInfo = infoList.get(position);
                if (programInfo == null) {
                    programInfo = new QvDeviceVideoProgramInfo();
                }
                programInfo.setType(2);
                programInfo.setDay(position + 1);
                // Locale.ENGLISH keeps the digits ASCII whatever the device language; hour 7 and
                // minute 5 give "07:05".
                programInfo.setStartTime(String.format(Locale.ENGLISH, "%02d", startHour) + ":" + String.format(Locale.ENGLISH, "%02d", startMinute));
                programInfo.setEndTime(String.format(Locale.ENGLISH, "%02d", endHour) + ":" + String.format(Locale.ENGLISH, "%02d", endMinute));
                // Needed when the entry was null and a new object was created above; otherwise it
                // stores the same object again.
                infoList.set(position, programInfo);
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });

        Window window = dialog.getWindow();
        // Anchors the dialog to the bottom with the bottom-dialog animation; the width is set only
        // after show().
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        setDialogWidth(dialog);
    }

}
