/*
 * Narrows SubDevice to device type 1. It can be built either from a stored SubDeviceBean or from a
 * Device, an index and an attachment sub-device record.
 */
package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class SubLock extends SubDevice {

	@Override
	protected int getDeviceType() {
		return 1;
	}

	public SubLock(SubDeviceBean data) {
		super(data);
	}

	public SubLock(Device device,int index, QvDeviceAttachmentInfo.SubDevice data) {
		super(device,index, data);
	}
}
