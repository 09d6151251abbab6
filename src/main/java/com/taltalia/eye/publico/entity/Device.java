/*
 * Models a device as the app lists it, joining the identity fields the DBFlow base model stores
 * with state reported at runtime. The QvDevice constructor copies the cloud or SDK fields, sizes
 * the channels through setChannelNum, then applies the listed channel names and, from the
 * attachment info, each channel's code and share powers. setChannelNum keeps subChannelList and
 * channelList in step with the channel count. Flags such as isIpAdd, isVsuDevice and the share
 * checks are derived from the raw fields when called. Ability, permission and battery objects are
 * built on first request and cached until their reset method clears them.
 */
package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the device list, stored in table tb_device_4 (database "Main") through
 * Device_Table. The stored columns are the first fields below; cid and addType together are unique.
 * The rest is what the cloud, the SDK and the device report, kept in memory only.
 */
public class Device extends BaseModel {
    /** Add type of IP devices, which the SDK keeps by address, port and login. */
    public static final int ADD_TYPE_IP = 3;
    /** Add type of a LAN device saved before its server bind. */
    public static final int ADD_TYPE_LAN = 4;

    private String type;
    private boolean localMode;
    private boolean lanConnect;
    private boolean bingToSever;
    /**
     * Starts true; only setNeedTimeSync changes it.
     */
    private boolean needTimeSync = true;
    /**
     * Derived by setStatus: 1 online, 0 otherwise, and isShowOnline reads only this.
     */
    private int devOnlineState;
    private int status;
    /**
     * Any nonzero value makes the device a share.
     */
    private int fromShare;
    private String shareMode;
    /**
     * Of a share, 1 counts as accepted for isAcceptShare, while any nonzero value passes
     * isBindOrAcceptShare.
     */
    private int shareStatus;
    private String accountId;
    private String memoName;
    private String powers;
    private String weekdays;
    private String periods;
    /**
     * 1 means the device still uses its default auth code; isDefaultAuthCode tests exactly 1.
     */
    private int isDefaultOutAuthCode;
    private Integer deviceBindState;

    private String ip;
    private int streamPort;
    private int httpPort;
    private int httpsPort;
    private String devUserName;
    private String devPassword;
    private String mask;
    private String gateWay;
    private String mac;
    private int channelNum;
    /**
     * Both streams start at 2 until set.
     */
    private int previewStream = 2;
    private int playbackStream = 2;
    /**
     * Final and handed out live by getSubChannelList. Only setChannelNum grows or trims it, so the
     * count stays equal to channelNum when that is not negative.
     */
    private final List<SubChannel> subChannelList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every setChannelNum, one Channel per SubChannel in the same order.
     */
    private final List<Channel> channelList = new ArrayList<>();

    private String currentVersion;
    private String currentVersionReleaseTime;
    private String latestVersion;
    private String latestVersionReleaseTime;
    private int upgradeStatus;
    private String timeZone;
    private boolean summerTime;
    private String sdCardState;
    private int tfCardId;
    private QvNetworkConfigInfo networkConfigInfo;
    private String ssid;
    private int rssi;
    private boolean currentNetworkWired;
    private int infraredLightMode;
    private int talkMode;
    private int videoProgram;
    private List<QvDeviceVideoProgramInfo> videoProgramInfo;
    private QvAlarmConfig motionAlarmConfig;
    private QvAlarmConfig humanDetectionAlarmConfig;
    private boolean screenFlip;
    private boolean videoSwitch;
    private boolean motionDetection;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private boolean moveDetection;
    private boolean cryDetection;
    private int crySensitivity;
    private boolean humanDetection;
    private boolean humanTrace;
    private boolean ledLightEnable;

    /**
     * Lazy caches: null until first asked for, and set back to null by the reset methods.
     */
    private DeviceAbility deviceAbility;
    private DevicePermissionInfo devicePermissionInfo;
    private DeviceBatterInfo batterInfo;

    public Device() {
    }

    /** An entry with only a name and a cid, e.g. a device filter. */
    public Device(String deviceName, String cid) {
        // Sets no channel count, so both channel lists stay empty and getOnlyChannel makes a fresh
        // channel 1.
        this.deviceName = deviceName;
        this.cid = cid;
    }

    /** A device as the cloud or the SDK lists it. */
    public Device(QvDevice qvDevice) {
        // The device's umid serves as its cid.
        cid = qvDevice.getUmid();
        deviceName = qvDevice.getDevName();
        deviceType = qvDevice.getModel();
        type = qvDevice.getType();
        transparentBaseData = qvDevice.getTransparentBasedata();
        defaultOutAuthCode = qvDevice.getDefaultOutAuthcode();
        isDefaultOutAuthCode = qvDevice.getIsDefaultOutAuthcode();
        deviceModel = qvDevice.getDeviceModel();
        authCode = qvDevice.getAuthCode();
        deviceCategory = qvDevice.getDeviceCategory();
        cloudType = qvDevice.getCloudType();
        localMode = qvDevice.isLocalMode();
        lanConnect = qvDevice.isLanConnect();
        // A device the SDK reports in local mode takes the IP add type; any other gets 0.
        addType = localMode ? ADD_TYPE_IP : 0;
        fromShare = qvDevice.getFromShare();
        shareMode = qvDevice.getShareMode();
        shareStatus = qvDevice.getShareState();
        powers = qvDevice.getPowers();
        weekdays = qvDevice.getWeekdays();
        periods = qvDevice.getPeriods();
        memoName = qvDevice.getMemoName();
        ip = qvDevice.getIp();
        streamPort = qvDevice.getPort();
        httpPort = qvDevice.getHttpPort();
        httpsPort = qvDevice.getHttpsPort();
        devUserName = qvDevice.getUsername();
        devPassword = qvDevice.getPassword();
        mask = qvDevice.getSubmask();
        gateWay = qvDevice.getGateway();
        currentVersion = qvDevice.getVersion();
        // Without a permission object the string stays null, and getDevicePermissionInfo passes
        // that null on for share devices.
        if (qvDevice.getQvDevicePermission() != null) {
            permission = qvDevice.getQvDevicePermission().getData();
        }
        // Runs after deviceName is set, so the default channel names already use it.
        setChannelNum(qvDevice.getChannelNum());
        if (qvDevice.getChannelList() != null) {
            for (QvDevice.Channel channel : qvDevice.getChannelList()) {
                // Channels are matched by number. Listed numbers beyond the channel count find
                // nothing and are skipped, and an empty listed name keeps the default one.
                SubChannel subChannel = getSubChannel(channel.getChannel());
                if (subChannel != null && !TextUtils.isEmpty(channel.getName())) {
                    subChannel.setName(channel.getName());
                }
            }
        }
        // the cloud lists each channel's code; a channel share lists the shared channels alone, the others get no powers
        QvDeviceAttachmentInfo attachment = qvDevice.getQvDeviceAttachmentInfo();
        if (attachment != null && attachment.getChannelList() != null) {
            for (SubChannel subChannel : subChannelList) {
                // Every channel is reset first, and listed ones then get their code and the
                // device's powers. For example, a sub-share with powers "p", three channels and
                // ids 1 and 3 listed ends with channels 1 and 3 holding "p" and channel 2 holding
                // "", so channel 2 has no powers. Outside a sub-share, every channel's powers are
                // null.
                subChannel.setPowers(isSubShareDevice() ? "" : null);
                for (QvDeviceAttachmentInfo.SubDevice listed : attachment.getChannelList()) {
                    if (listed.getId() == subChannel.getId()) {
                        subChannel.setCode(listed.getCode());
                        subChannel.setPowers(isSubShareDevice() ? powers : null);
                    }
                }
            }
        }
    }

    /** Row key, given by the database on insert. */
    private Long no;
    String cid;
    private String deviceName;
    private String deviceType;
    private String transparentBaseData;
    private String defaultOutAuthCode;
    int deviceModel;
    private String authCode;
    private Integer deviceCategory;
    private String permission;
    int cloudType;
    private String userId;
    private Long devicePropertyStatus;
    /**
     * A bit set written one bit at a time by setConfigState.
     */
    private long deviceConfigState;
    private Long deviceSwitchState;
    /** The auth mode the device was added under: 0 account, 1 no-login. */
    int addType;

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTransparentBaseData() {
        return transparentBaseData;
    }

    public void setTransparentBaseData(String transparentBaseData) {
        this.transparentBaseData = transparentBaseData;
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Integer getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(Integer deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public Long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(Long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    /** The id under which the device is sorted and found: its cid. */
    public String getKey() {
        // Same value as getCid.
        return cid;
    }

    /** The id shown to the user: the address for IP devices, the cid for the others. */
    public String getShowCid() {
        // An IP device with no address falls back to its cid, so the shown id is never an empty
        // address.
        return isIpAdd() && !TextUtils.isEmpty(ip) ? ip : cid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIpAdd() {
        // Either flag suffices: a device stored with add type 3 counts as IP-added even if
        // localMode was never set.
        return localMode || addType == ADD_TYPE_IP;
    }

    public boolean isLocalMode() {
        // Same as isIpAdd, so after setLocalMode(false) this still returns true while addType is
        // 3.
        return isIpAdd();
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    /** Saved on the LAN before the server bind. */
    public boolean isLanAddType() {
        return addType == ADD_TYPE_LAN;
    }

    public boolean isLanConnect() {
        return lanConnect;
    }

    public void setLanConnect(boolean lanConnect) {
        this.lanConnect = lanConnect;
    }

    /** The id a LAN-mode device is reached under: its address when it has one, else its cid. */
    public String getLanModeId() {
        // An empty or null address falls back to the cid.
        return TextUtils.isEmpty(ip) ? cid : ip;
    }

    public boolean isBingToSever() {
        return bingToSever;
    }

    public void setBingToSever(boolean bingToSever) {
        this.bingToSever = bingToSever;
    }

    public boolean isIpOrBindToServer() {
        return isIpAdd() || bingToSever;
    }

    public boolean isQvCloudDevice() {
        // Cloud types 0 and 1 count as QV, 2 as HS (isHsCloudDevice), and any other value as
        // neither.
        return cloudType == 1 || cloudType == 0;
    }

    /** Cloud type 2: a device of the HS platform. */
    public boolean isHsCloudDevice() {
        return cloudType == 2;
    }

    /**
     * The device model, as the cloud's list gives it: 1 an IoT device other than a camera, 2 an IoT
     * camera, 3 a camera or recorder of the VSU line, which has channels (DeviceHelper's category
     * icons and QR codes, QvTaskRevertManager, the device list's V configuration); 0 none given
     * (added by IP, found on the LAN).
     */
    public boolean isIotDevice() {
        return deviceModel == 1 || deviceModel == 2;
    }

    /** A camera or recorder of the VSU line: model 3, or without a model, more than one channel. */
    public boolean isVsuDevice() {
        // && binds tighter than ||. Model 3 is always VSU; model 0 with 4 channels is VSU too;
        // model 2 with 4 channels is not, because IoT models are excluded from the channel rule.
        return deviceModel == 3 || !isIotDevice() && isHaveMultiChannel();
    }

    /** No model is battery powered: the IoT menu hides the battery row for every model. */
    public boolean isBatterDevice() {
        return false;
    }

    public boolean isShareDevice() {
        return fromShare != 0;
    }

    /** A share of chosen channels only. */
    public boolean isSubShareDevice() {
        // Equality on the constant, so a null shareMode gives false.
        return isShareDevice() && "subdev".equals(shareMode);
    }

    public boolean isBindOrAcceptShare() {
        // The device owner always passes; a share passes only once its status is nonzero, e.g.
        // status 0 means not yet accepted.
        return !isShareDevice() || shareStatus != 0;
    }

    /** A share from a friend that this user accepted. */
    public boolean isAcceptShare() {
        return isShareDevice() && shareStatus == 1;
    }

    public String getShareMode() {
        return shareMode;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    /** The account that shared the device with this user. */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getPowers() {
        return powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public boolean isDefaultAuthCode() {
        return isDefaultOutAuthCode == 1;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    /** Null once bound; else 0 binding, 1 bound, 2 failed. */
    public Integer getDeviceBindState() {
        return deviceBindState;
    }

    public void setDeviceBindState(Integer deviceBindState) {
        this.deviceBindState = deviceBindState;
    }

    public boolean isShowOnline() {
        return devOnlineState == 1;
    }

    public void setDevOnlineState(int devOnlineState) {
        this.devOnlineState = devOnlineState;
    }

    public void setStatus(int status) {
        this.status = status;
        // 1 to 4 are online (QvOnlineDeviceHelper's states; 3 is P2P only, an HS device's online state)
        this.devOnlineState = (status == 1 || status == 2 || status == 3 || status == 4) ? 1 : 0;
    }

    /** Takes the state of an online-status report of the SDK. */
    public void setStatus(QvDeviceOnlineStatus status) {
        // Passes the report's status through the int overload, so devOnlineState is derived the
        // same way.
        setStatus(status.getStatus());
    }

    public boolean isNeedTimeSync() {
        return needTimeSync;
    }

    public void setNeedTimeSync(boolean needTimeSync) {
        this.needTimeSync = needTimeSync;
    }

    /** Bit index of deviceConfigState. */
    public void setConfigState(int index, boolean set) {
        if (set) {
            // Shifts a long, so indexes 0 to 63 each hit their own bit. For example, index 20 ORs
            // in 1048576. Java masks the shift count, so 64 would land on bit 0.
            deviceConfigState |= 1L << index;
        } else {
            // Clears only that bit and leaves the others as they were.
            deviceConfigState &= ~(1L << index);
        }
    }

    /** Bit 20 is set once the device's settings have been fetched. */
    public boolean haveQueryConfigAbilityInfo() {
        // Tests the same bit that setConfigState(20, true) sets.
        return (deviceConfigState & (1L << 20)) != 0;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    /** The stream port under the name the SDK gives it. */
    public int getPort() {
        // getPort/setPort and getStreamPort/setStreamPort read and write the one streamPort field.
        return streamPort;
    }

    public void setPort(int port) {
        this.streamPort = port;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getDevUserName() {
        return devUserName;
    }

    public void setDevUserName(String devUserName) {
        this.devUserName = devUserName;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public void setDevPassword(String devPassword) {
        this.devPassword = devPassword;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getChannelNum() {
        return channelNum;
    }

    /** Sets the channel count and keeps one SubChannel per channel, numbered from 1. */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
        // Trims from the end. Math.max treats a negative count as 0, so every channel is removed.
        while (subChannelList.size() > Math.max(channelNum, 0)) {
            subChannelList.remove(subChannelList.size() - 1);
        }
        // Adds only the missing numbers, so existing channels keep their names. For example,
        // growing from 2 to 4 adds channels 3 and 4, and shrinking to 1 drops 4, then 3, then 2.
        for (int i = subChannelList.size() + 1; i <= channelNum; i++) {
            SubChannel subChannel = new SubChannel(this);
            subChannel.setId(i);
            // Several channels are named "<deviceName>:<n>", e.g. "Gate:3". A single channel takes
            // the plain device name.
            subChannel.setName(channelNum > 1 ? deviceName + ":" + i : deviceName);
            subChannelList.add(subChannel);
        }
        // Each new Channel copies its SubChannel's name at this moment, so a later SubChannel
        // rename is seen only through Channel.update or a new Channel.
        channelList.clear();
        for (SubChannel subChannel : subChannelList) {
            channelList.add(new Channel(this, subChannel.getId()));
        }
    }

    /** The device's alarm input as a channel (sub type 7) of the alarm settings list. */
    public SubChannel generateAlarmInSubChannel() {
        // Has no id and is not added to subChannelList, so getSubChannel never returns it.
        SubChannel channel = new SubChannel(this);
        channel.setName(getDeviceName());
        channel.setSubType(7);
        return channel;
    }

    public List<SubChannel> getSubChannelList() {
        return subChannelList;
    }

    /** The channel with the given number (from 1), or null. */
    public SubChannel getSubChannel(int channelNo) {
        for (SubChannel subChannel : subChannelList) {
            // Linear search by channel number.
            if (subChannel.getId() == channelNo) {
                return subChannel;
            }
        }
        return null;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public Channel getOnlyChannel() {
        // With no channels this returns a new Channel each call, one not kept in channelList.
        return channelList.isEmpty() ? new Channel(this, 1) : channelList.get(0);
    }

    public boolean isHaveMultiChannel() {
        // A count of 0 or a negative count counts as single-channel in isSingleChannelDevice.
        return channelNum > 1;
    }

    public boolean isSingleChannelDevice() {
        return channelNum <= 1;
    }

    /** A single-channel device of the QV cloud. */
    public boolean isQvSingleChannelDevice() {
        // True for QV devices and for cloud types outside 0 to 2 alike, since only HS is excluded.
        return isSingleChannelDevice() && !isHsCloudDevice();
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setSummerTime(boolean summerTime) {
        this.summerTime = summerTime;
    }

    public String getSdCardState() {
        return sdCardState;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public int getTalkMode() {
        return talkMode;
    }

    public void setTalkMode(int talkMode) {
        this.talkMode = talkMode;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setCurrentNetworkWired(boolean currentNetworkWired) {
        this.currentNetworkWired = currentNetworkWired;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfo() {
        return videoProgramInfo;
    }

    public void setVideoProgramInfo(List<QvDeviceVideoProgramInfo> videoProgramInfo) {
        this.videoProgramInfo = videoProgramInfo;
    }

    public void setMotionAlarmConfig(QvAlarmConfig motionAlarmConfig) {
        this.motionAlarmConfig = motionAlarmConfig;
    }

    public void setHumanDetectionAlarmConfig(QvAlarmConfig humanDetectionAlarmConfig) {
        this.humanDetectionAlarmConfig = humanDetectionAlarmConfig;
    }

    public boolean isScreenFlip() {
        return screenFlip;
    }

    public void setScreenFlip(boolean screenFlip) {
        this.screenFlip = screenFlip;
    }

    public boolean isVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(boolean videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public void setMotionDetection(boolean motionDetection) {
        this.motionDetection = motionDetection;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public void setMoveDetection(boolean moveDetection) {
        this.moveDetection = moveDetection;
    }

    public void setCryDetection(boolean cryDetection) {
        this.cryDetection = cryDetection;
    }

    public void setCrySensitivity(int crySensitivity) {
        this.crySensitivity = crySensitivity;
    }

    public void setHumanDetection(boolean humanDetection) {
        this.humanDetection = humanDetection;
    }

    public void setHumanTrace(boolean humanTrace) {
        this.humanTrace = humanTrace;
    }

    public boolean isLedLightEnable() {
        return ledLightEnable;
    }

    public void setLedLightEnable(boolean ledLightEnable) {
        this.ledLightEnable = ledLightEnable;
    }

    /** Built from the transparent base data, and built again after resetAbilityInfo. */
    public DeviceAbility getDeviceAbility() {
        if (deviceAbility == null) {
            // Built once from cid and transparentBaseData. A later setTransparentBaseData has no
            // effect until resetAbilityInfo is called.
            deviceAbility = new DeviceAbility(cid, transparentBaseData);
        }
        return deviceAbility;
    }

    public void resetAbilityInfo() {
        deviceAbility = null;
    }

    public DevicePermissionInfo getDevicePermissionInfo() {
        if (devicePermissionInfo == null) {
            // A share takes the permission string from the cloud, which may be null; the owner's
            // own device always gets ALL_PERMISSION. The result is cached, so changing fromShare
            // or permission needs resetDevicePermissionInfo.
            devicePermissionInfo = new DevicePermissionInfo(isShareDevice() ? permission : DevicePermissionInfo.ALL_PERMISSION);
        }
        return devicePermissionInfo;
    }

    public void resetDevicePermissionInfo() {
        devicePermissionInfo = null;
    }

    /** The stored battery state of the device, or an unsaved one when none is stored yet. */
    public DeviceBatterInfo getBatterInfo() {
        if (batterInfo == null) {
            // Looked up by cid once and cached. resetBatterInfo forces the next call to look it up
            // again.
            batterInfo = DeviceBatterInfo.query(cid);
        }
        return batterInfo;
    }

    public void resetBatterInfo() {
        batterInfo = null;
    }
}
