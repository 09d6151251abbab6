/*
 * Starts the device SDK once per process and wires its callbacks into app state. init configures
 * push, audio, the encryption key, file paths, server address and key, then starts QvOpenSDK.
 * initLogin registers onSdkInitComplete, which later logs in by account, starts no-login mode, or
 * loads only locally stored IP devices. The listeners turn online status, network availability and
 * device password changes into Device updates and EventBus posts. A holder class provides the
 * single instance, and initState makes repeat init calls return at once.
 */
package com.taltalia.eye.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.taltalia.core.QvCore;
import com.taltalia.core.R;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.event.MessageNetworkChange;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.AppManager;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.AlarmPushManager;
import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.processor.QvClientCoreProcessor;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.publico.QvDeviceListHelper;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SdkManager {
    /**
     * Set at the very start of init, so every later call returns immediately; isInitState reports
     * it.
     */
    private boolean initState = false;
    private int checkTime = 0;

    public static SdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SdkManager() {

    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first loaded by getInstance.
     */
    private static class SingletonHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

    public void init() {
        if (initState) return;
        initState = true;
        LogUtil.i("init sdk");
        QvDeviceListHelper.DEVICE_SHOW_DETAIL_SIZE = AppConfig.SHOW_DEVICE_INFO_SIZE;
        Application application = QvBaseApp.getInstance();
        AlarmPushManager.getInstance().initialize(AppConfig.PUSH_MODE);
        QvCore.getInstance().setAudioParam(true, true, false);
        QvOpenSDK.getInstance().setEncryptKey(QvEncryptKeyStoreUtil.get());
        SdkInitParam param = QvClientCoreProcessor.getInstance().getSdkInitParam();
        setDeviceOnlineStatusListener();
        QvMediaStoreUtil.setPath(application.getString(R.string.app_name));
        String albumPath = param.getAlbumPath();
        String videoPath = param.getVideoPath();
        String thumbnailPath = param.getQv_thumbnailPath();
        // The internal cache path is joined with no separator, so it must already end in one; a
        // path ending in cache/ gives cache/download/video/.
        AppVariate.remoteVideoDownloadCachePath = QvSystemUtil.getInternalCachePath(application) + "download" + File.separator + "video" + File.separator;
        String oemIds = SpUtil.getInstance().getServiceId();
        // A service id saved in preferences takes precedence over the configured one.
        if (TextUtils.isEmpty(oemIds)) {
            oemIds = AppConfig.QV_OEM_IDS;
        }
        // With OEM ids X and app id Y, the plain text is X&Y&0, and this is Base64-encoded from
        // the platform default charset bytes.
        String key = oemIds + "&" + AppConfig.QV_APP_ID + "&" + 0;
        key = QvBase64.encode(key.getBytes());
        String host = SpUtil.getInstance().getAppServiceIp();
        // The saved port is overwritten with the configured one, and the configured port is used;
        // only the host can come from saved settings.
        SpUtil.getInstance().setAppServicePort(AppConfig.QV_SERVER_PORT);
        int port = AppConfig.QV_SERVER_PORT;
        if (TextUtils.isEmpty(host)) {
            host = AppConfig.QV_SERVER_ADDRESS;
        }
        // All configuration must be set on the SDK before start is called below.
        QvOpenSDK.getInstance().setFilePath(albumPath, videoPath, thumbnailPath)
                .setService(host, port)
                .setKey(key)
                .setAuthMode(AppVariate.getAuthMode())
                .setAuthVersionCode(2)
                .setP2PManager(QvP2PClientV2.getInstance())
                .setLoginDirectShareMode(true);

        QvOpenSDK.getInstance().start(application);
        LogUtil.i("start");
        initLogin();
        preConnect();
        setNetChangeListener();
        setDeviceInfoChangeListener();

        DownloadManager.INSTANCE.init();
    }

    private void preConnect() {
        LogUtil.i("preConnect");
    }

    /**
     * Runs when the SDK reports that init is complete, and does nothing unless
     * AppVariate.isInStart is set.
     */
    private void onSdkInitComplete() {
        LogUtil.i("onComplete");
        if (!AppVariate.isInStart) {
            LogUtil.e("not in start");
            return;
        }
        if (AppVariate.isNoLoginMode()) {
            UserHelper.getInstance().noLoginInit(
                    false,
                    ret -> LogUtil.i("no login ret: " + ret)
            );
        } else {
            String userName = AppInfo.getInstance().getAccount();
            String password = AppInfo.getInstance().getPassword();

            // An empty account name, an empty password or remember-password being off all lead to
            // the offline path; for example, with remember-password off only stored IP devices are
            // loaded and a login-changed event is posted.
            if (TextUtils.isEmpty(userName)
                    || TextUtils.isEmpty(password)
                    || !SpUtil.getInstance().getRememberPwd()
            ) {
                // Clearing first leaves the list holding only the IP devices stored in the
                // database.
                DeviceManager.clearDeviceList();
                DeviceManager.addDeviceList(AppDatabase.getIpDeviceInfoList());
                SdkDeviceCoreHelper.getInstance().initDeviceList(
                        false,
                        ret -> notifyLoggedOut(ret)
                );
            } else {
                UserHelper.getInstance().userLogin(
                        userName,
                        password,
                        false,
                        ret -> LogUtil.i("user login ret: " + ret)
                );
            }
        }
    }

    private void initLogin() {
        // The flag is cleared before migrating, so the account migration runs only on the first
        // start after a cover install.
        if (SpUtil.getInstance().isFirstCoverInstall()) {
            if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                AppVariate.setAuthMode(1);
            }
            SpUtil.getInstance().setIsFirstCoverInstall(false);
            AppManager.getInstance().migrationAccountInfo();
        }
        // No-login mode is marked as logged in with an empty User right away, before the SDK
        // finishes starting.
        if (AppVariate.isNoLoginMode()) {
            AppVariate.setUser(new User());
            AppVariate.setIsLoginSuccess(true);
        }
        QvOpenSDK.getInstance().setInitListener(this::onSdkInitComplete);
    }

    private void setDeviceOnlineStatusListener() {
        // Statuses for ids not in DeviceManager are ignored. A known device stores the status,
        // then may be pre-connected (P2P online, IP or server-bound, not battery powered) and may
        // get a LAN connection (LAN-added and LAN online); both can happen for one status.
        QvCore.getInstance().addOnlineListener(status -> {
            String deviceId = status.getUid();
            Device device = DeviceManager.getDevice(deviceId);
            if (device == null) {
                return;
            }
            device.setStatus(status);
            if (status.isP2pOnline() && device.isIpOrBindToServer() && !device.isBatterDevice()) {
                QvDeviceSDK.getInstance().preConnect(deviceId);
            }
            if (device.isLanAddType() && status.isLanOnline()) {
                DeviceHelper.getInstance().setLanConnectDevice(device, status);
            }
        });
    }

    private void setNetChangeListener() {
        // Each availability change from the SDK is reposted as a MessageNetworkChange carrying the
        // same boolean.
        QvOpenSDK.getInstance().setNetworkCallback(isNetAvailable ->
                EventBus.getDefault().post(new MessageNetworkChange(isNetAvailable)));
    }

    private void setDeviceInfoChangeListener() {
        // A device whose login the server changed (its dynamic password, pushed after a new auth
        // code) is announced on the default EventBus, flagged when its password changed.
        QvOpenSDK.getInstance().setOnDeviceInfoChangeListener(qvDevice -> {
            Device device = DeviceManager.getDevice(qvDevice.getUmid());
            if (device == null) {
                return;
            }
            // Compared before overwriting; TextUtils.equals counts two nulls as equal, while an
            // old value a and a new value b give true.
            boolean passwordChanged = !TextUtils.equals(device.getDevPassword(), qvDevice.getPassword());
            device.setDevPassword(qvDevice.getPassword());
            // The device is looked up by its umid, but the event identifies it by its cid.
            EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid(), passwordChanged));
        });
    }

    public boolean isInitState() {
        return initState;
    }

    /**
     * Reports the logged-out state once the offline device list has been initialised.
     */
    private void notifyLoggedOut(int ret) {
        sendLoginState(false);
    }

    /**
     * Logs the given state, then posts a new MessageLoginChangeEvent with no fields set on the
     * default EventBus.
     */
    private void sendLoginState(boolean isLoginSuccess) {
        LogUtil.i("sendLoginState : " + isLoginSuccess);
        MessageLoginChangeEvent bus = new MessageLoginChangeEvent();
        EventBus.getDefault().post(bus);
    }

    /**
     * Hands the reconnect request straight to QvOpenSDK.
     */
    public void reconnectP2p() {
        QvOpenSDK.getInstance().reconnect();
    }
}
