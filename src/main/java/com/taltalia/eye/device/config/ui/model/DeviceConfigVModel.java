/*
 * Model of the V configuration menu; all its state comes from BaseDeviceModel.
 */
package com.taltalia.eye.device.config.ui.model;

import com.taltalia.eye.device.config.ui.contract.DeviceConfigVContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;

public class DeviceConfigVModel extends BaseDeviceModel implements DeviceConfigVContract.Model {
}
