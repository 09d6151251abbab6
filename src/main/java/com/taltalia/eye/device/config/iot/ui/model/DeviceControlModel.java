/*
 * Backs the device control screen. The full info read goes through DeviceHelper with the stored
 * device, while each setting and the reboot is a single QvDeviceSDK call keyed by uid. No method
 * returns a value; results come through the listener each one takes.
 */
package com.taltalia.eye.device.config.iot.ui.model;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceControlContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceControlModel extends BaseDeviceModel implements DeviceControlContract.Model {
    @Override
    public void getDeviceAllInfo(SimpleLoadListener listener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), listener);
    }

    @Override
    public void setVideoSwitchState(int value, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setVideoSwitchState(uid, value, listener);
    }

    @Override
    public void setScreenFlipState(int value, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setScreenFlipState(uid, value, listener);
    }

    @Override
    public void setLedLightState(boolean value, SimpleLoadListener listener) {
        // The LED state goes to the SDK as a boolean. The video switch, flip and infrared mode are
        // passed on as int values, unchanged.
        QvDeviceSDK.getInstance().deviceSetLedState(uid, value, listener);
    }

    @Override
    public void reboot(SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setDeviceReboot(uid, listener);
    }

    @Override
    public void setInfraredLightMode(int mode, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setInfraredLight(uid, mode, listener);
    }
}
