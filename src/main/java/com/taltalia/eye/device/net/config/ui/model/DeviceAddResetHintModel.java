/*
 * Model of the reset-hint screen; it adds nothing to its base model.
 */
package com.taltalia.eye.device.net.config.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddResetHintContract;

public class DeviceAddResetHintModel extends BaseModel implements DeviceAddResetHintContract.Model {
}
