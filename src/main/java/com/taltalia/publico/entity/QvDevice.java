/*
 * Holds everything the SDK keeps about one device, mostly as plain fields with getters and setters
 * plus a few methods with logic. cloudType defaults to 1 and changes through
 * setDeviceCloudTypeInfo. It in turn decides isHsDevice and isLtDevice, and whether
 * updateDeviceInfo overwrites password from a dynamic password reply. The ability object is cached
 * and rebuilt from transparentBasedata whenever the two differ, and setting an ability writes its
 * info back into transparentBasedata, so the pair stays in step. Sub devices are found by code in
 * the channel list of the attachment info.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import java.util.List;

/**
 * A camera or recorder of the user: its cloud identity, connection data, channels and share rights.
 */
public class QvDevice {
    /**
     * umid is passed with transparentBasedata when the ability object is built, and it comes first
     * in toString.
     */
    private String umid;
    private String devName;
    /**
     * username and password are the login kept for the device; on cloud type 1, updateDeviceInfo
     * replaces password with the dynamic one from the reply.
     */
    private String username;
    private String password;
    /**
     * updateDeviceInfo overwrites authCode on every cloud type, unlike password.
     */
    private String authCode;
    private int passwordSHA256;
    private int typeOfPwdEncrypted;
    private String ip;
    private String parsedIp;
    private int port;
    private int httpPort;
    private int httpsPort;
    private int cgiPort;
    /**
     * Starts at -1, unlike the other int fields here, which start at 0.
     */
    private int cgiScheme = -1;
    private int cgiType;
    private int protocolType;
    private String gateway;
    private String submask;
    /** The LAN settings a device reports and takes: interface name, address, DHCP flag, MAC. */
    private String name;
    private String ipAddress;
    private boolean dhcp;
    private String mac;
    private String oemid;
    private String model;
    private String type;
    private String version;
    private int deviceModel;
    private int deviceCategory;
    /**
     * channelNum is separate from the size of channelList; updateDeviceInfo sets it only when the
     * reply carries a non-null count.
     */
    private int channelNum;
    /**
     * Can be null; clearChannelList empties it in place and leaves a null list as null.
     */
    private List<Channel> channelList;
    /**
     * The cache behind getQvDeviceAbility, rebuilt there whenever its ability info no longer
     * equals transparentBasedata.
     */
    private QvDeviceAbility qvDeviceAbility;
    /**
     * Defaults to 1, the value updateDeviceInfo checks before taking the dynamic password; 2 and 3
     * make isHsDevice and isLtDevice true.
     */
    private int cloudType = 1;
    private Integer deviceCloudTypeInfo;
    private String dataEncodeKey;
    /**
     * Kept as text; QvDateUtil.getStringToUtcDate turns a "yyyy-MM-dd HH:mm:ss" value into UTC
     * millis, or into 0 when it cannot read it.
     */
    private String pwdExpiredTime;
    /**
     * The source text of the ability object; changing it makes the next getQvDeviceAbility call
     * build a new one.
     */
    private String transparentBasedata;
    /**
     * isDefaultOutAuthcode and defaultOutAuthcode are both filled from the reply by
     * updateDeviceInfo.
     */
    private int isDefaultOutAuthcode;
    private String defaultOutAuthcode;
    /**
     * Any non-zero value makes isShareDevice true.
     */
    private int fromShare;
    private String shareMode;
    private int shareState;
    /**
     * powers, weekdays and periods come from the dynamic password reply through updateDeviceInfo
     * and are kept as text.
     */
    private String powers;
    private String weekdays;
    private String periods;
    // a shared device: the memo name its receiver keeps for the owner
    private String memoName;
    /**
     * localMode, lanConnect, useOldApi, canIotControl and vsuDevice are plain flags that start
     * false; of these, only localMode appears in toString.
     */
    private boolean localMode;
    private boolean lanConnect;
    private boolean useOldApi;
    private boolean canIotControl;
    private boolean vsuDevice;
    private QvDevicePermission qvDevicePermission;
    /**
     * The source that getSubDevice searches; both this field and its channel list can be null.
     */
    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;
    // share invitation of the device: the owner's account id, the code, its page and its lifetime
    private String accountId;
    private String inviteCode;
    private String invitePage;
    /**
     * An int, so a lifetime that was never set reads 0.
     */
    private int expireMinutes;

    public QvDevice() {
    }

    /** A device known only by its login, as a CGI request of the given cloud and CGI type needs it. */
    public QvDevice(int cloudType, String username, String password, int cgiType) {
        this.cloudType = cloudType;
        this.username = username;
        this.password = password;
        this.cgiType = cgiType;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getParsedIp() {
        return parsedIp;
    }

    public void setParsedIp(String parsedIp) {
        this.parsedIp = parsedIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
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

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getCgiScheme() {
        return cgiScheme;
    }

    public void setCgiScheme(int cgiScheme) {
        this.cgiScheme = cgiScheme;
    }

    public int getCgiType() {
        return cgiType;
    }

    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public Integer getDeviceCloudTypeInfo() {
        return deviceCloudTypeInfo;
    }

    /** The cloud number the server gives for the device; it is the device's cloud type too. */
    public void setDeviceCloudTypeInfo(Integer deviceCloudTypeInfo) {
        // The raw value is always stored, even when cloudType is left unchanged.
        this.deviceCloudTypeInfo = deviceCloudTypeInfo;
        // For example, 3 makes cloudType 3, so isLtDevice becomes true; null or 0 is stored but
        // leaves cloudType alone, so the earlier type, 1 by default, stays.
        if (deviceCloudTypeInfo != null && deviceCloudTypeInfo > 0) {
            this.cloudType = deviceCloudTypeInfo;
        }
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public String getShareMode() {
        return shareMode;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isLanConnect() {
        return lanConnect;
    }

    public void setLanConnect(boolean lanConnect) {
        this.lanConnect = lanConnect;
    }

    public boolean isUseOldApi() {
        return useOldApi;
    }

    public void setUseOldApi(boolean useOldApi) {
        this.useOldApi = useOldApi;
    }

    public boolean isCanIotControl() {
        return canIotControl;
    }

    public void setCanIotControl(boolean canIotControl) {
        this.canIotControl = canIotControl;
    }

    public boolean isVsuDevice() {
        return vsuDevice;
    }

    public void setVsuDevice(boolean vsuDevice) {
        this.vsuDevice = vsuDevice;
    }

    public QvDevicePermission getQvDevicePermission() {
        return qvDevicePermission;
    }

    public void setQvDevicePermission(QvDevicePermission qvDevicePermission) {
        this.qvDevicePermission = qvDevicePermission;
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    /**
     * A channel number with its display name; channelList holds these, independently of
     * channelNum.
     */
    public static class Channel {
        public Channel() {
        }

        public Channel(int channel, String name) {
            this.channel = channel;
            this.name = name;
        }

        private int channel;
        private String name;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** Cloud type 2: device of the HS platform. */
    public boolean isHsDevice() {
        // Reads cloudType, so the result follows setCloudType and any positive value passed to
        // setDeviceCloudTypeInfo.
        return cloudType == 2;
    }

    /** Cloud type 3: device of the LT platform. */
    public boolean isLtDevice() {
        return cloudType == 3;
    }

    public boolean isShareDevice() {
        // 0 gives false; any other value, such as 1 or 2, gives true.
        return fromShare != 0;
    }

    /** The ability parsed from the transparent base data, or the one set explicitly. */
    public QvDeviceAbility getQvDeviceAbility() {
        // TextUtils.equals treats two nulls as equal, so a cached ability with null info is reused
        // while transparentBasedata is also null; any other mismatch rebuilds it.
        if (qvDeviceAbility == null || !TextUtils.equals(qvDeviceAbility.getAbilityInfo(), transparentBasedata)) {
            // The new object replaces the cache, so an ability set through setQvDeviceAbility
            // survives only while its info still equals transparentBasedata.
            qvDeviceAbility = new QvDeviceAbility(umid, transparentBasedata);
        }
        return qvDeviceAbility;
    }

    public void setQvDeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
        // A null ability clears the cache but leaves transparentBasedata as it was, so the next
        // get builds a new ability from that text.
        if (qvDeviceAbility != null) {
            // Copying the info back keeps the comparison in the getter equal, so the object just
            // set is returned rather than a rebuilt one.
            this.transparentBasedata = qvDeviceAbility.getAbilityInfo();
        }
    }

    /** The password of one channel's sub device; devices without sub devices use their own. */
    public String getSubDevicePassword(int channelNo) {
        return password;
    }

    /** The password used for the device's configuration (CGI) requests. */
    public String getDeviceConfigPassword() {
        return password;
    }

    public void clearChannelList() {
        // Clears the list the field points to, in place, so any other holder of the same list sees
        // it empty too.
        if (channelList != null) {
            channelList.clear();
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(int expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    /**
     * Takes the fields of a dynamic password reply: keys, expiry, share rights and, on the own
     * cloud, the password as is (the other clouds pack their logins into it; QvDeviceHelper unpacks
     * those where the reply is read).
     */
    public void updateDeviceInfo(DevDynamicPwdResp.Content content) {
        // These assignments copy the reply's values as returned, nulls included; only channelNum
        // and password are guarded below.
        dataEncodeKey = content.getDataEncodeKey();
        pwdExpiredTime = content.getPwdExpired();
        transparentBasedata = content.getTransparentBasedata();
        isDefaultOutAuthcode = content.getIsDefaultOutAuthcode();
        defaultOutAuthcode = content.getDefaultOutAuthCode();
        powers = content.getPowers();
        weekdays = content.getWeekdays();
        periods = content.getPeriods();
        authCode = content.getAuthCode();
        // Guarded because channelNum is an int: unboxing a null count would throw, so a missing
        // count keeps the old value.
        if (content.getChannelNum() != null) {
            channelNum = content.getChannelNum();
        }
        // Only cloud type 1 takes the dynamic password directly; with type 2 or 3, password stays
        // as it was.
        if (cloudType == 1) {
            password = content.getDynamicPwd();
        }
    }

    /** The sub device (attachment) with this code, or null. */
    public QvDeviceAttachmentInfo.SubDevice getSubDevice(String code) {
        // If either the attachment info or its channel list is missing, the result is null rather
        // than an exception.
        if (qvDeviceAttachmentInfo == null || qvDeviceAttachmentInfo.getChannelList() == null) {
            return null;
        }
        // Walks the channel list of the attachment info, so sub devices are looked up there and
        // not in this device's own channelList.
        for (QvDeviceAttachmentInfo.SubDevice subDevice : qvDeviceAttachmentInfo.getChannelList()) {
            // TextUtils.equals matches a null code only against a sub device whose code is null;
            // the first match in list order wins.
            if (TextUtils.equals(code, subDevice.getCode())) {
                return subDevice;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Leaves out password, authCode, the keys and the share data; only identity, cloud type,
        // channel count, ip and localMode are printed.
        return "QvDevice{umid='" + umid + "', devName='" + devName + "', cloudType=" + cloudType
                + ", channelNum=" + channelNum + ", ip='" + ip + "', localMode=" + localMode + '}';
    }
}
