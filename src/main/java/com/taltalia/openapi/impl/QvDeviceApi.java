/*
 * Answers the SDK's camera calls by sending HTTP CGI requests through the shared HttpDeviceManager
 * and turning each RxJava observable into a listener callback. Requests go through code, which
 * passes on a bare int, or load, which wraps a value in QvResult with code 0; both subscribe on an
 * io thread, answer on the Android main thread, and turn errors into codes with toCode. Some
 * answers are computed locally: channel types, record file URLs, alarm schedule modes and the
 * monthly record flags. Calls with no CGI counterpart go through notSupport, which answers at once
 * on the caller's thread, before the method returns.
 */
package com.taltalia.openapi.impl;

import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetAlarmOutResp;
import com.taltalia.qvweb.device.bean.respond.SetWifiInfoResp;
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvBabysitterState;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * The camera operations over the device's HTTP CGI (HttpDeviceManager). Operations the CGI of
 * these devices has no command for answer -10 (not supported).
 */
public class QvDeviceApi implements QvDeviceInterface {
    /** the device has no such function */
    protected static final int ERR_NOT_SUPPORT = -10;

    /**
     * The user name given to the temporary device that checkDeviceConnectable builds.
     */
    private static final String USER_DIRECT = "adminapp2";

    /**
     * The shared HTTP manager; it is protected so that subclasses send through the same instance.
     */
    protected final HttpDeviceManager http = HttpDeviceManager.getInstance();

    /**
     * Protected rather than private so a subclass can extend this class; getInstance still returns
     * one instance of this class itself.
     */
    protected QvDeviceApi() {
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance once even across threads.
     */
    private static class SingletonHolder {
        private static final QvDeviceApi instance = new QvDeviceApi();
    }

    public static QvDeviceApi getInstance() {
        return SingletonHolder.instance;
    }

    // ------------------------------ result delivery ------------------------------

    /**
     * The code a failed request stands for: a timeout -10011 (QvDeviceSDK retries it), a refused
     * connection -10007, else the device's own code.
     */
    protected static int toCode(Throwable e) {
        // The checks run in order: a timeout reported only through its message text (null messages
        // skipped) still maps to -10011 before the connect check is reached. For example, a
        // ConnectException whose message says "timed out" yields -10011, not -10007.
        if (e instanceof SocketTimeoutException || e instanceof TimeoutException
                || (e.getMessage() != null && e.getMessage().contains("timed out"))) {
            return -10011;
        }
        if (e instanceof ConnectException) {
            return -10007;
        }
        // Any other error is handed to QvOpenComHelper to find its code.
        return QvOpenComHelper.getQvErrorCode(e);
    }

    /**
     * The Integer the request emits reaches the listener unchanged, so requests that map
     * themselves to 0 report success.
     */
    protected void code(Observable<Integer> observable, SimpleLoadListener listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResult, e -> {
                    LogUtil.e(e.toString());
                    listener.onResult(toCode(e));
                });
    }

    /**
     * On success the value is wrapped with code 0; on failure the QvResult carries only the
     * converted code and no value.
     */
    protected <T> void load(Observable<T> observable, LoadListener<T> listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> listener.onResult(new QvResult<>(0, value)), e -> {
                    LogUtil.e(e.toString());
                    listener.onResult(new QvResult<>(toCode(e)));
                });
    }

    /**
     * Unlike code and load, answers synchronously on the calling thread, before this method
     * returns.
     */
    protected void notSupport(SimpleLoadListener listener) {
        listener.onResult(ERR_NOT_SUPPORT);
    }

    protected <T> void notSupport(LoadListener<T> listener) {
        listener.onResult(new QvResult<>(ERR_NOT_SUPPORT));
    }

    // ------------------------------ connection and system ------------------------------

    @Override
    public void checkDeviceConnectable(String ip, int port, String authCode, SimpleLoadListener listener) {
        // Builds a temporary device keyed by the IP, so the request can be addressed without a
        // bound device; port 443 selects the https scheme (1), and any other port plain http (0).
        QvDevice device = new QvDevice();
        device.setUmid(ip);
        device.setIp(ip);
        device.setCgiPort(port);
        device.setCgiScheme(port == 443 ? 1 : 0);
        device.setUsername(USER_DIRECT);
        // The password goes in EncodeDevicePassword form, while the raw authCode is kept alongside
        // it.
        device.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        device.setAuthCode(authCode);
        // Reachability is judged by the ability request alone: any returned info counts as success
        // (0), and any error goes through toCode.
        code(http.getSystemAbilityInfo(device).map(info -> 0), listener);
    }

    @Override
    public void scanDevices(LoadListener<List<QvDevice>> listener) {
        // Scanning and AP provisioning have no CGI request here and answer -10 at once.
        notSupport(listener);
    }

    @Override
    public void configWifiByAp(String wifiSSID, String wifiPWD, String token, String customData,
                               LoadListener<QvSetWifiRetInfo> listener) {
        notSupport(listener);
    }

    @Override
    public void getSystemInfo(QvDevice device, LoadListener<QvSystemInfo> listener) {
        // zip waits for both requests and fails if either one fails; only the first response's
        // fields are read, while the all-info response only has to arrive.
        load(Observable.zip(http.getDeviceInfo(device), http.getDeviceAllInfo(device), (info, all) -> {
            QvSystemInfo systemInfo = new QvSystemInfo();
            systemInfo.setModel(info.getModel());
            systemInfo.setVersion(info.getVersion());
            systemInfo.setReleaseDate(info.getReleaseDate());
            systemInfo.setMac(info.getMac());
            // Channel counts come from the device object, not from the responses, and are never
            // below 1: channelNum 0 reports 1, and 4 reports 4 for both counts.
            int channels = Math.max(1, device.getChannelNum());
            systemInfo.setChannelNum(channels);
            systemInfo.setDigitalNum(channels);
            return systemInfo;
        }), listener);
    }

    @Override
    public void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> listener) {
        load(http.getDeviceAllInfo(device), listener);
    }

    @Override
    public void getDeviceAbilityInfo(QvDevice device, LoadListener<QvDeviceAbilityInfo> listener) {
        load(http.getSystemAbilityInfo(device), listener);
    }

    @Override
    public void getAttachmentInfo(QvDevice device, LoadListener<QvDeviceAttachmentInfo> listener) {
        load(http.getAttachmentInfo(device), listener);
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        // The alarm-channel request only confirms that the device answers; the count is
        // device.getChannelNum(), raised to at least 1.
        load(http.getAlarmChannel(device).map(info -> Math.max(1, device.getChannelNum())), listener);
    }

    /**
     * Answered synchronously from the cached channel count without a request: 4 channels give 2,
     * while 1 or 0 give 1.
     */
    @Override
    public void getChannelType(QvDevice device, int channel, LoadListener<Integer> listener) {
        // a camera's one channel is its own (1); a recorder's are attached cameras (2)
        listener.onResult(new QvResult<>(0, device.getChannelNum() > 1 ? 2 : 1));
    }

    @Override
    public void getAllChannelType(QvDevice device, LoadListener<List<QvDevice.Channel>> listener) {
        // A device with no channel list gets an empty list, so the listener never receives null.
        List<QvDevice.Channel> list = device.getChannelList() != null ? device.getChannelList() : new ArrayList<>();
        listener.onResult(new QvResult<>(0, list));
    }

    @Override
    public void getResetInfo(QvDevice device, LoadListener<QvResetInfo> listener) {
        // The reset code is read from the nested body content; a response missing those parts
        // makes the mapping throw, and that reaches the listener as a toCode error code.
        load(http.postCommand(device, DeviceRequestHelp.initSimpleEnvelope(device, "get.system.resetcode"),
                SetWifiInfoResp.class).map(resp -> new QvResetInfo(resp.getBody().getContent().getResetCode().getCode())), listener);
    }

    @Override
    public void deviceReboot(QvDevice device, SimpleLoadListener listener) {
        code(http.postCommand(device, DeviceRequestHelp.initSimpleEnvelope(device, "set.system.reboot")), listener);
    }

    /** The device answers with the password that logs into it from now on (tdc), which the device keeps. */
    @Override
    public void modifyAuthCode(QvDevice device, String accountId, String oldAuthCode, String newAuthCode,
                               SimpleLoadListener listener) {
        // Only a non-empty password from the device replaces device.password, so an empty answer
        // keeps the old one; once the request succeeds, the listener gets 0 either way.
        code(http.modifyDevOuterAuthCode(device, oldAuthCode, newAuthCode, accountId, false).map(secret -> {
            if (!secret.getPassword().isEmpty()) {
                device.setPassword(secret.getPassword());
            }
            return 0;
        }), listener);
    }

    @Override
    public void getNetworkConfig(QvDevice device, LoadListener<QvNetworkConfigInfo> listener) {
        // Both network readers reuse toNetworkConfig, so they fill the info identically.
        load(http.getDeviceNetworkConfig(device).map(QvDeviceApi::toNetworkConfig), listener);
    }

    @Override
    public void getVsuNetworkConfig(QvDevice device, String secret, LoadListener<QvNetworkConfigInfo> listener) {
        load(http.getDeviceNetworkConfigEx(device, secret).map(QvDeviceApi::toNetworkConfig), listener);
    }

    @Override
    public void setNetworkConfig(QvDevice device, QvNetworkConfigInfo info, SimpleLoadListener listener) {
        // A copy carrying the new settings is sent, and the caller's device object is left as it
        // was.
        code(http.setDeviceNetworkConfig(withNetworkConfig(device, info)), listener);
    }

    @Override
    public void setNetworkConfiguration(QvDevice device, QvNetworkConfigInfo info, SimpleLoadListener listener) {
        code(http.setDeviceNetworkConfiguration(withNetworkConfig(device, info)), listener);
    }

    /**
     * Turns the device object the manager returns into the info type the SDK hands out.
     */
    private static QvNetworkConfigInfo toNetworkConfig(QvDevice d) {
        QvNetworkConfigInfo info = new QvNetworkConfigInfo();
        info.setName(d.getName());
        info.setMac(d.getMac());
        info.setDhcp(d.isDhcp());
        info.setIp(d.getIp());
        // ipaddress falls back to ip when the device holds no separate address.
        info.setIpaddress(d.getIpAddress() != null ? d.getIpAddress() : d.getIp());
        info.setSubMask(d.getSubmask());
        info.setGateway(d.getGateway());
        return info;
    }

    /** A copy of the device (same address and credentials) carrying the new network settings. */
    private static QvDevice withNetworkConfig(QvDevice device, QvNetworkConfigInfo info) {
        // Connection and credential fields are copied from the original so the request still
        // reaches and authenticates to the same device; only name, MAC, DHCP flag and addresses
        // take the new values.
        QvDevice d = new QvDevice(device.getCloudType(), device.getUsername(), device.getPassword(), device.getCgiType());
        d.setUmid(device.getUmid());
        d.setIp(device.getIp());
        d.setParsedIp(device.getParsedIp());
        d.setCgiPort(device.getCgiPort());
        d.setCgiScheme(device.getCgiScheme());
        d.setAuthCode(device.getAuthCode());
        d.setLocalMode(device.isLocalMode());
        d.setName(info.getName());
        d.setMac(info.getMac());
        d.setDhcp(info.isDhcp());
        d.setIpAddress(info.getIpaddress());
        d.setSubmask(info.getSubMask());
        d.setGateway(info.getGateway());
        return d;
    }

    // ------------------------------ wifi and time ------------------------------

    @Override
    public void getWifiList(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> listener) {
        load(http.getWifiList(device), listener);
    }

    @Override
    public void setWifiInfo(QvDevice device, String ssid, String password, SimpleLoadListener listener) {
        code(http.setWifiInfo(device, ssid, password), listener);
    }

    @Override
    public void setTimeZone(QvDevice device, String timeZone, String time, SimpleLoadListener listener) {
        code(http.setTimeZone(device, timeZone, time), listener);
    }

    @Override
    public void setTimeZone(QvDevice device, String timeZone, SimpleLoadListener listener) {
        // Passing null for the time sends the time zone alone.
        code(http.setTimeZone(device, timeZone, null), listener);
    }

    @Override
    public void setSummerTime(QvDevice device, boolean enable, SimpleLoadListener listener) {
        // The switch is sent as 1 for on and 0 for off.
        code(http.getSummerTimeState(device, enable ? 1 : 0), listener);
    }

    @Override
    public void getDeviceGeneralSettingInfo(QvDevice device, LoadListener<QvDeviceGeneralSettingInfo> listener) {
        load(http.getDeviceGeneralSettingInfo(device), listener);
    }

    @Override
    public void setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info, SimpleLoadListener listener) {
        code(http.setDeviceGeneralSettingInfo(device, info), listener);
    }

    @Override
    public void getDeviceTimeTitle(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        load(http.getDeviceTimeTitle(device), listener);
    }

    @Override
    public void getFishEyeDeviceOsdInfo(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        // Uses the same request as getDeviceTimeTitle, so the OSD list is the time-title list.
        load(http.getDeviceTimeTitle(device), listener);
    }

    // ------------------------------ upgrade and storage ------------------------------

    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        load(http.getDeviceUpgradeStatus(device), listener);
    }

    @Override
    public void getUpgradeVersion(QvDevice device, LoadListener<QvDeviceLatestVersionInfo> listener) {
        load(http.getDeviceLatestVersion(device), listener);
    }

    @Override
    public void startUpgrade(QvDevice device, SimpleLoadListener listener) {
        code(http.setDeviceUpgrade(device), listener);
    }

    @Override
    public void getUpgradeProcess(QvDevice device, LoadListener<Integer> listener) {
        load(http.getDeviceUpgradeProcess(device), listener);
    }

    @Override
    public int getUpgradeProcess(QvDevice device) throws Exception {
        // Blocking form: the progress value is returned directly, and exceptions go to the caller
        // instead of a listener.
        return http.getDeviceUpgradeDirectProcess(device);
    }

    @Override
    public void getStorageInfo(QvDevice device, LoadListener<QvDeviceStorageInfo> listener) {
        load(http.getStorageInfo(device), listener);
    }

    @Override
    public void formatDeviceStorage(QvDevice device, int diskId, SimpleLoadListener listener) {
        // the request emits the device's formatting flag (1 while formatting): accepted is code 0
        code(http.setDeviceTfCardFormat(device, diskId).map(formatting -> 0), listener);
    }

    @Override
    public int getStorageFormatProcess(QvDevice device, int diskId) throws Exception {
        // Blocking like getUpgradeProcess above; the caller handles any exception.
        return http.getTfCardFormatProcess(device, diskId);
    }

    // ------------------------------ picture and switches ------------------------------

    @Override
    public void setVideoSwitchState(QvDevice device, int state, SimpleLoadListener listener) {
        code(http.setVideoSwitchState(device, state), listener);
    }

    @Override
    public void setScreenFlipState(QvDevice device, int state, SimpleLoadListener listener) {
        code(http.setScreenFlipState(device, state), listener);
    }

    @Override
    public void setScreenFlipState(QvDevice device, int index, int state, SimpleLoadListener listener) {
        // The manager takes state before index, the reverse of this method's parameters.
        code(http.setScreenFlipState(device, state, index), listener);
    }

    @Override
    public void deviceSetLedState(QvDevice device, boolean isOn, SimpleLoadListener listener) {
        // The LED switch is sent as a generic envelope built by DeviceRequestHelp.
        code(http.postCommand(device, DeviceRequestHelp.setLedStatus(device, isOn)), listener);
    }

    @Override
    public void setInfraredLight(QvDevice device, int mode, SimpleLoadListener listener) {
        code(http.postCommand(device, DeviceRequestHelp.setInfraredLight(device, mode)), listener);
    }

    @Override
    public void setSmartLightMode(QvDevice device, int set, int channel, int switchType, SimpleLoadListener listener) {
        code(http.setSmartLightMode(device, set, channel, switchType), listener);
    }

    @Override
    public void getSmartLightInfo(QvDevice device, int index, LoadListener<QvDeviceSmartLightInfo> listener) {
        load(http.getSmartLightInfo(device, index), listener);
    }

    @Override
    public void setSmartLightInfo(QvDevice device, String key, int index, int value, long createTime, SimpleLoadListener listener) {
        // The manager takes value before index, the reverse of this method's parameter order.
        code(http.setSmartLightInfo(device, key, value, index, createTime), listener);
    }

    @Override
    public void getVideoConfigurationInfo(QvDevice device, LoadListener<QvVideoConfigInfo> listener) {
        load(http.getVideoConfigInfo(device), listener);
    }

    @Override
    public void setVideoConfigurationInfo(QvDevice device, QvVideoConfigInfo.Channel channel, SimpleLoadListener listener) {
        code(http.setVideoConfigInfo(device, channel), listener);
    }

    @Override
    public void getVideoConfigurationFPSInfo(QvDevice device, QvChannelFpsInfo.Content content, LoadListener<QvChannelFpsInfo> listener) {
        load(http.getVideoConfigFpsInfo(device, content), listener);
    }

    @Override
    public void setFps(QvDevice device, QvDeviceFpsInfo info, int fpsId, SimpleLoadListener listener) {
        code(http.setFps(device, info, fpsId), listener);
    }

    // ------------------------------ alarm ------------------------------

    /**
     * One alarm kind (channel: 2 motion, 21 cry, 23 human): its switch and sensitivity from the
     * kind's own command, and the alarm week schedule, which the CGI keeps as ranges; the schedule
     * mode is the one whose ranges every day holds, else custom (3).
     */
    @Override
    public void getAlarmConfig(QvDevice device, int channel, LoadListener<QvAlarmConfig> listener) {
        Observable<QvAlarmConfig> state;
        if (channel == 21) {
            // Each kind's reading becomes a QvAlarmConfig of that kind; any channel other than 21
            // and 23 reads the motion detection state.
            state = http.getCryingDetection(device).map(info -> alarmConfig(channel, info.isEnabled(), info.getSensitivity()));
        } else if (channel == 23) {
            // Human detection returns only a switch, so its sensitivity stays null.
            state = http.getHumanDetection(device).map(on -> alarmConfig(channel, on, null));
        } else {
            state = http.getMotionDetectionState(device).map(info -> alarmConfig(channel, info.isEnabled(), info.getSensitivity()));
        }
        // The schedule request runs for every kind, and zip needs both requests to succeed; the
        // days are copied onto the config and classified by scheduleMode.
        load(Observable.zip(state, http.getAlarmMotionDetectionScheduleEx(device), (config, schedule) -> {
            config.setDayList(schedule.getDayList());
            config.setScheduleMode(scheduleMode(schedule.getDayList()));
            return config;
        }), listener);
    }

    /** The ranges of a day in schedule modes 0 all day, 1 daytime (08:00-20:00) and 2 night (20:00-08:00). */
    private static final String[][] MODE_RANGES = {{"00:00:00", "24:00:00"}, {"08:00:00", "20:00:00"},
            {"00:00:00", "08:00:00", "20:00:00", "24:00:00"}};

    /** A day's six ranges in a schedule mode: the mode's, the others off. */
    private static List<QvAlarmConfig.Schedule> modeRanges(int mode) {
        // Mode 0 turns on range 1 from 00:00:00 to 24:00:00 and leaves ranges 2-6 off; mode 2
        // turns on ranges 1 (00:00:00-08:00:00) and 2 (20:00:00-24:00:00). mode must index a row
        // of MODE_RANGES (0-2).
        List<QvAlarmConfig.Schedule> list = new ArrayList<>();
        String[] times = MODE_RANGES[mode];
        for (int i = 0; i < 6; i++) {
            // Range i is on while its start and end still fit in the mode's time list; off ranges
            // get 00:00:00 for both ends, and ids run from 1 to 6.
            boolean on = 2 * i < times.length;
            list.add(new QvAlarmConfig.Schedule(on, i + 1, on ? times[2 * i] : "00:00:00", on ? times[2 * i + 1] : "00:00:00"));
        }
        return list;
    }

    /**
     * Modes are tried from 0 upward, and the first that every day matches wins. A day holding one
     * enabled range 08:00:00-20:00:00 gives [28800, 72000], which equals mode 1's list. An empty
     * day list matches mode 0 at once.
     */
    private static int scheduleMode(List<QvAlarmConfig.Day> days) {
        for (int mode = 0; mode < MODE_RANGES.length; mode++) {
            List<Integer> ranges = onSeconds(modeRanges(mode));
            boolean every = true;
            for (QvAlarmConfig.Day day : days) {
                // Only enabled ranges count, and in the order they are listed, so the same times
                // in another order or split differently do not match.
                every &= onSeconds(day.getScheduleList()).equals(ranges);
            }
            if (every) {
                return mode;
            }
        }
        // 3 is custom: some day matches none of the fixed modes.
        return 3;
    }

    /** Start and end of each range that is on, in seconds of the day ("H:m:s"). */
    private static List<Integer> onSeconds(List<QvAlarmConfig.Schedule> ranges) {
        // Disabled ranges are skipped, so a day with none enabled gives an empty list.
        List<Integer> seconds = new ArrayList<>();
        for (QvAlarmConfig.Schedule range : ranges) {
            if (range.isEnable()) {
                seconds.add(secondOfDay(range.getStart()));
                seconds.add(secondOfDay(range.getEnd()));
            }
        }
        return seconds;
    }

    private static int secondOfDay(String time) {
        // Expects exactly "H:m:s": "24:00:00" gives 86400 and "08:00:00" gives 28800. Fewer parts
        // or non-digits throw, and inside an observable mapping that ends in the error path.
        String[] hms = time.split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /**
     * Every config built here has id 1 and no schedule yet; getAlarmConfig adds the schedule
     * afterwards.
     */
    private static QvAlarmConfig alarmConfig(int type, boolean enable, Integer sensitivity) {
        QvAlarmConfig config = new QvAlarmConfig(enable, sensitivity, null, null);
        config.setType(type);
        config.setId(1);
        return config;
    }

    /**
     * A config with a week schedule sets the schedule, every day in the ranges of its schedule mode
     * unless that is custom (3); else its kind's switch and sensitivity.
     */
    @Override
    public void setAlarmConfig(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        Integer type = config.getType();
        // A day list takes precedence: the config then goes out as a schedule only, whatever its
        // type, and the kind-specific switch requests below are not made.
        if (config.getDayList() != null) {
            Integer mode = config.getScheduleMode();
            // Modes 0-2 overwrite the ranges of every day in the caller's own config with the
            // mode's fixed ranges; null, 3 or any other value sends the days as given.
            if (mode != null && mode >= 0 && mode < MODE_RANGES.length) {
                for (QvAlarmConfig.Day day : config.getDayList()) {
                    day.setScheduleList(modeRanges(mode));
                }
            }
            code(http.setAlarmProgramEx(device, config), listener);
        } else if (type != null && type == 21) {
            // The switch is on only when enable is Boolean.TRUE, so null counts as off; a missing
            // sensitivity is sent as 1.
            code(http.setCryingDetection(device, Boolean.TRUE.equals(config.getEnable()),
                    config.getSensitivity() == null ? 1 : config.getSensitivity()), listener);
        } else if (type != null && type == 23) {
            code(http.setHumanDetection(device, config), listener);
        } else {
            // Any type other than 21 and 23, including null, is sent as motion detection.
            code(http.setMotionDetectionSensitivity(device, config), listener);
        }
    }

    @Override
    public void getAlarmProgram(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        load(http.getAlarmMotiondetectionSchedule(device), listener);
    }

    @Override
    public void setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> program, SimpleLoadListener listener) {
        code(http.setAlarmProgram(device, program), listener);
    }

    @Override
    public void getAlarmProgramEx(QvDevice device, LoadListener<QvAlarmConfig> listener) {
        load(http.getAlarmMotionDetectionScheduleEx(device), listener);
    }

    @Override
    public void setAlarmProgramEx(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        code(http.setAlarmProgramEx(device, config), listener);
    }

    @Override
    public void setMotionDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        code(http.setMotionDetectionSensitivity(device, config), listener);
    }

    @Override
    public void setHumanDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        code(http.setHumanDetection(device, config), listener);
    }

    @Override
    public void setHumanTrace(QvDevice device, boolean isOn, SimpleLoadListener listener) {
        code(http.setHumanTraceInfo(device, isOn), listener);
    }

    @Override
    public void setMoveDetectionInfo(QvDevice device, boolean isOn, SimpleLoadListener listener) {
        code(http.setMoveDetectionInfo(device, isOn), listener);
    }

    @Override
    public void setCryingDetection(QvDevice device, boolean enable, int playTimes, SimpleLoadListener listener) {
        code(http.setCryingDetection(device, enable, playTimes), listener);
    }

    @Override
    public void setCryDetection(QvDevice device, boolean enable, int playTimes, SimpleLoadListener listener) {
        code(http.setCryingDetection(device, enable, playTimes), listener);
    }

    @Override
    public void getAlarmChannel(QvDevice device, LoadListener<QvAlarmChannelInfo> listener) {
        load(http.getAlarmChannel(device), listener);
    }

    @Override
    public void getAlarmEventList(QvDevice device, int channel, boolean needSleepTime, LoadListener<List<QvAlarmEvent>> listener) {
        // These event lists come through QvNetDeviceCoreHelper rather than the HTTP manager.
        load(QvNetDeviceCoreHelper.getInstance().getAlarmEventList(device, channel), listener);
    }

    @Override
    public void setAlarmEventList(QvDevice device, int channel, List<QvAlarmEvent> eventList, SimpleLoadListener listener) {
        code(QvNetDeviceCoreHelper.getInstance().setQvAlarmEventList(device, channel, eventList), listener);
    }

    @Override
    public void getDeviceAlarmEventList(QvDevice device, LoadListener<List<QvAlarmEvent>> listener) {
        load(http.getDeviceAlarmEventList(device), listener);
    }

    @Override
    public void getVideoLostOrVideoShelterInfo(QvDevice device, int channel, int videoLostType, LoadListener<QvAlarmVideoLostInfo> listener) {
        load(http.getVideoLostOrVideoShelterConfigInfo(device, channel, videoLostType), listener);
    }

    @Override
    public void setVideoLostOrVideoShelterInfo(QvDevice device, int channel, QvAlarmVideoLostInfo info, SimpleLoadListener listener) {
        code(http.setVideoLostOrVideoShelterConfigInfo(device, channel, info), listener);
    }

    @Override
    public void getAlarmVideoLostV(QvDevice device, int channel, LoadListener<QvAlarmVideoLostVInfo> listener) {
        // The recorder requests take a channel mask, not a channel number, hence mask(channel).
        load(http.getAlarmVideoLostV(device, mask(channel)), listener);
    }

    @Override
    public void setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info, SimpleLoadListener listener) {
        code(http.setAlarmVideoLostV(device, info), listener);
    }

    @Override
    public void getAlarmMotionDetectionV(QvDevice device, int channel, LoadListener<QvAlarmMotionDetectionVInfo> listener) {
        load(http.getAlarmMotionDetectionV(device, mask(channel)), listener);
    }

    @Override
    public void setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info, SimpleLoadListener listener) {
        code(http.setAlarmMotionDetectionV(device, info), listener);
    }

    @Override
    public void getAlarmInputInfo(QvDevice device, int channel, LoadListener<List<QvAlarmInputInfo>> listener) {
        load(http.getAlarmInputConfigInfo(device, mask(channel)), listener);
    }

    @Override
    public void setAlarmInputInfo(QvDevice device, QvAlarmInputInfo info, SimpleLoadListener listener) {
        code(http.setAlarmInputConfigInfo(device, info), listener);
    }

    /** The recorder's channel mask of channel (counted from 1); -1 (every channel) stays. */
    static int mask(int channel) {
        // Channel 1 gives 1, and 3 gives 4 (1 << 2); 0 and every negative value pass through
        // unchanged.
        return channel > 0 ? 1 << (channel - 1) : channel;
    }

    @Override
    public void getVSUAlarmProgram(QvDevice device, int channel, int type, LoadListener<List<QvDeviceVSUAlarmProgramInfo>> listener) {
        load(http.getVSUAlarmMotiondetectionSchedule(device, type, mask(channel)), listener);
    }

    @Override
    public void setVSUAlarmProgram(QvDevice device, List<QvDeviceVSUAlarmProgramInfo> program, int channel, SimpleLoadListener listener) {
        code(http.setVSUAlarmMotiondetectionSchedule(device, program, channel), listener);
    }

    @Override
    public void setAlarmStatus(QvDevice device, int type, String value, SimpleLoadListener listener) {
        // Answered with -10 at once; no request is made.
        notSupport(listener);
    }

    @Override
    public void getAlarmOutConfig(QvDevice device, int channel, LoadListener<List<QvAlarmOut>> listener) {
        // The response is decoded as GetAlarmOutResp so that the body's error field can be
        // checked.
        load(http.postCommand(device, DeviceRequestHelp.getAlarmOut(device, mask(channel)), GetAlarmOutResp.class).map(resp -> {
            // A non-zero device error becomes an ExtError, which load turns into the listener's
            // code through toCode.
            if (resp.getBody().getError() != 0) throw new EmitterUtils.ExtError(resp.getBody().getError());
            List<QvAlarmOut> list = new ArrayList<>();
            GetAlarmOutResp.Content content = resp.getBody().getContent();
            // Missing content or a missing alarm-out list gives an empty list, not an error; only
            // name and type are copied from each entry.
            if (content != null && content.getAlarmOutList() != null) {
                for (GetAlarmOutResp.AlarmOut out : content.getAlarmOutList()) {
                    QvAlarmOut alarmOut = new QvAlarmOut();
                    alarmOut.setName(out.getName());
                    alarmOut.setType(out.getType());
                    list.add(alarmOut);
                }
            }
            return list;
        }), listener);
    }

    @Override
    public void setAlarmOutConfig(QvDevice device, int channel, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        // The channel is sent as a mask, the same way getAlarmOutConfig reads it.
        code(http.postCommand(device, DeviceRequestHelp.setAlarmOut(device, mask(channel), alarmOut.getName(), alarmOut.getType())), listener);
    }

    // ------------------------------ record ------------------------------

    @Override
    public void getRecord(QvDevice device, boolean isCgiMode, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener) {
        load(http.getRecordMessage(device, searchParam), listener);
    }

    @Override
    public void getAlarmRecord(QvDevice device, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener) {
        load(http.getRecordAlarmMessage(device, searchParam), listener);
    }

    @Override
    public void getRecordFileUrl(QvDevice device, QvMediaFile file, LoadListener<String> listener) {
        // the device serves a recording by channel and time span, a picture (media type 2) by channel and time
        String host = device.isLocalMode() && device.getParsedIp() != null ? device.getParsedIp() : device.getIp();
        // The file's channel number is zero-based and the URL's is one-based: chNo 0 gives
        // "/snapshot/1?time=..." for a picture and "/record/1?start=...&end=..." for a recording.
        String path = file.getMediaType() == 2 ? "/snapshot/" + (file.getChNo() + 1) + "?time=" + file.getStartTime().parseXml()
                : "/record/" + (file.getChNo() + 1) + "?start=" + file.getStartTime().parseXml() + "&end=" + file.getEndTime().parseXml();
        // In local mode a resolved address (parsedIp) is preferred over ip; scheme 1 gives https
        // and any other value http, and the CGI port is always added. The URL is built locally and
        // answered synchronously, with no request.
        listener.onResult(new QvResult<>(0, (device.getCgiScheme() == 1 ? "https://" : "http://") + host + ":"
                + device.getCgiPort() + path));
    }

    @Override
    public void getRecordSearch(QvDevice device, long startTime, int searchType, int recordType, int channel, LoadListener<String> listener) {
        // the month from startTime searched as one span: a flag a day from the 1st, '1' for a day with recordings
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTimeInMillis(startTime);
        // The span ends one second before the same moment a month later; Calendar.add takes care
        // of differing month lengths.
        end.add(java.util.Calendar.MONTH, 1);
        QvDateTime from = new QvDateTime(startTime);
        // The caller's one-based channel is turned into the zero-based number the search takes.
        QvSearchParam param = new QvSearchParam(1, recordType, searchType, channel - 1, from, new QvDateTime(end.getTimeInMillis() - 1000));
        load(http.getRecordMessage(device, param).map(media -> {
            // One flag per day of startTime's month, for example 30 for a 30-day month; a
            // recording starting on the 5th sets index 4 to '1'.
            char[] flags = new char[daysOf(startTime)];
            java.util.Arrays.fill(flags, '0');
            for (QvMediaFile file : media.getFileList()) {
                QvDateTime t = file.getStartTime();
                // Files outside startTime's year and month are ignored, including those the span
                // reaches when startTime is not the 1st.
                if (t.getYear() == from.getYear() && t.getMonth() == from.getMonth()) flags[t.getDay() - 1] = '1';
            }
            return new String(flags);
        }), listener);
    }

    /**
     * Uses the default time zone's calendar, so the result is 28 to 31.
     */
    private static int daysOf(long monthStart) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(monthStart);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    public void getDeviceRecordConfigInfo(QvDevice device, int channel, LoadListener<QvDeviceRecordConfigInfo> listener) {
        load(http.getDeviceRecordConfigInfo(device, channel), listener);
    }

    @Override
    public void setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo info, SimpleLoadListener listener) {
        code(http.setDeviceRecordConfigInfo(device, info), listener);
    }

    @Override
    public void setDeviceVsuRecordConfigInfo(QvDevice device, List<QvDeviceRecordConfigInfo> infos, SimpleLoadListener listener) {
        code(http.setDeviceVsuRecordConfigInfo(device, infos), listener);
    }

    /**
     * The week plan of the device's recording, as the device's all-info reader takes it back: type 0
     * records all day (record control "manual", the spans left as they are), 1 on alarms
     * ("md,alarm" spans), 2 at the spans' times ("standard"); day 1 is Monday.
     */
    @Override
    public void setVideoProgram(QvDevice device, int channel, List<QvDeviceVideoProgramInfo> programList, SimpleLoadListener listener) {
        // Only the first entry decides all-day mode, and an empty list never counts as all day.
        boolean allDay = !programList.isEmpty() && programList.get(0).getType() == 0;
        VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
        for (QvDeviceVideoProgramInfo info : programList) {
            VideoProgramContent.Day day = new VideoProgramContent.Day();
            // Type 2 entries record at their own times ("standard"); every other type is written
            // as alarm recording.
            day.setTime(new VideoProgramContent.VideoTime(info.getType() == 2 ? "standard" : "md,alarm",
                    info.getStartTime(), info.getEndTime()));
            switch (info.getDay()) {
                case 1: schedule.setMonday(day); break;
                case 2: schedule.setTuesday(day); break;
                case 3: schedule.setWednesday(day); break;
                case 4: schedule.setThursday(day); break;
                case 5: schedule.setFriday(day); break;
                case 6: schedule.setSaturday(day); break;
                // Days other than 1-6, such as 0 or 7, fall to Sunday; a later entry for the same
                // day replaces the earlier one.
                default: schedule.setSunday(day); break;
            }
        }
        VideoProgramContent.Recordconfig recordconfig = new VideoProgramContent.Recordconfig();
        recordconfig.setRecordcontrol(allDay ? "manual" : "schedule");
        // In all-day mode the per-day entries built above are dropped from the request.
        recordconfig.setSchedule(allDay ? null : schedule);
        VideoProgramContent.Channel ch = new VideoProgramContent.Channel();
        ch.setRecordconfig(recordconfig);
        VideoProgramContent content = new VideoProgramContent();
        content.setChannel(ch);
        code(http.setVideoProgram(device, content), listener);
    }

    // ------------------------------ ptz ------------------------------

    @Override
    public void getPTZPreset(QvDevice device, LoadListener<List<QvPTZPresetInfo>> listener) {
        // Preset ids arrive as strings and are parsed to int; a non-numeric id throws, and then
        // the whole list is answered as an error.
        load(http.getPTZPreset(device).map(presets -> {
            List<QvPTZPresetInfo> list = new ArrayList<>();
            for (com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp.Preset preset : presets) {
                QvPTZPresetInfo info = new QvPTZPresetInfo();
                info.setId(Integer.parseInt(preset.getId()));
                info.setName(preset.getName());
                list.add(info);
            }
            return list;
        }), listener);
    }

    @Override
    public void addPTZPreset(QvDevice device, String name, LoadListener<String> listener) {
        // The listener receives the string the manager emits for the new preset.
        load(http.setPTZPresetEx(device, name), listener);
    }

    @Override
    public void setPTZPreset(QvDevice device, String presetId, SimpleLoadListener listener) {
        code(http.setPTZPresetPosition(device, presetId), listener);
    }

    @Override
    public void deletePTZPreset(QvDevice device, List<String> presetIds, SimpleLoadListener listener) {
        code(http.deletePTZPreset(device, presetIds), listener);
    }

    @Override
    public void addPreset(QvDevice device, int index, int channel, SimpleLoadListener listener) {
        // The index is sent as the preset id string.
        code(http.setPTZPreset(device, String.valueOf(index)), listener);
    }

    @Override
    public void deletePreset(QvDevice device, int index, int channel, SimpleLoadListener listener) {
        // Reuses the list-based delete with a single id.
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(index));
        code(http.deletePTZPreset(device, ids), listener);
    }

    // ------------------------------ lock ------------------------------

    @Override
    public void checkUnlockPassword(QvDevice device, String password, SimpleLoadListener listener) {
        code(http.checkUnlockPassword(device, password), listener);
    }

    /**
     * Both passwords are sent in EncodeDevicePassword form; flatMap starts the set request only
     * after a successful check, so a failed check ends the chain with its own error code.
     */
    @Override
    public void modifyUnlockPassword(QvDevice device, String oldPassword, String newPassword, SimpleLoadListener listener) {
        // the old password must match (-3 when not) before the new one is set
        code(http.checkUnlockPassword(device, QvEncrypt.EncodeDevicePassword(oldPassword))
                .flatMap(ok -> http.setUnlockPassword(device, QvEncrypt.EncodeDevicePassword(newPassword), "0")), listener);
    }

    @Override
    public void deviceUnlock(QvDevice device, int tag, int lockId, String password, SimpleLoadListener listener) {
        code(http.deviceUnlock(device, tag, lockId, password), listener);
    }

    // ------------------------------ functions these cameras do not have ------------------------------

    @Override
    public void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> listener) {
        // Each operation from here to the end answers -10 synchronously, without contacting the
        // device.
        notSupport(listener);
    }

    @Override
    public void getBabysitterState(QvDevice device, LoadListener<QvBabysitterState> listener) {
        notSupport(listener);
    }

    @Override
    public void setBabysitterState(QvDevice device, QvBabysitterState state, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void getPIRConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> listener) {
        notSupport(listener);
    }

    @Override
    public void setPIRConfig(QvDevice device, QvDevicePIRConfigInfo info, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void getVoiceInfo(QvDevice device, LoadListener<QvDeviceVoiceInfo> listener) {
        notSupport(listener);
    }

    @Override
    public void setVoiceInfo(QvDevice device, int index, int type, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void getVoiceFileUrl(QvDevice device, QvDeviceVoiceInfo.File file, LoadListener<String> listener) {
        notSupport(listener);
    }

    @Override
    public void addVoiceFile(QvDevice device, String voiceName, File file, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void deleteVoiceInfo(QvDevice device, List<QvDeviceVoiceInfo.File> files, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void modifyVoiceInfoName(QvDevice device, List<QvDeviceVoiceInfo.File> files, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void getVolumeInfo(QvDevice device, LoadListener<QvDeviceVolumeInfo> listener) {
        notSupport(listener);
    }

    @Override
    public void setVolumeInfo(QvDevice device, QvDeviceVolumeInfo info, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> listener) {
        notSupport(listener);
    }

    @Override
    public void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> list, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void setLightStatus(QvDevice device, int status, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void getDeviceLightInfo(QvDevice device, LoadListener<QvDeviceLightInfo> listener) {
        notSupport(listener);
    }

    @Override
    public void getDeviceSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> listener) {
        notSupport(listener);
    }

    @Override
    public void addSmartSwitch(QvDevice device, int tag, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void deleteSmartSwitch(QvDevice device, int index, int channel, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName name, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void setSubDeviceName(QvDevice device, String id, String name, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int time, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> rooms, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> roomLights, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void getLockConfigInfo(QvDevice device, LoadListener<List<QvDeviceLockInfo>> listener) {
        notSupport(listener);
    }

    @Override
    public void setLockConfigInfo(QvDevice device, List<QvDeviceLockInfo> info, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info,
                                       LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        notSupport(listener);
    }

    @Override
    public void getUnlockQrCodeInfo(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        notSupport(listener);
    }

    @Override
    public void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName name, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void deleteUnlockQrCodes(QvDevice device, List<String> qrCodes, SimpleLoadListener listener) {
        notSupport(listener);
    }

    @Override
    public void callElevator(QvDevice device, int floor, SimpleLoadListener listener) {
        notSupport(listener);
    }
}
