/*
 * Gathers many device settings in one mutable bean: picture flip, video switch, SD card list and
 * totals, firmware and upgrade details, time zone and summer time, motion, crying and human
 * detection with their alarm configs, recording program, network and signal, infrared light mode
 * and a set of support flags. An instance initializer sets four fields to -1 before any setter can
 * run, so for those fields an unreported value differs from a real 0. Every other field starts at
 * its Java default of 0, false or null, and lists and nested objects are stored by reference
 * without copying.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import java.util.List;

/**
 * All settings of a device read at once. Flip, video switch and video program default to -1 (not reported), the SD totals to -1.
 */
public class QvDeviceAllInfo {
    /**
     * Starts at -1 from the initializer below; any other value came from setScreenFilpState.
     */
    private int screenFilpState;
    private int screenFilpAngle;
    /**
     * Same -1 start as the flip state, so a check for -1 tells a missing report apart from a
     * reported 0.
     */
    private int videoSwitchState;
    /**
     * False by default; nothing here clears it, so it keeps the last value set.
     */
    private boolean formatting;
    /**
     * Null until set, not an empty list, so callers that loop over it must check for null first.
     */
    private List<Info> tfCardInfoList;
    /**
     * totalSum starts at -1 from the initializer, while freeSum is not in that block and starts at
     * 0.
     */
    private long totalSum;
    private long freeSum;
    private String mac;
    private String version;
    private String releaseDate;
    private String model;
    private int fps;
    private int fpsMode;
    private String timeZone;
    /**
     * Held alongside the summerTime string; this class does not keep the two in step, and each is
     * set on its own.
     */
    private QvDeviceSummerTime qvDeviceSummerTime;
    private String summerTime;
    private int channelId;
    /**
     * Motion switch, sensitivity and range are three loose fields here, and the range string is
     * kept without parsing.
     */
    private boolean motionDetectionEnabled;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private QvAlarmConfig motionAlarmConfig;
    /**
     * Starts at -1 from the initializer; videoProgramInfos is a separate field and stays null
     * until set, whatever this number says.
     */
    private int videoProgram;
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    /**
     * Upgrade status and latest version are free strings; this class does no comparison between
     * them and version.
     */
    private String upgradeStatus;
    private String latestVersion;
    private String latestReleaseDate;
    private String dataEncodeKey;
    /**
     * Kept as raw text; this class does not parse it.
     */
    private String devAbility;
    private boolean moveDetection;
    private boolean cryingDetection;
    private int cryDetectionSensitivity;
    private boolean humanDetection;
    /**
     * Human detection has its own QvAlarmConfig, separate from motionAlarmConfig, and both start
     * null.
     */
    private QvAlarmConfig humanDetectionAlarmConfig;
    private boolean humanTraceInfo;
    private boolean ledStatus;
    /**
     * Null until set; ssid, currentNetworkWired and rssi are separate fields and are not taken
     * from this object.
     */
    private QvNetworkConfigInfo networkConfigInfo;
    private String ssid;
    private boolean currentNetworkWired;
    private int rssi;
    private int infraredLightMode;
    /**
     * The support flags all start false, so a device whose flag was never set reads as not
     * supporting that feature.
     */
    private boolean supportVolumeConfig;
    private boolean supportHumanDetection;
    private boolean supportMotionDetection;
    private boolean supportCallConfig;
    private boolean supportLockTime;
    private boolean supportSmdPeds;
    private boolean supportSmdVehc;
    private boolean supportBabySitter;

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public void setScreenFilpAngle(int screenFilpAngle) {
        this.screenFilpAngle = screenFilpAngle;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getTfCardInfoList.
     */
    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    /**
     * Returns -1 until setTotalSum is called, so rule that value out before treating the result as
     * a size.
     */
    public long getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(long totalSum) {
        this.totalSum = totalSum;
    }

    public void setFreeSum(long freeSum) {
        this.freeSum = freeSum;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFpsMode(int fpsMode) {
        this.fpsMode = fpsMode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setQvDeviceSummerTime(QvDeviceSummerTime qvDeviceSummerTime) {
        this.qvDeviceSummerTime = qvDeviceSummerTime;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public QvAlarmConfig getMotionAlarmConfig() {
        return motionAlarmConfig;
    }

    /**
     * Stores the reference as given, so changes made to that config object afterwards are visible
     * here.
     */
    public void setMotionAlarmConfig(QvAlarmConfig motionAlarmConfig) {
        this.motionAlarmConfig = motionAlarmConfig;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    /**
     * Stores the caller's list without copying; passing null puts it back to its unset state.
     */
    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestReleaseDate(String latestReleaseDate) {
        this.latestReleaseDate = latestReleaseDate;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public boolean isMoveDetection() {
        return moveDetection;
    }

    public void setMoveDetection(boolean moveDetection) {
        this.moveDetection = moveDetection;
    }

    public boolean isCryingDetection() {
        return cryingDetection;
    }

    public void setCryingDetection(boolean cryingDetection) {
        this.cryingDetection = cryingDetection;
    }

    public int getCryDetectionSensitivity() {
        return cryDetectionSensitivity;
    }

    public void setCryDetectionSensitivity(int cryDetectionSensitivity) {
        this.cryDetectionSensitivity = cryDetectionSensitivity;
    }

    public boolean isHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(boolean humanDetection) {
        this.humanDetection = humanDetection;
    }

    public QvAlarmConfig getHumanDetectionAlarmConfig() {
        return humanDetectionAlarmConfig;
    }

    public void setHumanDetectionAlarmConfig(QvAlarmConfig humanDetectionAlarmConfig) {
        this.humanDetectionAlarmConfig = humanDetectionAlarmConfig;
    }

    public boolean isHumanTraceInfo() {
        return humanTraceInfo;
    }

    public void setHumanTraceInfo(boolean humanTraceInfo) {
        this.humanTraceInfo = humanTraceInfo;
    }

    public boolean isLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(boolean ledStatus) {
        this.ledStatus = ledStatus;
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

    public boolean isCurrentNetworkWired() {
        return currentNetworkWired;
    }

    public void setCurrentNetworkWired(boolean currentNetworkWired) {
        this.currentNetworkWired = currentNetworkWired;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public boolean isSupportVolumeConfig() {
        return supportVolumeConfig;
    }

    public void setSupportVolumeConfig(boolean supportVolumeConfig) {
        this.supportVolumeConfig = supportVolumeConfig;
    }

    public void setSupportHumanDetection(boolean supportHumanDetection) {
        this.supportHumanDetection = supportHumanDetection;
    }

    public void setSupportMotionDetection(boolean supportMotionDetection) {
        this.supportMotionDetection = supportMotionDetection;
    }

    public boolean isSupportCallConfig() {
        return supportCallConfig;
    }

    public void setSupportCallConfig(boolean supportCallConfig) {
        this.supportCallConfig = supportCallConfig;
    }

    public boolean isSupportLockTime() {
        return supportLockTime;
    }

    public void setSupportLockTime(boolean supportLockTime) {
        this.supportLockTime = supportLockTime;
    }

    public boolean isSupportSmdPeds() {
        return supportSmdPeds;
    }

    public void setSupportSmdPeds(boolean supportSmdPeds) {
        this.supportSmdPeds = supportSmdPeds;
    }

    public boolean isSupportSmdVehc() {
        return supportSmdVehc;
    }

    public void setSupportSmdVehc(boolean supportSmdVehc) {
        this.supportSmdVehc = supportSmdVehc;
    }

    public void setSupportBabySitter(boolean supportBabySitter) {
        this.supportBabySitter = supportBabySitter;
    }

    {
        // Instance initializer that runs at construction before any setter can; only these four
        // fields get -1 and the rest keep Java defaults. Adding a field here changes what its
        // getter returns on a fresh instance.
        screenFilpState = -1;
        videoSwitchState = -1;
        videoProgram = -1;
        totalSum = -1;
    }

    /**
     * One SD card: present, id, state (1 not formatted, 2 error, 3 asleep, 4 normal, 5 no disk) and space in MB.
     */
    public static class Info {
        private boolean exist;
        private int id;
        private int status;
        private long total;
        private long free;

        /**
         * Leaves exist false, id and status 0 and both sizes 0; with no setters, only reflection
         * can fill such an instance.
         */
        public Info() {
        }

        /**
         * Stores the values as given, with no check that free is at most total or that status is
         * one of the listed codes.
         */
        public Info(boolean exist, int id, int status, long total, long free) {
            this.exist = exist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public boolean isExist() {
            return exist;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Neither totalSum nor freeSum on the outer bean is computed from these per-card values;
         * each is set on its own.
         */
        public long getTotal() {
            return total;
        }

        public long getFree() {
            return free;
        }
    }
}
