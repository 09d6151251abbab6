package com.taltalia.eye.publico.manager;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

/**
 * The app's device list in memory: the devices of the current user in list order, a map by cid,
 * and the shared devices still waiting for acceptance. Devices are saved to the database by their
 * own save()/update(); this store only holds and updates them. The single instance keeps the live
 * view's last channels for its restore.
 */
public class DeviceManager {
    private static final List<Device> DEVICE_LIST = new CopyOnWriteArrayList<>();
    private static final Map<String, Device> DEVICE_MAP = new ConcurrentHashMap<>();
    private static final List<Device> WAIT_ACCEPT_SHARE_DEV_LIST = new CopyOnWriteArrayList<>();
    private static final DeviceManager INSTANCE = new DeviceManager();

    private final Map<Integer, SubChannel> channelMap = new ConcurrentHashMap<>();
    private final HashMap<Integer, ChannelCard> lastCardMap = new HashMap<>();
    private final HashMap<Integer, Boolean> lastConvertNeedAudioMap = new HashMap<>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /** The channels of the live view windows, by window position. */
    public Map<Integer, SubChannel> getChannelMap() {
        return channelMap;
    }

    /** The channels the live view showed last, by window position, to restore them. */
    public HashMap<Integer, ChannelCard> getLastCardMap() {
        return lastCardMap;
    }

    public HashMap<Integer, Boolean> getLastConvertNeedAudioMap() {
        return lastConvertNeedAudioMap;
    }

    public static List<Device> getDeviceList() {
        return DEVICE_LIST;
    }

    public static Map<String, Device> getDeviceMap() {
        return DEVICE_MAP;
    }

    public static List<Device> getWaitAcceptShareDevList() {
        return WAIT_ACCEPT_SHARE_DEV_LIST;
    }

    public static Device getDevice(String cid) {
        return cid == null ? null : DEVICE_MAP.get(cid);
    }

    /** The device with the cid in the given list, or null. */
    public static Device getDevice(String cid, List<Device> deviceList) {
        if (cid == null || deviceList == null) return null;
        for (Device device : deviceList) {
            if (device != null && cid.equals(device.getCid())) return device;
        }
        return null;
    }

    public static boolean isContainsDevice(String cid) {
        return getDevice(cid) != null;
    }

    /** Adds the device, or puts it in the place of the one with the same cid. */
    public static synchronized void addDevice(Device device) {
        if (device == null || device.getCid() == null) return;
        Device old = DEVICE_MAP.put(device.getCid(), device);
        int index = old != null ? DEVICE_LIST.indexOf(old) : -1;
        if (index >= 0) {
            DEVICE_LIST.set(index, device);
        } else {
            DEVICE_LIST.add(device);
        }
    }

    public static void addDeviceList(List<Device> devices) {
        if (devices == null) return;
        for (Device device : devices) {
            addDevice(device);
        }
    }

    /** An IP device the SDK has just added: listed and saved under the IP add type. */
    public static Device addIpDevice(QvDevice qvDevice) {
        if (qvDevice == null) return null;
        Device device = new Device(qvDevice);
        device.setAddType(Device.ADD_TYPE_IP);
        device.setLocalMode(true);
        Device old = getDevice(device.getCid());
        if (old != null && old.getNo() != null) {
            device.setNo(old.getNo());
            device.update();
        } else {
            device.save();
        }
        addDevice(device);
        return device;
    }

    public static synchronized void deleteDevice(String cid) {
        Device device = cid == null ? null : DEVICE_MAP.remove(cid);
        if (device != null) {
            DEVICE_LIST.remove(device);
        }
    }

    public static synchronized void clearDeviceList() {
        DEVICE_LIST.clear();
        DEVICE_MAP.clear();
    }

    /** The uids of the listed P2P devices of the QV cloud (no IP or HS devices). */
    public static List<String> getQvP2pDeviceUidList() {
        List<String> list = new ArrayList<>();
        for (Device device : DEVICE_LIST) {
            if (!device.isIpAdd() && !device.isHsCloudDevice()) {
                list.add(device.getCid());
            }
        }
        return list;
    }

    /** The devices whose alarms the app can show and set: all but IP devices. */
    public static List<Device> getSupportAlarmDeviceList() {
        List<Device> list = new ArrayList<>();
        for (Device device : DEVICE_LIST) {
            if (!device.isIpAdd()) {
                list.add(device);
            }
        }
        return list;
    }

    public static SubChannel getSubChannel(String cid, int channelNo) {
        Device device = getDevice(cid);
        return device == null ? null : device.getSubChannel(channelNo);
    }

    public static List<SubChannel> getSubChannelList(String cid) {
        return getSubChannelList(cid, true);
    }

    /**
     * The channels of the device that the user may preview: all of them, but for a share by
     * channels only those shared. checkZeroChannel (the play screens' picker) changes nothing
     * here: the listed channels are numbered from 1, with no zero channel.
     */
    public static List<SubChannel> getSubChannelList(String cid, boolean checkZeroChannel) {
        List<SubChannel> list = new ArrayList<>();
        Device device = getDevice(cid);
        if (device == null) return list;
        for (SubChannel subChannel : device.getSubChannelList()) {
            if (!device.isSubShareDevice() || subChannel.getSubDevicePermissionInfo().allowPreview()) {
                list.add(subChannel);
            }
        }
        return list;
    }

    /** The sub device (or channel) with the code, or null. */
    public static SubDevice getSubDevice(String cid, String subCode) {
        Device device = getDevice(cid);
        if (device == null || subCode == null) return null;
        for (SubChannel subChannel : device.getSubChannelList()) {
            if (subCode.equals(subChannel.getCode())) return subChannel;
        }
        return null;
    }

    public static List<SubChannel> getSubChannelListFromChannelCardList(List<ChannelCard> cards) {
        return getSubChannelListFromChannelCardList(cards, true);
    }

    /**
     * The listed channels of the cards, in card order. With onlyListed false a card whose device
     * or channel is not listed gives a channel rebuilt from the card.
     */
    public static List<SubChannel> getSubChannelListFromChannelCardList(List<ChannelCard> cards, boolean onlyListed) {
        List<SubChannel> list = new ArrayList<>();
        if (cards == null) return list;
        for (ChannelCard card : cards) {
            SubChannel subChannel = getSubChannel(card.getCid(), card.getChannelNo());
            if (subChannel == null && !onlyListed) {
                subChannel = card.convertToChannel();
            }
            if (subChannel != null) {
                list.add(subChannel);
            }
        }
        return list;
    }

    /**
     * The device's channels as a Group whose rows are checked where the user has the channel
     * shared: all rows for a whole-device share.
     */
    public static Group getShareChannelGroup(Device device, User user) {
        Group group = new Group(device);
        if (device == null) return group;
        boolean whole = user == null || !"subdev".equals(user.getShareMode());
        for (SubChannel subChannel : device.getSubChannelList()) {
            Child child = new Child(subChannel);
            group.addChildItem(child);
            if (whole || !TextUtils.isEmpty(subChannel.getPowers())) {
                child.setChecked(true, false);
            }
        }
        return group;
    }

    public static void modifyDevPreviewStream(String cid, int stream) {
        Device device = getDevice(cid);
        if (device != null) device.setPreviewStream(stream);
    }

    public static void modifyDevPlaybackStream(String cid, int stream) {
        Device device = getDevice(cid);
        if (device != null) device.setPlaybackStream(stream);
    }

    /** Takes name, login, ports and address of the changed device and saves it. */
    public static void modifyDeviceAll(Device param) {
        Device device = param == null ? null : getDevice(param.getCid());
        if (device == null) return;
        if (device != param) {
            device.setDeviceName(param.getDeviceName());
            device.setDevUserName(param.getDevUserName());
            device.setDevPassword(param.getDevPassword());
            device.setIp(param.getIp());
            device.setStreamPort(param.getStreamPort());
            device.setHttpPort(param.getHttpPort());
            device.setHttpsPort(param.getHttpsPort());
        }
        device.update();
    }

    /** The CGI port the SDK took for the IP device: its HTTPS port, else its HTTP port. */
    public static void modifyDeviceCgiPort(String cid, boolean isHttps, String port) {
        Device device = getDevice(cid);
        if (device == null) return;
        if (isHttps) {
            device.setHttpsPort(parsePort(port, device.getHttpsPort()));
        } else {
            device.setHttpPort(parsePort(port, device.getHttpPort()));
        }
    }

    /** The SDK gives the IP device a new id with its new address: the device moves to it. */
    public static synchronized void modifyDeviceIP(String cid, String newCid) {
        Device device = getDevice(cid);
        if (device == null || TextUtils.isEmpty(newCid) || newCid.equals(cid)) return;
        DEVICE_MAP.remove(cid);
        device.setCid(newCid);
        DEVICE_MAP.put(newCid, device);
        device.update();
    }

    /** The address and ports the SDK reports after a change of the IP device. */
    public static void updateDeviceFromDeviceInfoChange(Device param, QvDevice qvDevice) {
        if (param == null || qvDevice == null) return;
        Device device = getDevice(qvDevice.getUmid());
        if (device == null) device = param;
        device.setIp(qvDevice.getIp());
        device.setStreamPort(qvDevice.getPort());
        device.setHttpPort(qvDevice.getHttpPort());
        device.setHttpsPort(qvDevice.getHttpsPort());
    }

    public static void modifyDeviceName(String cid, String name) {
        Device device = getDevice(cid);
        if (device == null) return;
        device.setDeviceName(name);
        device.update();
    }

    public static void modifyDevicePort(String cid, String port) {
        Device device = getDevice(cid);
        if (device == null) return;
        device.setStreamPort(parsePort(port, device.getStreamPort()));
    }

    /**
     * Replaces the list with the devices the SDK listed (200010), keeping the in-memory state of
     * devices already known; on failure the list stays and -200010 comes back with it.
     */
    public static Observable<AppComResult<List<Device>>> updateDeviceListFromSdk(List<Device> devices, boolean success) {
        if (success && devices != null) {
            synchronized (DeviceManager.class) {
                Map<String, Device> old = new HashMap<>(DEVICE_MAP);
                clearDeviceList();
                for (Device device : devices) {
                    Device known = device == null ? null : old.get(device.getCid());
                    if (known != null) {
                        device.setNo(known.getNo());
                        device.setPreviewStream(known.getPreviewStream());
                        device.setPlaybackStream(known.getPlaybackStream());
                        device.setNeedTimeSync(known.isNeedTimeSync());
                    }
                    addDevice(device);
                }
            }
            return Observable.just(new AppComResult<>(200010, getDeviceList()));
        }
        return Observable.just(new AppComResult<>(-200010, getDeviceList()));
    }

    /** Takes the online states the query set on its copies of the listed devices. */
    public static void updateDeviceListOnlineState(List<Device> devices) {
        if (devices == null) return;
        for (Device device : devices) {
            Device listed = device == null ? null : getDevice(device.getCid());
            if (listed != null && listed != device) {
                listed.setDevOnlineState(device.isShowOnline() ? 1 : 0);
            }
        }
    }

    private static int parsePort(String port, int fallback) {
        try {
            return Integer.parseInt(port.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
