/*
 * Opens the alarm detail page for a chosen alarm item and shows or hides alarm rows 0 to 3 from
 * the device's abilities. queryAlarm hands getV() a lambda that tags the outgoing intent with an
 * "intent_type" extra. queryStatus sets visibility first and then, only for devices without the
 * new alarm setting ability that support motion, cry or human detection, shows loading and loads
 * all info through the model.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceAlarmConfigContract;
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.detail.DeviceAlarmDetailActivity;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.DeviceAbility;

public class DeviceAlarmConfigPresenter extends BaseDevicePresenter<DeviceAlarmConfigContract.Model, DeviceAlarmConfigContract.View>
    implements DeviceAlarmConfigContract.Presenter {
    public DeviceAlarmConfigPresenter(DeviceAlarmConfigContract.Model m, DeviceAlarmConfigContract.View v) {
        super(m, v);
    }

    @Override
    public void queryAlarm(int type) {
        getV().showAlarmQuery(DeviceAlarmDetailActivity.class, intent -> {
            // map the alarm item to the message type shown in the detail page
            switch (type) {
                case 0:
                    intent.putExtra("intent_type", 2);
                    break;
                case 1:
                    intent.putExtra("intent_type", 21);
                    break;
                case 2:
                    intent.putExtra("intent_type", 23);
                    break;
                case 3:
                    intent.putExtra("intent_type", 6);
                    break;
                // Item values outside 0 to 3 leave the intent without an intent_type extra.
                default:
                    break;
            }
        });
    }

    @Override
    public void queryStatus() {
        DeviceAbility deviceAbility = getDevice().getDeviceAbility();
        getV().showOrHideView(0, deviceAbility.isSupportMotion());
        getV().showOrHideView(1, deviceAbility.isSupportCryDetection());
        getV().showOrHideView(2, deviceAbility.isSupportHumanDetection());
        getV().showOrHideView(3, deviceAbility.isSupportPir());
        // Devices with the new alarm setting stop after the visibility pass and never start the
        // load below.
        if (deviceAbility.isSupportNewAlarmSetting())
            return;
        // PIR support alone does not trigger the load; only motion, cry or human detection do.
        if (deviceAbility.isSupportMotion() || deviceAbility.isSupportCryDetection() || deviceAbility.isSupportHumanDetection()) {
            getV().showLoading();
            // The result callback ignores its value.
            getM().getAllInfo(getSimpleLoadListener(ret -> {
            }));
        }
    }
}
