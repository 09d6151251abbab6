/*
 * Model for the uid add screen; it adds nothing beyond BaseModel.
 */
package com.taltalia.eye.device.add.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.ui.contract.AddDeviceByUidContract;

public class AddDeviceByUidModel extends BaseModel implements AddDeviceByUidContract.Model {
}
