/*
 * Alarm settings screen with up to four detection rows. After setup, processLogic asks the
 * presenter for the status, and the presenter shows or hides rows through showOrHideView. A row
 * tap passes its alarm type number to queryAlarm. The presenter answers with showAlarmQuery,
 * naming the screen to open, with or without a callback. The same numbers identify rows in both
 * directions: 0 motion, 1 cry, 2 human, 3 PIR.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.os.Bundle;
import android.view.View;

import com.qing.mvpart.base.QvActivity;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAlarmConfigBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceAlarmConfigContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceAlarmConfigModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceAlarmConfigPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;

public class DeviceAlarmConfigActivity extends BaseDeviceActivity<DciActivityDeviceAlarmConfigBinding, DeviceAlarmConfigContract.Presenter> implements DeviceAlarmConfigContract.View {

    @Override
    protected DciActivityDeviceAlarmConfigBinding getViewBinding() {
        return DciActivityDeviceAlarmConfigBinding.inflate(getInflater());
    }

    @Override public DeviceAlarmConfigContract.Presenter createPresenter() {
        return new DeviceAlarmConfigPresenter(new DeviceAlarmConfigModel(), this);
    }

    @Override public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.alarm_settings));
    }

    @Override public void processLogic() {
        super.processLogic();
        getP().queryStatus();
    }

    @Override public void setListener() {
        super.setListener();
        // Each listener maps its row to a fixed alarm type number that matches the cases in
        // showOrHideView.
        binding.ovMotionDetection.setOnClickListener(this::onMotionDetectionClick);
        binding.ovCryDetection.setOnClickListener(this::onCryDetectionClick);
        binding.ovHumanDetection.setOnClickListener(this::onHumanDetectionClick);
        binding.ovPirDetection.setOnClickListener(this::onPirDetectionClick);
    }

    private void onMotionDetectionClick(View view) {
        getP().queryAlarm(0);
    }

    private void onCryDetectionClick(View view) {
        getP().queryAlarm(1);
    }

    private void onHumanDetectionClick(View view) {
        getP().queryAlarm(2);
    }

    private void onPirDetectionClick(View view) {
        getP().queryAlarm(3);
    }

    @Override
    public void showOrHideView(int alarmType, boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        // Types outside 0 to 3 match no case and leave every row unchanged.
        switch (alarmType) {
            case 0:
                binding.ovMotionDetection.setVisibility(visibility);
                break;
            case 1:
                binding.ovCryDetection.setVisibility(visibility);
                break;
            case 2:
                binding.ovHumanDetection.setVisibility(visibility);
                break;
            case 3:
                binding.ovPirDetection.setVisibility(visibility);
                break;
        }
    }

    @Override
    public void showAlarmQuery(Class<?> clazz, QvActivity.IntentCallBack callBack) {
        // With a callback, the screen starts through the QvActivity overload that takes one.
        // Without a callback, a plain start is used.
        if (callBack != null) {
            startActivity(clazz, callBack);
        } else {
            startActivity(clazz);
        }
    }
}
