package com.taltalia.compat;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import java.util.List;

import io.reactivex.Observable;

/**
 * Bridge to a second device platform (its server, P2P, LAN search and alarm records) beside the
 * QV one. The SDK holds one through SDKVariates; QvDefaultCompatManager answers when no other
 * platform is installed.
 */
public abstract class QvCompatManager {
    private String address;
    private int servicePort;
    private int p2pPort;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getServicePort() {
        return servicePort;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    public void setP2pPort(int p2pPort) {
        this.p2pPort = p2pPort;
    }

    /**
     * True when the devices of another platform are served.
     */
    public abstract boolean isCompat();

    /**
     * Resolves the platform's server addresses for the no-login client.
     */
    public abstract void queryAddress();

    /**
     * The push client to log into the alarm server with; always carries the given alarm API.
     */
    public abstract Observable<PushClientInfo> getClientInfo(AlarmApi alarmApi, int pushType, String account);

    public abstract void startDeviceStatusQuery();

    public abstract void addDeviceStatusQuery(String umid);

    public abstract int getConnectStatus();

    public abstract boolean isConnectService();

    public abstract int getDeviceStatus(String id);

    /**
     * Queries the online state of one device at once.
     */
    public abstract int getDirectDeviceStatus(String id);

    /**
     * Opens a local tunnel port to a device: type 0 stream, 1 CGI. Returns the port id, or -1.
     */
    public abstract int addPort(String id, int type);

    public abstract void deletePort(int portId);

    public abstract void correctDeviceParam(QvDevice dev, LoadListener<QvDevice> callback);

    public abstract int alarmTypeHsToQv(int alarmType);

    public abstract int alarmTypeQvToHs(int alarmType);

    public abstract void getAlarmList(int page, int countPerPage, String umid, int channelNo, List<Integer> alarmTypeList,
                                      String alarmTimeStart, String alarmTimeEnd, LoadListener<QvAlarmMsg> callback);

    public abstract void deleteAlarmRecord(List<String> recordIds, SimpleLoadListener callback);

    public abstract void deleteAllAlarmRecord(SimpleLoadListener callback);

    /**
     * The platform's alarm record server, as the alarm server's login reply names it.
     */
    public abstract void setAlarmInfo(String host, String name, String password, int setUpdateRing, int port);

    /**
     * Starts the platform; called once by QvOpenSDK.start.
     */
    public abstract void initSDK();

    public abstract void getChannelNum(String umid, LoadListener<Integer> callback);

    public abstract void getChannelNum(QvDevice device, LoadListener<Integer> callback);

    public abstract void lanSearchDeviceClear();

    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    public abstract int lanSearchDeviceStart();

    public abstract int lanSearchDeviceStop();

    /**
     * Answers every callback with a list, empty when nothing was found. A null callback only
     * starts a search.
     */
    public abstract void getLanOnlineDeviceList(LoadListener<List<QvDevice>> callback);

    /**
     * The devices of a platform account.
     */
    public abstract void getDeviceList(String thirdUserId, String deviceUserId, boolean isFilter, LoadListener<List<QvDevice>> callback);

    public abstract void release();

    /**
     * A push client as the alarm server knows it, with the platform addresses found for it.
     */
    public static class PushClientInfo {
        private AlarmApi alarmApi;
        private String id;
        private int type;
        private int pushType;
        private String platform;
        private String custom;
        private int lang;
        private String authIp;
        private int authPort;
        private String ustIp;
        private int ustPort;

        public AlarmApi getAlarmApi() {
            return alarmApi;
        }

        public void setAlarmApi(AlarmApi alarmApi) {
            this.alarmApi = alarmApi;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public int getLang() {
            return lang;
        }

        public void setLang(int lang) {
            this.lang = lang;
        }

        public String getAuthIp() {
            return authIp;
        }

        public void setAuthIp(String authIp) {
            this.authIp = authIp;
        }

        public int getAuthPort() {
            return authPort;
        }

        public void setAuthPort(int authPort) {
            this.authPort = authPort;
        }

        public String getUstIp() {
            return ustIp;
        }

        public void setUstIp(String ustIp) {
            this.ustIp = ustIp;
        }

        public int getUstPort() {
            return ustPort;
        }

        public void setUstPort(int ustPort) {
            this.ustPort = ustPort;
        }
    }
}
