package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DevicePermissionInfo;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.io.Serializable;

/**
 * A part of a device that is shared, played or controlled on its own: a channel or an attached
 * sub device. Its data is a SubDeviceBean; the parent device is held while it is in memory.
 */
public abstract class SubDevice implements Serializable {
    protected final SubDeviceBean data;
    /** Not carried when the sub device is passed between screens; getCid() then reads parentCode. */
    protected transient Device device;
    private transient QvDeviceAttachmentInfo.SubDevice qvSubDevice;
    private transient DevicePermissionInfo subDevicePermissionInfo;

    /** The kind of sub device: 0 channel, 1 lock, 2 elevator, 4 smart switch, 5 smart light. */
    protected abstract int getDeviceType();

    public SubDevice(SubDeviceBean data) {
        this.data = data;
    }

    /** A sub device of the given device, at the given index, as the device reports it. */
    public SubDevice(Device device, int index, QvDeviceAttachmentInfo.SubDevice qvData) {
        this(new SubDeviceBean());
        this.device = device;
        this.qvSubDevice = qvData;
        data.setId(index);
        data.setType(getDeviceType());
        data.setVisibility(true);
        data.setEnable(true);
        if (device != null) {
            data.setDeviceNo(device.getNo());
            data.setParentCode(device.getCid());
        }
        if (qvData != null) {
            data.setCode(qvData.getCode());
            data.setName(qvData.getName());
        }
    }

    public Device getDevice() {
        return device;
    }

    /** The cid of the parent device. */
    public String getCid() {
        return device != null ? device.getCid() : data.getParentCode();
    }

    public String getCode() {
        return data.getCode();
    }

    public void setCode(String code) {
        data.setCode(code);
        qvSubDevice = null;
    }

    public int getId() {
        return data.getId();
    }

    public void setId(int id) {
        data.setId(id);
    }

    public String getName() {
        return data.getName();
    }

    public void setName(String name) {
        data.setName(name);
        qvSubDevice = null;
    }

    public int getSubType() {
        return data.getSubType();
    }

    public void setSubType(int subType) {
        data.setSubType(subType);
    }

    /** Unique among all devices: the parent cid with the index. */
    public String getKey() {
        return getCid() + "_" + getId();
    }

    public String getPowers() {
        return data.getPowers();
    }

    public void setPowers(String powers) {
        data.setPowers(powers);
        subDevicePermissionInfo = null;
    }

    public String getWeekdays() {
        return data.getWeekdays();
    }

    public void setWeekdays(String weekdays) {
        data.setWeekdays(weekdays);
    }

    public String getPeriods() {
        return data.getPeriods();
    }

    public void setPeriods(String periods) {
        data.setPeriods(periods);
    }

    /** Takes a share's powers, weekdays and periods. */
    public void setShareConfigParam(ShareConfigParam param) {
        setPowers(param.getPowers());
        setWeekdays(param.getWeekdays());
        setPeriods(param.getPeriods());
    }

    /** What a share lets the user do with this part; without powers of its own, what it lets the user do with the device. */
    public DevicePermissionInfo getSubDevicePermissionInfo() {
        if (subDevicePermissionInfo == null) {
            String powers = data.getPowers();
            subDevicePermissionInfo = powers != null ? new DevicePermissionInfo(powers) : device != null
                    ? device.getDevicePermissionInfo() : new DevicePermissionInfo(DevicePermissionInfo.ALL_PERMISSION);
        }
        return subDevicePermissionInfo;
    }

    /** The form the SDK's share calls take. */
    public QvDeviceAttachmentInfo.SubDevice toQvSubDevice() {
        if (qvSubDevice == null) {
            qvSubDevice = new QvDeviceAttachmentInfo.SubDevice();
            qvSubDevice.setCode(getCode());
            qvSubDevice.setName(getName());
        }
        return qvSubDevice;
    }
}
