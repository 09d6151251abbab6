/*
 * Starts and stops the SDK's sound-based Wi-Fi set-up, feeding it the password and uid held in the
 * shared add info.
 */
package com.taltalia.eye.device.net.config.ui.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.openapi.QvDeviceSDK;

public class DeviceAddVoiceWifiSetModel extends BaseDeviceAddModel implements DeviceAddVoiceWifiSetContract.Model {

    /**
     * Plays the router's Wi-Fi password for the device whose uid ends the data.
     */
    @Override
    public void voicePlay() {
        // deviceAddInfo must be non-null and filled here, or this call throws.
        QvDeviceSDK.getInstance().configWifiByVoiceStart(deviceAddInfo.getTargetPassword(), deviceAddInfo.getUid(), "");
    }

    @Override
    public void voiceStop() {
        QvDeviceSDK.getInstance().configWifiByVoiceStop();
    }
}
