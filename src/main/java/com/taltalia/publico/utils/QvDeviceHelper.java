package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDevicePermission;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device bookkeeping of the SDK: channel and sub-device (attachment) lists, the model of a device,
 * the credentials of other platforms' devices carried in the dynamic password, and the stored row
 * of a device.
 */
public class QvDeviceHelper {

    /** Sub-device types, as the cloud and the device list them. */
    private static final int SUB_TYPE_SMART_SWITCH = 4;
    private static final int SUB_TYPE_SMART_LIGHT = 5;

    private static final QvDeviceHelper INSTANCE = new QvDeviceHelper();

    public static QvDeviceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A shared device of another vendor (its OEM id is not one of this app's) is not accepted.
     */
    public boolean isFilterDevice(String oemId) {
        if (TextUtils.isEmpty(SDKVariates.OEM_ID)) {
            return false;
        }
        return !Arrays.asList(SDKVariates.OEM_ID.split(",")).contains(oemId);
    }

    /**
     * Writes the known device's secrets, ports and ability into its stored row, if it has one.
     */
    public void updateDeviceInfo(String uid) {
        QvDevice device = QvVariates.getDirectDevice(uid);
        if (device == null) {
            return;
        }
        QvDeviceBean_Table.updateDeviceBeanInfo(device, bean -> {
            bean.setPassword(device.getPassword());
            bean.setAuthCode(device.getAuthCode());
            bean.setAbilityInfo(device.getTransparentBasedata());
            bean.setChannelNum(device.getChannelNum());
            if (device.isLocalMode()) {
                bean.setCgiPort(device.getCgiPort());
            }
        });
    }

    /**
     * Asks the device itself for its channel count (negotiating its CGI scheme and type and
     * reading its ability on the way) once per session; the count, the channel list and the
     * stored row follow the answer. A failed probe gives its code and changes nothing.
     */
    public void correctDeviceParam(QvDevice device, LoadListener<QvDevice> listener) {
        if (SDKVariates.isCheckedDevUid(device.getUmid())) {
            listener.onResult(new QvResult<>(device));
            return;
        }
        getChannelNum(device, result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            int channelNum = Math.max(1, result.getResult());
            if (channelNum != device.getChannelNum() || device.getChannelList() == null) {
                device.setChannelNum(channelNum);
                device.setChannelList(generateChannelInfo(device));
                if (SDKConfig.SUB_DEVICE_ALL) {
                    device.setQvDeviceAttachmentInfo(generateDeviceAttachmentInfo(device));
                    if (device.getQvDeviceAttachmentInfo() != null) {
                        device.setChannelList(null);
                    }
                }
            }
            QvDeviceBean_Table.updateDeviceBeanInfo(device, bean -> {
                bean.setChannelNum(channelNum);
                bean.setAbilityInfo(device.getTransparentBasedata());
                if (device.isLocalMode()) {
                    bean.setCgiPort(device.getCgiPort());
                }
            });
            SDKVariates.addCheckedDevUid(device.getUmid(), device.isLocalMode());
            listener.onResult(new QvResult<>(device));
        });
    }

    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        QvDeviceSDK.getInstance().getChannelNum(device, listener);
    }

    public void getChannelNum(String umid, LoadListener<Integer> listener) {
        QvDeviceSDK.getInstance().getChannelNum(umid, listener);
    }

    /**
     * The channels of a multi-channel device, numbered from 1 and named "name:n"; null for a
     * single channel.
     */
    public List<QvDevice.Channel> generateChannelInfo(QvDevice device) {
        int channelNum = device.getChannelNum();
        if (channelNum <= 1) {
            return null;
        }
        List<QvDevice.Channel> list = new ArrayList<>(channelNum);
        for (int i = 1; i <= channelNum; i++) {
            list.add(new QvDevice.Channel(i, device.getDevName() + ":" + i));
        }
        return list;
    }

    /**
     * The channels of the device as its attachment list: one sub device per channel, numbered
     * from 1, with the device's share powers.
     */
    public QvDeviceAttachmentInfo generateDeviceAttachmentInfo(QvDevice device) {
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo();
        info.setUid(device.getUmid());
        int channelNum = Math.max(1, device.getChannelNum());
        List<QvDeviceAttachmentInfo.SubDevice> list = new ArrayList<>(channelNum);
        for (int i = 1; i <= channelNum; i++) {
            QvDeviceAttachmentInfo.SubDevice subDevice = new QvDeviceAttachmentInfo.SubDevice();
            subDevice.setId(i);
            subDevice.setCode(String.valueOf(i));
            subDevice.setName(channelNum > 1 ? device.getDevName() + ":" + i : device.getDevName());
            subDevice.setQvDevicePermission(device.getQvDevicePermission());
            list.add(subDevice);
        }
        info.setChannelList(list);
        return info;
    }

    /**
     * Devices of another platform (cloud types 2 and 3) carry their login in the dynamic
     * password as "user:password"; without the colon it is the password alone.
     */
    public void setHsDeviceInfoFromDynamicPassword(QvDevice device, String dynamicPwd) {
        if (dynamicPwd == null) {
            return;
        }
        int index = dynamicPwd.indexOf(':');
        if (index < 0) {
            device.setPassword(dynamicPwd);
            return;
        }
        device.setUsername(dynamicPwd.substring(0, index));
        device.setPassword(dynamicPwd.substring(index + 1));
    }

    /**
     * After a dynamic password reply the known device follows its channel count and share
     * powers, and its sub devices with them.
     */
    public void updateAttachmentInfo(DevDynamicPwdResp resp) {
        DevDynamicPwdResp.Content content = resp.getContent();
        if (content == null) {
            return;
        }
        QvDevice device = QvVariates.getDirectDevice(content.getDeviceid());
        if (device == null) {
            return;
        }
        if (content.getPowers() != null) {
            device.setQvDevicePermission(new QvDevicePermission(content.getPowers()));
        }
        int channelNum = content.getChannelNum() == null ? device.getChannelNum() : Math.max(1, content.getChannelNum());
        if (channelNum != device.getChannelNum()) {
            device.setChannelNum(channelNum);
            device.setChannelList(generateChannelInfo(device));
        }
        QvDeviceAttachmentInfo info = device.getQvDeviceAttachmentInfo();
        if (info == null || info.getChannelList() == null) {
            return;
        }
        if (info.getChannelList().size() != channelNum && SDKConfig.SUB_DEVICE_ALL) {
            device.setQvDeviceAttachmentInfo(generateDeviceAttachmentInfo(device));
            return;
        }
        for (QvDeviceAttachmentInfo.SubDevice subDevice : info.getChannelList()) {
            subDevice.setQvDevicePermission(device.getQvDevicePermission());
        }
    }

    /**
     * The sub devices of each device of a cloud reply, the hidden ones left out; null without a
     * content.
     */
    public List<QvDeviceAttachmentInfo> getAttachmentInfo(GetSubDeviceListResp resp) {
        if (resp == null || resp.getContent() == null) {
            return null;
        }
        List<QvDeviceAttachmentInfo> list = new ArrayList<>();
        if (resp.getContent().getDevices() != null) {
            for (GetSubDeviceListResp.DeviceBean deviceBean : resp.getContent().getDevices()) {
                list.add(toAttachmentInfo(deviceBean, true));
            }
        }
        return list;
    }

    /**
     * The sub devices of the (first) device of a reply in the cloud's form; onlyVisible leaves out
     * the hidden ones. Null without a device.
     */
    public QvDeviceAttachmentInfo getAttachmentInfo(GetSubDeviceListResp.ContentBean content, boolean onlyVisible) {
        if (content == null || content.getDevices() == null || content.getDevices().isEmpty()) {
            return null;
        }
        return toAttachmentInfo(content.getDevices().get(0), onlyVisible);
    }

    /**
     * The sub devices a device lists in its XML reply; each is numbered from 1 among those of its
     * type.
     */
    public QvDeviceAttachmentInfo getDeviceAttachmentInfoEx(GetDeviceAttachmentResp.Body body) {
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo();
        List<QvDeviceAttachmentInfo.SubDevice> list = new ArrayList<>();
        if (body.getContent() != null && body.getContent().getSubDevices() != null) {
            Map<Integer, Integer> countByType = new HashMap<>();
            for (GetDeviceAttachmentResp.SubDevice item : body.getContent().getSubDevices()) {
                Integer count = countByType.get(item.getType());
                int id = count == null ? 1 : count + 1;
                countByType.put(item.getType(), id);
                list.add(newSubDevice(item.getType(), id, item.getCode(), item.getName()));
            }
        }
        info.setChannelList(list);
        return info;
    }

    /**
     * The model (1 an IoT device other than a camera, 2 an IoT camera, 3 a camera or recorder with
     * channels) and category of a device from its type, model and channel count. The one-letter
     * types are those of the device QR codes.
     */
    public void setDeviceModelInfo(QvDevice device) {
        String type = device.getType() == null ? "" : device.getType();
        String name = (type + " " + (device.getModel() == null ? "" : device.getModel())).toUpperCase();
        switch (type) {
            case "a":
                setModel(device, 2, 0);
                return;
            case "b":
                setModel(device, 1, 2);
                return;
            case "c":
                setModel(device, 1, 13);
                return;
            case "d":
                setModel(device, 3, 6);
                return;
            case "e":
                setModel(device, 3, 5);
                return;
            case "f":
                setModel(device, 1, 12);
                return;
            default:
                break;
        }
        if (name.contains("NVR")) {
            setModel(device, 3, 11);
        } else if (name.contains("DVR") || name.contains("XVR") || device.getChannelNum() > 1) {
            setModel(device, 3, 5);
        } else {
            setModel(device, 3, 6);
        }
    }

    /**
     * The devices of a V1 device list reply.
     */
    public List<QvDevice> getDeviceList(DeviceListResp resp) {
        List<QvDevice> list = new ArrayList<>();
        if (resp.getContent() == null || resp.getContent().getDevices() == null) {
            return list;
        }
        for (DeviceListResp.Device item : resp.getContent().getDevices()) {
            QvDevice device = new QvDevice();
            device.setUmid(item.getDeviceId());
            device.setDevName(item.getDeviceName());
            if (item.getIsHsDevice() != null) {
                device.setDeviceCloudTypeInfo(item.getIsHsDevice());
            }
            if (device.getCloudType() == 1) {
                device.setPassword(item.getDynamicPwd());
            } else {
                setHsDeviceInfoFromDynamicPassword(device, item.getDynamicPwd());
            }
            device.setPwdExpiredTime(item.getPwdExpired());
            device.setDataEncodeKey(item.getDataEncodeKey());
            device.setTransparentBasedata(item.getTransparentBasedata());
            device.setAuthCode(item.getAuthCode());
            device.setIsDefaultOutAuthcode(item.getIsDefaultOutAuthcode());
            device.setDefaultOutAuthcode(item.getDefaultOutAuthCode());
            device.setFromShare(item.getFromShare() == null ? 0 : item.getFromShare());
            device.setShareMode(String.valueOf(item.getShareMode()));
            device.setPowers(item.getPowers());
            device.setWeekdays(item.getWeekdays());
            device.setPeriods(item.getPeriods());
            if (item.getPowers() != null) {
                device.setQvDevicePermission(new QvDevicePermission(item.getPowers()));
            }
            device.setType(item.getType());
            device.setModel(item.getModel());
            device.setChannelNum(parseChannelNum(item.getChannelNum(), 1));
            setDeviceModelInfo(device);
            device.setChannelList(generateChannelInfo(device));
            list.add(device);
        }
        return list;
    }

    private QvDeviceAttachmentInfo toAttachmentInfo(GetSubDeviceListResp.DeviceBean deviceBean, boolean onlyVisible) {
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo();
        info.setUid(deviceBean.getDeviceId());
        List<QvDeviceAttachmentInfo.SubDevice> list = new ArrayList<>();
        if (deviceBean.getSubDevices() != null) {
            QvDevice device = QvVariates.getDirectDevice(deviceBean.getDeviceId());
            for (GetSubDeviceListResp.SubDeviceBean item : deviceBean.getSubDevices()) {
                if (onlyVisible && item.getVisible() == 0) {
                    continue;
                }
                QvDeviceAttachmentInfo.SubDevice subDevice = newSubDevice(item.getType(), item.getChannelNo(),
                        item.getId(), item.getName());
                if (device != null) {
                    subDevice.setQvDevicePermission(device.getQvDevicePermission());
                }
                list.add(subDevice);
            }
        }
        info.setChannelList(list);
        return info;
    }

    private static QvDeviceAttachmentInfo.SubDevice newSubDevice(int type, int id, String code, String name) {
        QvDeviceAttachmentInfo.SubDevice subDevice;
        if (type == SUB_TYPE_SMART_SWITCH) {
            subDevice = new QvDeviceAttachmentInfo.SmartSwitch();
        } else if (type == SUB_TYPE_SMART_LIGHT) {
            subDevice = new QvDeviceAttachmentInfo.SmartLight();
        } else {
            subDevice = new QvDeviceAttachmentInfo.SubDevice();
        }
        subDevice.setId(id);
        subDevice.setCode(code);
        subDevice.setName(name);
        return subDevice;
    }

    private static void setModel(QvDevice device, int model, int category) {
        device.setDeviceModel(model);
        device.setDeviceCategory(category);
    }

    private static int parseChannelNum(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Math.max(1, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            LogUtil.e(e.toString());
            return fallback;
        }
    }
}
