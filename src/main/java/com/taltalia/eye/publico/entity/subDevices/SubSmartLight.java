/*
 * Narrows SubDevice to device type 5 and defines four light sub-type codes, numbered 0 to 3. It
 * can be built either from a stored SubDeviceBean or from a Device, an index and a SmartLight
 * attachment record.
 */
package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class SubSmartLight extends SubDevice {
	public static final int SUB_TYPE_TOP_LIGHT = 0;
	public static final int SUB_TYPE_BACK_LIGHT = 1;
	public static final int SUB_TYPE_CHANNEL_LIGHT = 2;
	public static final int SUB_TYPE_PUBLIC_LIGHT = 3;

	@Override
	protected int getDeviceType() {
		return 5;
	}

	public SubSmartLight(SubDeviceBean data) {
		super(data);
	}

	public SubSmartLight(Device device,int index, QvDeviceAttachmentInfo.SmartLight data) {
		super(device,index, data);
	}

}
