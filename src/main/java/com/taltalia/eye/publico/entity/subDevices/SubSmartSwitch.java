/*
 * Narrows SubDevice to device type 4 and exposes its total and room through the generic intArg1
 * and intArg2 slots. These values are therefore persisted in those columns of tb_sub_device_2.
 */
package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class SubSmartSwitch extends SubDevice {
	@Override
	protected int getDeviceType() {
		return 4;
	}

	public SubSmartSwitch(SubDeviceBean data) {
		super(data);
	}

	public int getRoom() {
		return getIntArg2();
	}

	public void setRoom(int room) {
		setIntArg2(room);
	}

	public int getTotal() {
		return getIntArg1();
	}

	public void setTotal(int total) {
		setIntArg1(total);
	}

	public SubSmartSwitch(Device device,int index, QvDeviceAttachmentInfo.SmartSwitch data) {
		super(device,index, data);
		// Both values are written after super returns, so they are the last writes to intArg1 and
		// intArg2 during construction.
		setTotal(data.getTotal());
		setRoom(data.getRoom());
	}

}
