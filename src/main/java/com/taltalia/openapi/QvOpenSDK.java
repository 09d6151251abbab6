/*
 * Acts as the singleton entry point of an Android device SDK, so callers configure it, start it,
 * then use it for accounts, devices, playback setup and alarm records. The configuration setters
 * return this so they can be chained, and they must run before start(), which checks the collected
 * service, path and key values and then initializes the core, push, network watching and caches.
 * Account and alarm calls pass through checkUser and then forward to mQvAPI or mQvAlarmAPI. Device
 * calls keep three stores in step: the server API, QvDeviceBean database rows, and the in-memory
 * QvVariates cache. In compat mode, alarm calls also split records between the server and the
 * compat manager.
 */
package com.taltalia.openapi;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.compat.QvCompatManager2;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.iot.control.IIotControl;
import com.taltalia.openapi.api.QvAlarmApiInterface;
import com.taltalia.openapi.api.QvApiInterface;
import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.openapi.base.CheckCallBack;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvAlarmApi;
import com.taltalia.openapi.impl.QvApi;
import com.taltalia.openapi.impl.QvApi2;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.QvDeviceListHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvUserToken;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvDevicePreConnectHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvLanguageUtil;
import com.taltalia.publico.utils.QvTaskRevertManager;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.QvPushHelper;
import com.taltalia.qvweb.Alarm.QvPushServerManager;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Holds its configuration in instance fields of a single shared object, so values set through one
 * getInstance() reference are seen by every other caller.
 */
public class QvOpenSDK extends QvBaseSDK {

    public static final int LOGIN_TYPE_QV = 0;
    public static final int LOGIN_TYPE_THIRD = 1;
    public static final int PUSH_TYPE_GT = 0;
    public static final int PUSH_TYPE_FCM = 1;
    /**
     * Stays null until setService is called; start() refuses to run outside local mode while this
     * is empty or servicePort is negative.
     */
    private String serviceAddress;
    /**
     * Starts at -1 as a "not set" marker that start() rejects outside local mode.
     */
    private int servicePort = -1;
    private String productId;
    private String addressImg;
    private String addressVideo;
    private String addressThumbnailDir;
    private String fishEyeKey;
    private String thirdAppId;
    /**
     * The API object is chosen when the singleton is built, from the AUTH_MANAGER_V2 value at that
     * moment; start() later replaces it with QvApi2 outside local mode.
     */
    private QvApiInterface mQvAPI = SDKConfig.AUTH_MANAGER_V2 ? QvApi2.getInstance() : QvApi.getInstance();
    private final QvAlarmApiInterface mQvAlarmAPI = QvAlarmApi.getInstance();
    private QvCore.InitListener initListener;
    private OnDeviceInfoChangeListener mDeviceInfoChangeListener;
    private NetUtil.CallBack networkCallback;
    /**
     * Tri-state flag: null means the network callback was never registered, true means the last
     * report said the network is available, and false means it was lost. onNetworkStateChanged
     * relies on the false state to detect recovery.
     */
    private Boolean isNetworkWatch = null;
    /**
     * Starts at -1 and is only set from the second field of the setKey value; start() treats a
     * negative value as a key error.
     */
    private int productTypeCode = -1;

    private QvOpenSDK() {
    }

    /**
     * Uses the holder-class idiom: the JVM creates the instance the first time SingletonHolder is
     * loaded, which gives lazy, thread-safe creation without locking.
     */
    public static QvOpenSDK getInstance() {
        return SingletonHolder.instance;
    }

    public QvOpenSDK setAuthMode(int mode) {
        return setAuthMode(mode, null);
    }

    /**
     * Hands the mode and the optional listener to QvUserHelper and returns this so the call can be
     * chained.
     */
    public QvOpenSDK setAuthMode(int mode, @Nullable SimpleLoadListener listener) {
        QvUserHelper.getInstance().setAuthMode(mode, listener);
        return this;
    }

    /**
     * An empty key is ignored and leaves earlier values in place. Otherwise the Base64 text is
     * decoded as UTF-8 and split on "&". The first field becomes productId, the second is parsed
     * as productTypeCode, and the third becomes thirdAppId. Fewer than three fields throws
     * IllegalArgumentException.
     */
    public QvOpenSDK setKey(String key) {
        if (TextUtils.isEmpty(key)) return this;
        String s = new String(Base64.decode(key), StandardCharsets.UTF_8);
        String[] v = s.split("&");
        if (v.length < 3) {
            throw new IllegalArgumentException();
        }
        productId = v[0];
        // The product id is the app's OEM id list, which share invitations carry and check.
        SDKVariates.OEM_ID = productId;
        try {
            // If the second field is not an integer, the error is only logged and the method
            // returns early. productTypeCode then keeps its previous value (-1 on a fresh
            // instance), thirdAppId is left untouched, and start() later stops with "key error!".
            productTypeCode = Integer.parseInt(v[1]);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return this;
        }
        // thirdAppId is the application id that doThirdCreateToken sends with every third-party
        // token request.
        thirdAppId = v[2];
        return this;
    }

    /**
     * Only stores the values; nothing is validated until start(), which needs a non-empty address
     * and a port of at least 0 unless local mode is on.
     */
    public QvOpenSDK setService(String serviceAddress, int servicePort) {
        this.serviceAddress = serviceAddress;
        this.servicePort = servicePort;
        return this;
    }

    /**
     * The error thrown from start() points callers here when EncryptUtil is not yet initialized.
     */
    public QvOpenSDK setEncryptKey(byte[] key) {
        QvCore.getInstance().setAesKey(key);
        return this;
    }

    public QvOpenSDK setFilePath(String addrImg, String addrVideo, String addrThumbDir) {
        this.addressImg = addrImg;
        this.addressVideo = addrVideo;
        this.addressThumbnailDir = addrThumbDir;
        return this;
    }

    public QvOpenSDK setFishEyeKey(String fishEyeKey) {
        this.fishEyeKey = fishEyeKey;
        return this;
    }

    /**
     * Registers the manager globally, then adds a connect listener. When NetworkPortUtil.resetPort
     * reports true for a device, that device's info is refreshed on the main thread, because the
     * listener may be called from another thread.
     */
    public QvOpenSDK setP2PManager(QvP2PManager mP2PManager) {
        SDKVariates.setP2PManager(mP2PManager);
        mP2PManager.setDeviceConnectListener(umid -> {
            if (NetworkPortUtil.resetPort(umid)) {
                RxJavaUtils.RunOnMainThread(() ->
                        QvDeviceHelper.getInstance().updateDeviceInfo(umid));
            }
        });
        return this;
    }

    public QvOpenSDK setIotControl(IIotControl iotControl) {
        if (iotControl != null) {
            SDKVariates.setIotControl(iotControl);
        }
        return this;
    }

    public QvOpenSDK setPushMode(int mode) {
        SDKVariates.PUSH_TOKEN_TYPE = mode;
        return this;
    }

    public void switchPushMode(int mode) {
        QvPushHelper.PushModeSwitch(mode);
    }

    public QvOpenSDK setAuthVersionCode(int authVersionCode) {
        QvCore.getInstance().setAuthVersionCode(authVersionCode);
        return this;
    }

    public QvOpenSDK setLoginDirectShareMode(boolean openDirectShareDevice) {
        SDKConfig.DIRECT_SHARE_DEVICE = openDirectShareDevice;
        return this;
    }

    public QvOpenSDK setOnDeviceInfoChangeListener(OnDeviceInfoChangeListener listener) {
        mDeviceInfoChangeListener = listener;
        mQvAPI.setDeviceInfoChangeListener(listener);
        return this;
    }

    public void notifyDeviceInfoChange(QvDevice device) {
        if (mDeviceInfoChangeListener != null) {
            mDeviceInfoChangeListener.onChange(device);
        }
    }

    /**
     * Deletes and clears all cached network ports before asking QvCore to reset its connection, so
     * the new connection cannot reuse stale port mappings.
     */
    public void reconnect() {
        LogUtil.e("reconnect");
        NetworkPortUtil.deleteAllPort();
        NetworkPortUtil.clearAllPort();
        QvCore.getInstance().resetConnect();
    }

    /**
     * Shorthand that fills in the fixed default command and CGI ports used by this overload chain.
     */
    public void setLocalDevice(String umid, String ip, String authCode) {
        setLocalDevice(umid, ip, authCode, 34567, 443);
    }

    /**
     * Supplies an empty device name, the fixed user name "adminapp2" and encryption turned on, so
     * the authCode is hashed before it is stored as the password.
     */
    public void setLocalDevice(String umid, String ip, String authCode, int cmdPort, int cgiPort) {
        setLocalDevice("", umid, ip, "adminapp2", true, authCode, cmdPort, cgiPort);
    }

    public void setLocalDevice(String devName, String umid, String ip, String user, boolean encrypt, String authCode, int cmdPort, int cgiPort) {
        setLocalDevice(devName, umid, ip, user, encrypt, authCode, cmdPort, cgiPort, 1, "");
    }

    /**
     * Builds a new LAN device and adds it to the QvVariates cache; nothing is written to the
     * database here. Setting cannel to 1 or less leaves the channel list unset, and any larger
     * count generates one named entry per channel.
     */
    public void setLocalDevice(String devName, String umid, String ip, String user, boolean encrypt, String authCode, int cmdPort, int cgiPort
            , int cannel, String transparentData) {
        // 局域网设备
        QvDevice device = new QvDevice();
        device.setDevName(devName);
        device.setUmid(umid);
        device.setIp(ip);
        device.setUsername(user);
        // With encryption, the raw authCode is kept as the auth code and the password field
        // receives its SHA-256 hash, marked by passwordSHA256 = 1 and cloud type 1. Without
        // encryption, the authCode is stored as the plain password with cloud type 2.
        if (encrypt) {
            device.setAuthCode(authCode);
            authCode = QvEncrypt.sha256(authCode);
            device.setPasswordSHA256(1);
            device.setCloudType(1);
        } else {
            device.setCloudType(2);
        }
        device.setPassword(authCode);
        device.setPort(cmdPort);
        device.setCgiPort(cgiPort);
        device.setChannelNum(cannel);
        // Channels are numbered from 1 and named "<devName>:<i>"; for example, devName "Gate" with
        // cannel 3 gives "Gate:1", "Gate:2" and "Gate:3".
        if (cannel > 1) {
            List<QvDevice.Channel> channelList = new ArrayList<>(cannel);
            for (int i = 1; i <= cannel; i++) {
                String name = devName + ":" + i;
                QvDevice.Channel channel1 = new QvDevice.Channel(i, name);
                channelList.add(channel1);
            }
            device.setChannelList(channelList);
        }
        device.setTransparentBasedata(transparentData);
        device.setLocalMode(true);
        QvVariates.addDevice(device);
    }

    /**
     * Rebuilds the device through the field-by-field overload rather than caching the passed
     * object, so the cache holds a new QvDevice. A null argument is ignored.
     */
    public void setLocalDevice(QvDevice device) {
        if (device == null) {
            return;
        }
        // Hs devices are re-added unencrypted using their stored password; all other devices use
        // their auth code, which the overload hashes again.
        boolean encrypt = !device.isHsDevice();
        String authCode = encrypt ? device.getAuthCode() : device.getPassword();
        setLocalDevice(device.getDevName(), device.getUmid(), device.getIp(), device.getUsername(), encrypt, authCode
                , device.getPort(), device.getCgiPort(), device.getChannelNum(), device.getTransparentBasedata());
    }

    /**
     * A null list is ignored; each element goes through setLocalDevice(QvDevice), which skips null
     * entries.
     */
    public void setLocalDeviceList(List<QvDevice> list) {
        if (list == null) {
            return;
        }
        for (QvDevice device : list) {
            setLocalDevice(device);
        }
    }

    public QvOpenSDK setLocalMode(boolean local) {
        SDKVariates.localMode = local;
        return this;
    }

    /**
     * Renames an IP device from oldUid to newUid in both the database and the cache, then
     * re-checks its parameters. The listener gets -10006 if the device is missing from either
     * store, and otherwise receives the device once the correction finishes, whether or not it
     * succeeds.
     */
    public void updateIpDeviceUid(String oldUid, String newUid, LoadListener<QvDevice> listener) {
        QvDevice device = QvVariates.getDirectDevice(oldUid);
        if (device == null) {
            listener.onResult(new QvResult<>(-10006));
            return;
        }
        // Database lookup with add type 5, the same value addIpDevice stores for IP-added devices.
        QvDeviceBean deviceBean = QvDeviceBean_Table.query(oldUid, 5);
        if (deviceBean == null) {
            listener.onResult(new QvResult<>(-10006));
            return;
        }
        // The old database uid is kept so its entry can be dropped from the checked-device list at
        // the end, after the row has been renamed.
        String delUid = deviceBean.getUid();
        String umid = newUid;
        // newUid doubles as the IP. When duplicate IPs are allowed, a millisecond timestamp is
        // added to make the umid unique; for example, "abc" becomes "abc_" plus the current time
        // in milliseconds.
        if (SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP) {
            umid = newUid + "_" + System.currentTimeMillis();
        }
        deviceBean.setUid(umid);
        deviceBean.setIp(newUid);
        deviceBean.update();

        // The old cache entry is removed before the same object is re-added under its new umid, so
        // a lookup by the old id no longer finds the device.
        QvVariates.deleteDevice(oldUid);
        device.setUmid(umid);
        device.setIp(newUid);
        QvVariates.addDevice(device);
        // Clears any IP resolved for the old address so the next connection resolves the new one.
        device.setParsedIp("");
        QvDeviceHelper.getInstance().correctDeviceParam(device, result -> {
            // If correction fails, the device is reduced to one channel in memory and in the
            // database, and attachment info is regenerated for that single channel.
            if (!result.retSuccess()) {
                device.setChannelNum(1);
                device.clearChannelList();
                device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
                // 清除数据库的通道数
                deviceBean.setChannelNum(1);
                deviceBean.update();
            }
            listener.onResult(new QvResult<>(device));
        });
        // Runs right after the correction starts, without waiting for its result.
        SDKVariates.removeCheckedDevUid(delUid);
    }

    public void updateIpDeviceInfo(QvDevice ipDevice, LoadListener<QvDevice> listener) {
        updateIpDeviceInfo(ipDevice, true, listener);
    }

    /**
     * Copies edited fields from the caller's device into the stored database row and into the
     * cached device, then optionally re-checks parameters. The listener may be null. A missing
     * database row or cache entry reports -10006.
     */
    public void updateIpDeviceInfo(QvDevice device, boolean needInitCheck, LoadListener<QvDevice> listener) {
        // A channel count of 0 or less is raised to 1 before it is saved.
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        // 更新数据库记录对象
        QvDeviceBean deviceBean = QvDeviceBean_Table.query(device.getUmid(), 5);
        if (deviceBean == null) {
            LogUtil.e("not found local ip device: " + device.getUmid());
            if (listener != null) listener.onResult(new QvResult<>(-10006));
            return;
        }
        String uid = device.getUmid();
        boolean needCheck = false;
        // The comparison must run before the row is overwritten, because it compares the stored
        // user name, password and ports with the new values; after the update they would always
        // match.
        if (needInitCheck) {
            needCheck = isNeedCorrectDeviceParam(deviceBean, device);
        }

        int httpPort = device.getHttpPort();
        int httpsPort = device.getHttpsPort();
        // The CGI port follows the scheme: scheme 0 uses the HTTP port, and any other value uses
        // the HTTPS port. For example, scheme 0 with HTTP 80 and HTTPS 443 gives a CGI port of 80.
        device.setCgiPort(device.getCgiScheme() == 0 ? httpPort : httpsPort);
        // 更新数据库记录对象
        deviceBean.setName(device.getDevName());
        deviceBean.setUserName(device.getUsername());
        deviceBean.setPassword(device.getPassword());
        deviceBean.setAuthCode(device.getAuthCode());
        deviceBean.setStreamPort(device.getPort());
        deviceBean.setCgiPort(device.getCgiPort());
        deviceBean.setIntValue1(httpPort);
        deviceBean.setIntValue2(httpsPort);
        deviceBean.setChannelNum(device.getChannelNum());
        deviceBean.setAbilityInfo(device.getTransparentBasedata());
        deviceBean.update();
        // 更新SDK缓存中的对象
        QvDevice localDevice = QvVariates.getDirectDevice(uid);
        // The database row is already updated at this point, so a missing cache entry leaves the
        // stored row changed even though the listener receives -10006.
        if (localDevice == null) {
            if (listener != null) listener.onResult(new QvResult<>(-10006));
            return;
        }
        localDevice.setDevName(device.getDevName());
        localDevice.setUsername(device.getUsername());
        localDevice.setPassword(device.getPassword());
        localDevice.setAuthCode(device.getAuthCode());
        localDevice.setPort(device.getPort());
        localDevice.setCgiPort(device.getCgiPort());
        localDevice.setHttpPort(device.getHttpPort());
        localDevice.setHttpsPort(device.getHttpsPort());
        localDevice.setChannelNum(device.getChannelNum());
        // The channel list is rebuilt from the new channel count. In SUB_DEVICE_ALL mode, a
        // non-null attachment info replaces the channel list, which is then set to null.
        localDevice.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(localDevice));
        if (SDKConfig.SUB_DEVICE_ALL) {
            localDevice.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(localDevice));
            if (localDevice.getQvDeviceAttachmentInfo() != null)
                localDevice.setChannelList(null);
        }

        // Without a re-check, the device is dropped from the checked-device list so a later check
        // treats it as unchecked; with a re-check, the listener waits for correctDeviceParam.
        if (needCheck) {
            QvDeviceHelper.getInstance().correctDeviceParam(localDevice, result -> {
                if (listener != null) listener.onResult(new QvResult<>(localDevice));
            });
        } else {
            SDKVariates.removeCheckedDevUid(device.getUmid());
            if (listener != null) listener.onResult(new QvResult<>(localDevice));
        }
    }

    /**
     * Returns true when capability data is missing, the CGI scheme is unknown (-1), the CGI type
     * is 0, or the login or any port differs from the stored row.
     */
    private boolean isNeedCorrectDeviceParam(QvDeviceBean deviceBean, QvDevice device) {
        return TextUtils.isEmpty(device.getTransparentBasedata()) || device.getCgiScheme() == -1
                || device.getCgiType() == 0 || !deviceBean.getUserName().equals(device.getUsername())
                || !deviceBean.getPassword().equals(device.getPassword()) || deviceBean.getStreamPort() != device.getPort()
                || deviceBean.getIntValue1() != device.getHttpPort() || deviceBean.getIntValue2() != device.getHttpsPort();
    }

    /**
     * Used in no-login mode; checkUser receives the listener and a lambda that runs doNoLoginInit
     * with the user.
     */
    public void noLoginInit(SimpleLoadListener listener) {
        checkUser(listener, u -> doNoLoginInit(listener, u), false, 1);
    }

    private void doNoLoginInit(SimpleLoadListener listener, QvUser u) {
        String userName = SpUtil.getInstance().getNoLoginUserName();
        String password = SpUtil.getInstance().getNoLoginPassword();
        // Without a stored no-login user name, only the compat manager's address query starts and
        // 0 is reported at once. Otherwise the stored credentials are used to log in, with the
        // password sent as its SHA-256 hash.
        if (TextUtils.isEmpty(userName)) {
            SDKVariates.getCompatManager().queryAddress();
            listener.onResult(0);
        } else {
            mQvAPI.userLogin(userName, QvEncrypt.sha256(password), LOGIN_TYPE_QV, ret -> {
                LogUtil.i("no login ret = " + ret.getCode());
                listener.onResult(ret.getCode());
            });
        }
    }

    /**
     * In no-login mode with no stored user name, there is no server session to end, so local state
     * is cleared and 0 is reported without any network call.
     */
    public void loginOut(SimpleLoadListener listener) {
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            clearLoginInfo();
            listener.onResult(0);
            return;
        }
        checkUser(listener, u -> doLoginOut(listener, u), false);
    }

    private void doLoginOut(SimpleLoadListener listener, QvUser user) {
        mQvAPI.loginOUt(ret -> {
            onLoginOutResult(listener, ret);
        });
    }

    /**
     * Local login state is cleared only when the server logout returns 0, so a failed logout
     * leaves the user and caches in place.
     */
    private void onLoginOutResult(SimpleLoadListener listener, int ret) {
        if (ret == 0) {
            clearLoginInfo();
        }
        listener.onResult(ret);
    }

    /**
     * Clears user data in both auth stores, the device cache, the checked-device list, the login
     * result in QvUserHelper, QvCore's device state queries and QvDeviceSDK, so that a later login
     * starts empty.
     */
    private void clearLoginInfo() {
        QvUserAuthCore.getInstance().cleanQvUser();
        QvAuthManager.getInstance().cleanQvUser();
        QvVariates.cleanAll();
        SDKVariates.clearCheckedDevUidList();
        QvUserHelper.getInstance().setLogoutRet();
        QvCore.getInstance().clearDevStateQuery();
        QvDeviceSDK.getInstance().clean();
    }

    public QvUser getUserInfo() {
        return QvVariates.getUser();
    }

    public void accountRegisterByEmail(String email, String pwd, SimpleLoadListener listener) {
        accountRegisterByEmail(email, pwd, "", listener);
    }

    /**
     * This overload passes an empty user name together with the captcha.
     */
    public void accountRegisterByEmail(String email, String pwd, String captcha, SimpleLoadListener listener) {
        accountRegisterByEmail(email, pwd, "", captcha, listener);
    }

    public void accountRegisterByEmail(String email, String pwd, String userName, String captcha, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountRegisterByEmail(userName, captcha, email, pwd, listener, u),
                false, 0, 3);
    }

    private void doAccountRegisterByEmail(String userName, String captcha, String email, String pwd, SimpleLoadListener listener, QvUser u) {
        // Registration type 0 is sent without a captcha and type 2 with one.
        int type = TextUtils.isEmpty(captcha) ? 0 : 2;
        mQvAPI.accountRegisterByEmail(type, email, pwd, captcha, userName, listener);
    }

    public void accountRegisterSendEmailVerifyCode(String email, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountRegisterSendEmail(email, listener, u), false, 0, 3);
    }

    private void doAccountRegisterSendEmail(String email, SimpleLoadListener listener, QvUser u) {
        mQvAPI.accountRegisterSend(email, "auth-email", listener);
    }

    public void authorizeTokenLogin(String token, String tokenType, LoadListener<QvUser> listener) {
        checkUser(listener, u -> doAuthorizeTokenLogin(token, tokenType, listener, u),
                false, 0, 3);
    }

    private void doAuthorizeTokenLogin(String token, String tokenType, LoadListener<QvUser> listener, QvUser u) {
        mQvAPI.authorizeTokenLogin(tokenType, token, listener);
    }

    public void accountRegisterSendVerifyCode(String mobile, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountRegisterSendMobile(mobile, listener, u), false, 0, 3);
    }

    private void doAccountRegisterSendMobile(String mobile, SimpleLoadListener listener, QvUser u) {
        mQvAPI.accountRegisterSend(mobile, "auth-mobile", listener);
    }

    public void accountRegisterByPhoneNum(String mobile, String pwd, String captcha, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountRegisterByPhoneNum(mobile, pwd, captcha, listener, u),
                false, 0, 3);
    }

    private void doAccountRegisterByPhoneNum(String mobile, String pwd, String captcha, SimpleLoadListener listener, QvUser u) {
        mQvAPI.accountRegisterByPhoneNum(mobile, pwd, captcha, listener);
    }

    public void userLogin(String userAccount, String pwd, LoadListener<QvUser> listener) {
        userLogin(userAccount, pwd, LOGIN_TYPE_QV, null, listener);
    }

    public void userLogin(String userAccount, String pwd, int loginType, String thirdPartyAccountTag, LoadListener<QvUser> listener) {
        // The tag is stored globally before the check runs, so it applies even if the login fails.
        SDKVariates.thirdPartyAccountTag = thirdPartyAccountTag;
        checkUser(listener, u -> doUserLogin(userAccount, pwd, loginType, listener, u), false, 0, 3);
    }

    private void doUserLogin(String userAccount, String pwd, int loginType, LoadListener<QvUser> listener, QvUser u) {
        mQvAPI.userLogin(userAccount, pwd, loginType, listener);
    }

    public void accountUnregisterSendVerifyCode(boolean byMobile, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountUnregisterSend(byMobile, listener, u), false, 0, 3);
    }

    private void doAccountUnregisterSend(boolean byMobile, SimpleLoadListener listener, QvUser u) {
        String type = byMobile ? "auth-mobile" : "auth-email";
        mQvAPI.accountUnregisterSend(type, listener);
    }

    public void accountUnregister(String code, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountUnregister(code, listener, u), false, 0, 3);
    }

    private void doAccountUnregister(String code, SimpleLoadListener listener, QvUser u) {
        mQvAPI.accountUnregister(code, listener);
    }

    public void accountModifyPassword(String oldPwd, String newPwd, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountModifyPassword(oldPwd, newPwd, listener, u), 0, 3);
    }

    /**
     * On success, the cached user's password is replaced with the SHA-256 hash of the new
     * password, so cached data matches the change without a new login.
     */
    private void doAccountModifyPassword(String oldPwd, String newPwd, SimpleLoadListener listener, QvUser u) {
        mQvAPI.accountModifyPassword(oldPwd, newPwd, ret -> {
            if (ret == 0) {
                QvUser user = QvVariates.getUser();
                user.setPwd(QvEncrypt.sha256(newPwd));
            }
            listener.onResult(ret);
        });
    }

    public void accountModifyNickName(String nickName, SimpleLoadListener listener) {
        checkUser(listener, u -> doAccountModifyNickName(nickName, listener, u), 0, 3);
    }

    /**
     * The cached user's nickname is updated only after the server confirms with 0.
     */
    private void doAccountModifyNickName(String nickName, SimpleLoadListener listener, QvUser u) {
        mQvAPI.accountModifyNickName(nickName, ret -> {
            if (ret == 0) {
                QvUser user = QvVariates.getUser();
                user.setNick(nickName);
            }
            listener.onResult(ret);
        });
    }

    public void resetPasswordSendByPhoneNum(String mobile, SimpleLoadListener listener) {
        checkUser(listener, u -> doResetPasswordSendByPhoneNum(mobile, listener, u), false, 0, 3);
    }

    private void doResetPasswordSendByPhoneNum(String mobile, SimpleLoadListener listener, QvUser u) {
        // Channel 0 selects the phone number here; the email variants below pass 1 to the same API
        // methods.
        mQvAPI.resetPasswordBySendCode(0, mobile, listener);
    }

    public void resetPasswordByPhoneNumVerify(String mobile, String captcha, String pwd, SimpleLoadListener listener) {
        checkUser(listener, u -> doResetPasswordByPhoneVerify(mobile, captcha, pwd, listener, u),
                false, 0, 3);
    }

    private void doResetPasswordByPhoneVerify(String mobile, String captcha, String pwd, SimpleLoadListener listener, QvUser u) {
        mQvAPI.resetPasswordBySendCodeVerify(0, mobile, pwd, captcha, listener);
    }

    public void resetPasswordSendByEmailVerifyCode(String email, SimpleLoadListener listener) {
        checkUser(listener, u -> doResetPasswordSendByEmailCode(email, listener, u), false, 0, 3);
    }

    private void doResetPasswordSendByEmailCode(String email, SimpleLoadListener listener, QvUser u) {
        mQvAPI.resetPasswordBySendCode(1, email, listener);
    }

    public void resetPasswordSendByEmail(String email, SimpleLoadListener listener) {
        checkUser(listener, u -> doResetPasswordSendByEmail(email, listener, u), false, 0, 3);
    }

    private void doResetPasswordSendByEmail(String email, SimpleLoadListener listener, QvUser u) {
        mQvAPI.resetPasswordSendByEmail(email, listener);
    }

    public void resetPasswordSendByEmailVerify(String email, String authCode, String pwd, SimpleLoadListener listener) {
        checkUser(listener, u -> doResetPasswordSendByEmailVerify(email, authCode, pwd, listener, u),
                false, 0, 3);
    }

    private void doResetPasswordSendByEmailVerify(String email, String authCode, String pwd, SimpleLoadListener listener, QvUser u) {
        mQvAPI.resetPasswordBySendCodeVerify(1, email, pwd, authCode, listener);
    }

    public void thirdCreateToken(String thirdUid, LoadListener<QvUserToken> listener) {
        checkUser(listener, u -> doThirdCreateToken(thirdUid, listener, u), false, 2);
    }

    /**
     * Requests a token for a third-party user id. An empty id gives -10004. On success, the token
     * is returned together with the generated nonce and the raw id, which doThirdSetToken later
     * needs as its account and nonce.
     */
    private void doThirdCreateToken(String thirdUid, LoadListener<QvUserToken> listener, QvUser u) {
        if (TextUtils.isEmpty(thirdUid)) {
            listener.onResult(new QvResult<>(-10004));
            return;
        }
        // A random UUID is used as the nonce for each request, and the third-party uid is
        // Base64-encoded from the string's bytes before it is sent.
        String nonce = UUID.randomUUID().toString();
        mQvAPI.thirdCreateToken(thirdAppId, Base64.encode(thirdUid.getBytes()), nonce, ret -> {
            if (ret.getCode() == 0) {
                QvResult<QvUserToken> newRet = new QvResult<>(ret.getCode());
                newRet.setResult(new QvUserToken(ret.getResult(), nonce, thirdUid));
                listener.onResult(newRet);
            } else {
                listener.onResult(new QvResult<>(ret.getCode()));
            }
        });
    }

    public void thirdSetToken(String account, String nonce, String token, LoadListener<QvUser> listener) {
        checkUser(listener, u -> doThirdSetToken(account, nonce, token, listener, u), 2);
    }

    /**
     * All three values must be non-empty, otherwise the listener gets -10004. The login then uses
     * the Base64-encoded account as the user name, the token as the password, and the normal login
     * type.
     */
    private void doThirdSetToken(String account, String nonce, String token, LoadListener<QvUser> listener, QvUser u) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(token)) {
            listener.onResult(new QvResult<>(-10004));
            return;
        }
        mQvAPI.userLogin(Base64.encode(account.getBytes()), token, LOGIN_TYPE_QV, listener);
    }

    public void deviceModifyName(String umid, String deviceName, SimpleLoadListener listener) {
        checkDevice(umid, listener, (api, device, back) -> doDeviceModifyName(deviceName, listener, umid, api, device, back));
    }

    /**
     * Renames through different paths. Local-mode devices, and Hs or Lt devices in no-login mode,
     * are renamed on the device side. All other devices are renamed through the cloud API, which
     * also receives the share flag and cloud type info.
     */
    private void doDeviceModifyName(String deviceName, SimpleLoadListener listener, String umid, QvDeviceInterface api, QvDevice device, CheckCallBack.OnRetryCallBack back) {
        // Java operator precedence makes this localMode || (noLogin && (Hs || Lt)).
        if (device.isLocalMode() || SDKConfig.isNoLoginMode() && (device.isHsDevice() || device.isLtDevice())) {
            // Lt devices need the compat manager to confirm the new name before the local copy
            // changes; Hs and local devices are renamed in memory and in the database at once, and
            // 0 is reported.
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().modifyDeviceName(device, deviceName, ret -> onModifyNameResult(device, deviceName, listener, ret));
            } else {
                modifyLocalName(device, deviceName);
                listener.onResult(0);
            }
        } else {
            mQvAPI.deviceModifyName(umid, deviceName, device.isShareDevice(), device.getDeviceCloudTypeInfo(), listener);
        }

    }

    private void onModifyNameResult(QvDevice device, String deviceName, SimpleLoadListener listener, int ret) {
        if (ret == 0) {
            modifyLocalName(device, deviceName);
        }
        listener.onResult(ret);
    }

    /**
     * Updates the cached object first; the database row is changed only if one exists for the
     * device.
     */
    private void modifyLocalName(QvDevice device, String name) {
        device.setDevName(name);
        QvDeviceBean deviceBean = QvDeviceBean_Table.query(device);
        if (deviceBean != null) {
            deviceBean.setName(name);
            deviceBean.update();
        }
    }

    public void bindDevice(String umid, String deviceName, String authCode, LoadListener<QvDevice> listener) {
        bindDevice(umid, deviceName, authCode, "", listener);
    }

    /**
     * On success, the returned device is marked with cloud type 1 and as not shared before it is
     * added to the cache; the listener always receives the original result.
     */
    public void bindDevice(String umid, String deviceName, String authCode, String templateId, LoadListener<QvDevice> listener) {
        mQvAPI.bindDevice(umid, deviceName, authCode, templateId, ret -> {
            if (ret.getCode() == 0) {
                QvDevice getDevice = ret.getResult();
                getDevice.setCloudType(1);
                getDevice.setFromShare(0);
                QvVariates.addDevice(getDevice);
            }
            listener.onResult(ret);
        });
    }

    public void getDeviceDynamicPwd(String umid, SimpleLoadListener listener) {
        mQvAPI.getDeviceDynamicPwd(umid, listener);
    }

    public void getDeviceOnlineStatus(String umid, SimpleLoadListener listener) {
        mQvAPI.getDeviceOnlineStatus(umid, listener);
    }

    public int getDeviceOnlineStatusDirect(String umid) {
        return mQvAPI.getDeviceOnlineStatusDirect(umid);
    }

    public void getLanOnlineDevice(LoadListener<List<QvDevice>> listener) {
        mQvAPI.getLanOnlineDevice(listener);
    }

    public void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener) {
        mQvAPI.getLanOnlineDeviceInfo(listener);
    }

    public void getItemLanOnlineDeviceInfo(int findMode, Set<String> uniqueItem, LoadListener<List<QvLanSearchInfo>> listener) {
        mQvAPI.getItemLanOnlineDeviceInfo(findMode, uniqueItem, listener);
    }

    public List<QvDevice> getIpAddDeviceList() {
        return getIpAddDeviceList(false);
    }

    /**
     * When asyncDomainParsed is true, domain resolution is started for each device's IP; the list
     * is returned right away without waiting for those lookups.
     */
    public List<QvDevice> getIpAddDeviceList(boolean asyncDomainParsed) {
        List<QvDevice> ipDeviceList = QvVariates.getIpAddDeviceList();
        if (asyncDomainParsed && ipDeviceList.size() > 0) {
            for (QvDevice device : ipDeviceList) {
                NetworkPortUtil.asyncQueryDomainParsedIp(device.getIp(), true, true, true);
            }
        }
        return ipDeviceList;
    }

    /**
     * Dispatches on the concrete parameter subtype. Cloud devices are bound on the server; CloudHs
     * devices have their channels counted and are then bound or saved; IP devices are stored
     * locally; CloudLt devices get capability data and are then bound or saved. Any other subtype
     * reports -10004.
     */
    public void addDevice(QvDeviceAddParam addParam, LoadListener<QvDevice> listener) {
        if (addParam instanceof QvDeviceAddParam.Cloud) {
            QvDeviceAddParam.Cloud cloudParam = (QvDeviceAddParam.Cloud) addParam;
            bindDevice(cloudParam.getUid(), cloudParam.getDeviceName(), cloudParam.getAuthCode(), cloudParam.getResetCode(), result -> {
                // The revert task with type 1 is queued only when binding succeeded and the
                // parameter asks for automatic push closing.
                if (cloudParam.isAutoClosePush() && result.retSuccess()) {
                    QvTaskRevertManager.getInstance().addRevertTask(cloudParam.getUid(), 1);
                }
                listener.onResult(result);
            });

        } else if (addParam instanceof QvDeviceAddParam.CloudHs) {
            // Hs cloud devices use cloud type 2, and their channel count is queried from the
            // device before handleHsChannelNum stores or binds them.
            QvDeviceAddParam.CloudHs cloudParam = (QvDeviceAddParam.CloudHs) addParam;
            QvDevice device = new QvDevice();
            device.setUmid(cloudParam.getUid());
            device.setDevName(cloudParam.getDeviceName());
            device.setUsername(cloudParam.getUserName());
            device.setPassword(cloudParam.getPassword());
            device.setChannelNum(cloudParam.getChannelNum());
            device.setModel(cloudParam.getModel());
            device.setTransparentBasedata(cloudParam.getAbilityInfo());
            device.setCloudType(2);
            QvDeviceHelper.getInstance().getChannelNum(device, result -> handleHsChannelNum(device, listener, result));
        } else if (addParam instanceof QvDeviceAddParam.Ip) {
            QvDeviceAddParam.Ip ipAddParam = (QvDeviceAddParam.Ip) addParam;
            QvDevice device = new QvDevice();
            device.setDevName(ipAddParam.getDeviceName());
            // With duplicate IPs allowed, the umid gets a millisecond suffix, while the IP field
            // always keeps the raw value given as the uid.
            if (SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP) {
                device.setUmid(ipAddParam.getUid() + "_" + System.currentTimeMillis());
            } else {
                device.setUmid(ipAddParam.getUid());
            }
            device.setIp(ipAddParam.getUid());
            device.setUsername(ipAddParam.getUserName());
            device.setPort(ipAddParam.getStreamPort());
            device.setHttpPort(ipAddParam.getHttpPort());
            device.setHttpsPort(ipAddParam.getHttpsPort());
            device.setChannelNum(ipAddParam.getChannelNum());
            device.setLocalMode(true);
            device.setDeviceModel(ipAddParam.getDeviceModel());
            device.setDeviceCategory(ipAddParam.getDeviceCategory());
            // Encrypted IP devices store the raw password as the auth code, the encoded password
            // as the password, and the fixed user name "adminapp2". After a successful add, all
            // device info is fetched and the add result is then reported, whatever that fetch
            // returns.
            if (ipAddParam.isEncryptData()) {
                device.setCloudType(1);
                device.setAuthCode(ipAddParam.getPassword());
                device.setUsername("adminapp2");
                device.setPassword(QvEncrypt.EncodeDevicePassword(ipAddParam.getPassword()));
                addIpDevice(device, result -> {
                    if (result.retSuccess()) {
                        QvDeviceSDK.getInstance().getDeviceAllInfo(device.getUmid(), r -> listener.onResult(result));
                    } else {
                        listener.onResult(result);
                    }
                });
            } else {
                // not encrypt
                device.setCloudType(2);
                device.setPassword(ipAddParam.getPassword());
                // In background mode, the device is saved and reported at once with at least one
                // channel; the channel query below then only corrects the record if the real count
                // differs.
                if (ipAddParam.isBackgroundCorrectParam()) {
                    if (device.getChannelNum() <= 0) {
                        device.setChannelNum(1);
                    }
                    addIpDevice(device, listener);
                }
                // Runs in both modes; handleIpChannelNum decides whether to add the device or only
                // correct an already added one.
                QvDeviceHelper.getInstance().getChannelNum(device, result -> handleIpChannelNum(device, ipAddParam, listener, result));
            }
        } else if (addParam instanceof QvDeviceAddParam.CloudLt) {
            QvDeviceAddParam.CloudLt cloudParam = (QvDeviceAddParam.CloudLt) addParam;
            QvDevice device = new QvDevice();
            device.setUmid(cloudParam.getUid());
            device.setDevName(cloudParam.getDeviceName());
            device.setUsername(cloudParam.getUserName());
            device.setPassword(cloudParam.getPassword());
            device.setChannelNum(cloudParam.getChannelNum());
            device.setModel(cloudParam.getModel());
            device.setTransparentBasedata(cloudParam.getAbilityInfo());
            device.setCloudType(3);
            // Capability data is fetched from the compat manager only when the parameter has none;
            // otherwise the device is added straight away.
            if (TextUtils.isEmpty(cloudParam.getAbilityInfo())) {
                SDKVariates.getCompatManager2().getDeviceInfo(device, true, result -> handleLtDeviceInfo(device, listener, result));
            } else {
                addLtDevice(device, listener);
            }
        } else {
            listener.onResult(new QvResult<>(-10004));
        }
    }

    /**
     * On success, the fetched capability data is stored on the device before it is added; on
     * failure, only the error code is returned.
     */
    private void handleLtDeviceInfo(QvDevice device, LoadListener<QvDevice> listener, QvResult<QvDeviceAllInfo> result) {
        if (result.retSuccess()) {
            device.setTransparentBasedata(result.getResult().getDevAbility());
            addLtDevice(device, listener);
        } else {
            listener.onResult(new QvResult<>(result.getCode()));
        }
    }

    /**
     * In no-login mode, the device is saved to the database, cached, and has device push set up
     * locally. Otherwise it is bound on the server and cached only after the bind returns 0.
     */
    private void addLtDevice(QvDevice device, LoadListener<QvDevice> listener) {
        if (SDKConfig.isNoLoginMode()) {
            QvDeviceBean deviceBean = new QvDeviceBean(device);
            deviceBean.save();
            QvVariates.addDevice(device);
            SDKVariates.getCompatManager2().initDevicePush(device);
            listener.onResult(new QvResult<>(device));
        } else {
            bindHsDevice(device, ret -> {
                if (ret == 0) {
                    QvVariates.addDevice(device);
                    listener.onResult(new QvResult<>(device));
                } else {
                    listener.onResult(new QvResult<>(ret));
                }
            });
        }
    }

    /**
     * A successful query overwrites the channel count. If the result, or the original value after
     * a failure, is 0 or less, 1 is used; for example, an input of 0 with a failed query gives 1
     * channel.
     */
    private void handleHsChannelNum(QvDevice device, LoadListener<QvDevice> listener, QvResult<Integer> result) {
        if (result.getCode() == 0) {
            LogUtil.d("getChannelNum success cgiScheme = " + device.getCgiScheme() + ", cgiType = " + device.getCgiType()
                    + ", transparentData = " + device.getTransparentBasedata() + ", channelNum = " + result.getResult());
            device.getQvDeviceAbility().showInfo();
            device.setChannelNum(result.getResult());
        } else {
            LogUtil.d("getChannelNum fail ret = " + result.getCode());
        }
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        addHsDevice(device, listener);
    }

    /**
     * Same channel-count normalization as handleHsChannelNum.
     */
    private void handleIpChannelNum(QvDevice device, QvDeviceAddParam.Ip addParam, LoadListener<QvDevice> listener, QvResult<Integer> result) {
        if (result.getCode() == 0) {
            LogUtil.d("getChannelNum success cgiScheme = " + device.getCgiScheme() + ", cgiType = " + device.getCgiType()
                    + ", transparentData = " + device.getTransparentBasedata() + ", channelNum = " + result.getResult());
            device.getQvDeviceAbility().showInfo();
            device.setChannelNum(result.getResult());
        } else {
            LogUtil.d("getChannelNum fail ret = " + result.getCode());
        }
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        // In background mode, the listener was already called by addIpDevice, so here the stored
        // record is only corrected and change listeners notified, and only when the count changed
        // (for example, 1 requested and 4 detected).
        if (addParam.isBackgroundCorrectParam()) {
            if (device.getChannelNum() != addParam.getChannelNum()) {
                updateIpDeviceInfo(device, false, null);
                getInstance().notifyDeviceInfoChange(device);
            }
        } else {
            addIpDevice(device, listener);
        }
    }

    /**
     * Saves a database row with add type 5, builds channel info, and caches the device before
     * reporting success. The listener never receives an error from this method.
     */
    private void addIpDevice(QvDevice device, LoadListener<QvDevice> listener) {
        QvDeviceBean deviceBean = new QvDeviceBean(device);
        deviceBean.setAddType(5);
        deviceBean.save();
        device.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(device));
        // In SUB_DEVICE_ALL mode, attachment info replaces the channel list whenever it can be
        // generated.
        if (SDKConfig.SUB_DEVICE_ALL) {
            device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
            if (device.getQvDeviceAttachmentInfo() != null)
                device.setChannelList(null);
        }
        QvVariates.addDevice(device);
        listener.onResult(new QvResult<>(device));
    }

    /**
     * In no-login mode, only a database row is saved and the device is not added to QvVariates
     * here. When logged in, the device is reported only after the server bind returns 0.
     */
    private void addHsDevice(QvDevice device, LoadListener<QvDevice> listener) {
        if (SDKConfig.isNoLoginMode()) {
            QvDeviceBean deviceBean = new QvDeviceBean(device);
            deviceBean.save();
            listener.onResult(new QvResult<>(device));
        } else {
            bindHsDevice(device, ret -> {
                if (ret == 0) {
                    listener.onResult(new QvResult<>(device));
                } else {
                    listener.onResult(new QvResult<>(ret));
                }
            });
        }
    }

    /**
     * checkDevice resolves the device before the cloud unbind runs in doUnbindDevice.
     */
    public void unbindDevice(String uid, SimpleLoadListener listener) {
        checkDevice(uid, listener, (api, device, back) -> doUnbindDevice(uid, listener, api, device, back));
    }

    /**
     * Looks in the cache first; on a miss, the device list is reloaded from the server and the
     * lookup is tried again.
     */
    public void deleteDevice(String umid, SimpleLoadListener listener) {
        QvDevice device = QvVariates.getDirectDevice(umid);
        if (device == null) {
            // 获取设备列表，缓存没有
            getDeviceList(result -> onDeviceLookupResult(umid, listener, result));
        } else {
            startDeleteDevice(device, listener);
        }
    }

    private void onDeviceLookupResult(String umid, SimpleLoadListener listener, QvResult<List<QvDevice>> result) {
        if (result.retSuccess()) {
            QvDevice deviceByUmid = QvVariates.getDirectDevice(umid);
            // After a successful refresh, a device that is still missing counts as already deleted
            // in no-login mode (0); in logged-in mode it is reported as -10006.
            if (deviceByUmid == null) {
                // 设备缓存不存在, 设备不存在, 错误码设置 设备不存在
                int retCode = SDKConfig.isNoLoginMode() ? 0 : -10006;
                listener.onResult(retCode);
            } else {
                startDeleteDevice(deviceByUmid, listener);
            }
        } else {
            listener.onResult(result.getCode());
        }
    }

    /**
     * Local-mode devices and Hs devices in no-login mode are removed from local storage only. Lt
     * devices in no-login mode first have their alarm status switched off through the compat
     * manager. All other devices are unbound on the server.
     */
    private void startDeleteDevice(QvDevice device, SimpleLoadListener listener) {
        if (device.isLocalMode()) {
            // 删除通道缓存保存数据
            SDKVariates.removeCheckedDevUid(device.getUmid());
            deleteLocalDeviceInfo(device, listener);
        } else {
            if (SDKConfig.isNoLoginMode()) {
                if (device.isHsDevice()) {
                    SDKVariates.removeCheckedDevUid(device.getUmid());
                    deleteLocalDeviceInfo(device, listener);
                    return;
                } else if (device.isLtDevice()) {
                    // The alarm status sent for Lt devices uses 0L with the share flag, and the
                    // local data is deleted only if the compat manager returns 0.
                    SDKVariates.getCompatManager2().setAlarmStatus(device, device.isShareDevice(), null, new QvAlarmStatus(
                            0L, device.isShareDevice(), true), ret -> onDeleteDeviceResult(device, listener, ret));
                    return;
                }
            }
            unbindDevice(device.getUmid(), listener);
        }
    }

    private void onDeleteDeviceResult(QvDevice device, SimpleLoadListener listener, int ret) {
        if (ret == 0) {
            deleteLocalDeviceInfo(device, listener);
        } else {
            listener.onResult(ret);
        }
    }

    /**
     * Removes the database row and the cache entry, then always reports 0.
     */
    private void deleteLocalDeviceInfo(QvDevice device, SimpleLoadListener listener) {
        // 删除本地缓存数据
        QvDeviceBean_Table.delete(device);
        QvVariates.deleteDevice(device);
        listener.onResult(0);
    }

    /**
     * After a successful unbind, the device's port, fisheye OSD cache, checked-device entry and
     * pending revert task are cleared; the cache entry itself is not removed here.
     */
    private void doUnbindDevice(String uid, SimpleLoadListener listener, QvDeviceInterface api, QvDevice device, CheckCallBack.OnRetryCallBack back) {
        mQvAPI.unbindDevice(device, device.isShareDevice(), ret -> {
            if (ret == 0) {
                NetworkPortUtil.resetPort(uid);
                QvCacheSpUtil.getInstance().removeFishEyeOsd(uid);
                SDKVariates.removeCheckedDevUid(uid);
                QvTaskRevertManager.getInstance().cancel(uid);
            }
            listener.onResult(ret);
        });
    }

    /**
     * Returns a handle that can stop the load. If it is stopped before checkUser calls back, no
     * request is sent; afterwards, stopping it stops the inner API request.
     */
    public QvObservable getDeviceList(LoadListener<List<QvDevice>> listener) {
        QvObservable obser = new QvObservable();
        // The wrapper passed to checkUser runs dealWithLocalDevice on the result before forwarding
        // it. The API result takes a separate path through onDeviceListResult and
        // dealWithCallback.
        checkUser((LoadListener<List<QvDevice>>) r -> {
            QvDeviceListHelper.dealWithLocalDevice(r);
            listener.onResult(r);
        }, u -> doGetDeviceList(obser, listener, u));
        return obser;
    }

    private void doGetDeviceList(QvObservable obser, LoadListener<List<QvDevice>> listener, QvUser user) {
        if (obser.isStop())
            return;
        QvObservable item = mQvAPI.getDeviceList(result -> onDeviceListResult(listener, result));
        // Links the outer handle to the API request so that stopping the outer handle cancels the
        // running request.
        obser.setStopListener(item::stop);

    }

    private void onDeviceListResult(LoadListener<List<QvDevice>> listener, QvResult<List<QvDevice>> result) {
        dealWithCallback(listener, result);
    }

    public void bindHsDevice(QvDevice device, SimpleLoadListener listener) {
        checkUser(listener, u -> doBindHsDevice(device, listener, u), 0);
    }

    private void doBindHsDevice(QvDevice device, SimpleLoadListener listener, QvUser u) {
        // The server bind always receives at least one channel.
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        mQvAPI.bindHsDevice(device, listener);
    }

    /**
     * In no-login mode, edits are applied to the database row (query type 1) and the cache, change
     * listeners are notified, and 0 is reported; a missing row gives -1. When logged in, the
     * server update must succeed first.
     */
    public void updateHsDevice(QvDevice device, SimpleLoadListener listener) {
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        if (SDKConfig.isNoLoginMode()) {
            QvDeviceBean deviceBean = QvDeviceBean_Table.query(device.getUmid(), 1);
            if (deviceBean == null) {
                LogUtil.e("not found device: " + device.getUmid());
                listener.onResult(-1);
                return;
            }
            deviceBean.setModel(device.getModel());
            deviceBean.setAbilityInfo(device.getTransparentBasedata());
            deviceBean.setUserName(device.getUsername());
            deviceBean.setPassword(device.getPassword());
            deviceBean.setChannelNum(device.getChannelNum());
            deviceBean.update();

            updateLocalHsDevice(device);
            notifyDeviceInfoChange(device);
            listener.onResult(0);
        } else {
            checkUser(listener, u -> doUpdateHsDevice(device, listener, u), 0);
        }
    }

    private void doUpdateHsDevice(QvDevice device, SimpleLoadListener listener, QvUser user) {
        mQvAPI.updateHsDevice(device, ret -> onUpdateHsDeviceResult(device, listener, ret));
    }

    private void onUpdateHsDeviceResult(QvDevice device, SimpleLoadListener listener, int ret) {
        if (ret == 0) {
            updateLocalHsDevice(device);
        }
        listener.onResult(ret);
    }

    /**
     * Copies the edited fields into the cached device, if there is one. The channel list is
     * rebuilt only when the channel count actually changes, which keeps an unchanged list as it
     * is.
     */
    private void updateLocalHsDevice(QvDevice device) {
        QvDevice localDevice = QvVariates.getDirectDevice(device.getUmid());
        if (localDevice != null) {
            LogUtil.d("update sdk device info: " + device.getUmid());
            localDevice.setModel(device.getModel());
            localDevice.setTransparentBasedata(device.getTransparentBasedata());
            localDevice.setUsername(device.getUsername());
            localDevice.setPassword(device.getPassword());
            if (localDevice.getChannelNum() != device.getChannelNum()) {
                localDevice.setChannelNum(device.getChannelNum());
                localDevice.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(localDevice));
            }
        }
    }

    public void getAlarmStatus(String umid, LoadListener<QvAlarmStatus> listener) {
        getAlarmStatus(umid, null, listener);
    }

    /**
     * A null index is passed through as is to the status API.
     */
    public void getAlarmStatus(String umid, Integer index, LoadListener<QvAlarmStatus> listener) {
        checkDevice(umid, listener, (api, device, back) -> doGetAlarmStatus(index, listener, umid, api, device, back));
    }

    /**
     * Lt devices in no-login mode read alarm status through the compat manager; all other devices
     * use the alarm API with the share flag.
     */
    private void doGetAlarmStatus(Integer index, LoadListener<QvAlarmStatus> listener, String uid, QvDeviceInterface api, QvDevice device, CheckCallBack.OnRetryCallBack back) {
        if (device.isLtDevice() && SDKConfig.isNoLoginMode()) {
            SDKVariates.getCompatManager2().getAlarmStatus(device, device.isShareDevice(), index, listener);
        } else {
            mQvAlarmAPI.getAlarmStatus(uid, device.isShareDevice(), index, listener);
        }
    }

    /**
     * Adapts a SimpleLoadListener to the generic form by forwarding only the result code.
     */
    private void checkDevice(String uid, SimpleLoadListener listener, CheckCallBack back) {
        checkDevice(uid, (LoadListener<Object>) ret -> listener.onResult(ret.getCode()), back);
    }

    private <T> void checkDevice(String uid, LoadListener<T> listener, CheckCallBack back) {
        checkDevice(uid, ret -> onCheckDeviceResult(listener, back, ret));
    }

    /**
     * Code 0 with a null device becomes -10006. Otherwise the device API is looked up and passed
     * to the callback together with a retry callback that reports a count of 0 and does nothing on
     * retry.
     */
    private <T> void onCheckDeviceResult(LoadListener<T> listener, CheckCallBack back, QvResult<QvDevice> ret) {
        if (ret.getCode() == 0) {
            QvDevice device = ret.getResult();
            if (device == null) {
                listener.onResult(new QvResult<>(-10006, null));
                return;
            }
            QvDeviceInterface api = QvDeviceSDK.getInstance().getDeviceApi(device);
            back.onCheck(api, device, new CheckCallBack.OnRetryCallBack() {
                @Override
                public int getCount() {
                    return 0;
                }

                @Override
                public void onRetry(int updateType) {

                }
            });
        } else {
            // check device fail
            listener.onResult(new QvResult<>(ret.getCode(), null));
        }
    }

    public void setAlarmStatus(String umid, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        setAlarmStatus(umid, null, alarmStatus, listener);
    }

    public void setAlarmStatus(String umid, Integer index, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        checkDevice(umid, listener, (api, device, back) -> doSetAlarmStatus(index, alarmStatus, listener, api, device, back));
    }

    /**
     * Same routing as doGetAlarmStatus: the compat manager handles Lt devices in no-login mode,
     * and the alarm API handles all others.
     */
    private void doSetAlarmStatus(Integer index, QvAlarmStatus alarmStatus, SimpleLoadListener listener, QvDeviceInterface api, QvDevice device, CheckCallBack.OnRetryCallBack back) {
        if (device.isLtDevice() && SDKConfig.isNoLoginMode()) {
            SDKVariates.getCompatManager2().setAlarmStatus(device, device.isShareDevice(), index, alarmStatus, listener);
        } else {
            mQvAlarmAPI.setAlarmStatus(device, device.isShareDevice(), index, alarmStatus, listener);
        }
    }

    /**
     * Has no effect unless SUPPORT_BLUETOOTH_TALK is enabled.
     */
    public void setBluetoothEnable(String deviceId, boolean open) {
        if (SDKConfig.SUPPORT_BLUETOOTH_TALK) {
            QvBluetoothHelper.getInstance().setBluetoothEnable(deviceId, open);
        }
    }

    public QvPlayerCore createPlayCore(String cid) {
        return createPlayCore(cid, 1);
    }

    /**
     * Local-mode devices get a direct-IP core; Hs devices use the user name and the per-channel
     * password, and others use the auth code. Other devices, and unknown ids, get a core built
     * from the id alone. Login, protocol and encryption settings are applied only when the device
     * is known.
     */
    public QvPlayerCore createPlayCore(String cid, int channelNo) {
        QvPlayerCore core;
        QvDevice device = getDevice(cid);
        int preferrProtocol = -1;
        if (device != null && device.isLocalMode()) {
            if (device.isHsDevice()) {
                //局域网连接
                core = new QvPlayerCore(device.getUmid(), device.getIp(), device.getUsername()
                        , device.getSubDevicePassword(channelNo), device.getPort()
                        , device.getCgiPort(), channelNo);
            } else {
                core = new QvPlayerCore(device.getUmid(), device.getIp(), device.getAuthCode(), device.getPort(), device.getCgiPort(), channelNo);
            }
        } else {
            core = new QvPlayerCore(cid, channelNo);
        }
        if (device != null) {
            if (device.isHsDevice()) {
                preferrProtocol = 3;
                core.setPreConnectTalkConnect(false);
            } else {
                // PTZ protocol choice: Hs devices use 3, devices with protocol type 1 use 2, and
                // all others use 1.
                preferrProtocol = device.getProtocolType() == 1 ? 2 : 1;
            }
            core.setUserName(device.getUsername());
            core.setPassword(device.getSubDevicePassword(channelNo));
            core.setPtzProtocol(preferrProtocol);
            core.setCloudType(device.getCloudType());
            // Stream data is marked as encrypted for every device type except Hs.
            core.setIsEncryptData(!device.isHsDevice());
        }
        return core;
    }

    /**
     * Only refreshes the id, password and data key on an existing core; it does not switch between
     * local and cloud mode.
     */
    @Deprecated
    public void updatePlayCore(QvPlayerCore formatCore, String cid) {
        QvDevice device = getDevice(cid);
        if (device == null) {
            LogUtil.e("device not exist");
            return;
        }
        formatCore.setCid(cid);
        formatCore.setPassword(device.getPassword());
        formatCore.setDataEncodeKey(device.getDataEncodeKey());
    }

    //针对多通道各个通道参数不同，需要个性化调用 updatePlayCore 进行相应接口的格式化
    public void updatePlayCore(QvPlayerCore formatCore, String cid, int channelNo, int stream) {
        // The id and channel are written before the device check, so for an unknown device they
        // stay set while every other field is left unchanged.
        formatCore.setCid(cid);
        formatCore.setChannelNo(channelNo);
        QvDevice device = getDevice(cid);
        int preferrProtocol = -1;
        if (device == null) {
            LogUtil.e("device not exist");
            return;
        }
        // Local devices are set up for direct IP play; cloud devices have IP connect mode switched
        // off.
        if (device.isLocalMode()) {
            if (device.isHsDevice()) {
                //局域网连接
                formatCore.initPlayParam(true, device.getUmid(), device.getIp(), device.getUsername(), device.getPassword()
                        , device.getPort(), device.getCgiPort(), channelNo, stream);
            } else {
                formatCore.initPlayParam(true, device.getUmid(), device.getIp(), device.getAuthCode(),
                        device.getPort(), device.getCgiPort(), channelNo, stream);
            }
        } else {
            formatCore.setIsIpConnectMode(false);
        }
        // Unlike createPlayCore, Hs devices here use the device-level password, not the
        // per-channel password.
        if (device.isHsDevice()) {
            preferrProtocol = 3;
            formatCore.setUserName(device.getUsername());
            formatCore.setPassword(device.getPassword());
            formatCore.setPreConnectTalkConnect(false);
        } else {
            preferrProtocol = device.getProtocolType() == 1 ? 2 : 1;
        }
        formatCore.setPtzProtocol(preferrProtocol);
        formatCore.setCloudType(device.getCloudType());
        formatCore.setIsEncryptData(!device.isHsDevice());
        formatCore.setDataEncodeKey(device.getDataEncodeKey());
        formatCore.setStream(stream);
    }

    private static class SingletonHolder {
        private static final QvOpenSDK instance = new QvOpenSDK();
    }

    /**
     * Called by notifyDeviceInfoChange and also passed to the API, so server-side and local device
     * changes reach the same listener.
     */
    public interface OnDeviceInfoChangeListener {
        void onChange(QvDevice device);
    }

    public interface OnCheckAccountDeletedListener {
        void onDeleted();
    }

    public void deleteAlarmRecord(List<String> ids, SimpleLoadListener listener) {
        checkUser(listener, u -> doDeleteAlarmRecord(ids, listener, u));
    }

    private void doDeleteAlarmRecord(List<String> ids, SimpleLoadListener listener, QvUser u) {
        mQvAlarmAPI.deleteAlarmRecord(ids, listener);
    }

    public void deleteAllAlarmRecord(SimpleLoadListener listener) {
        deleteAllAlarmRecord("", "", "", listener);
    }

    /**
     * In compat mode, when the server delete returns 0 or -10014, the compat manager deletes its
     * records next and reports the final result to mainListener; other codes end the chain at
     * once.
     */
    public void deleteAllAlarmRecord(String alarmType, String alarmEvent, String sn, SimpleLoadListener mainListener) {
        SimpleLoadListener listener = ret -> {
            if (SDKVariates.getCompatManager2().isCompat()) {
                if (ret == 0 || ret == -10014) {
                    SDKVariates.getCompatManager2().deleteAllAlarmRecord(alarmType, alarmEvent, sn, mainListener);
                } else {
                    mainListener.onResult(ret);
                }
            } else {
                mainListener.onResult(ret);
            }
        };
        checkUser(listener, u -> doDeleteAllAlarmRecord(alarmType, alarmEvent, sn, listener, u));
    }

    private void doDeleteAllAlarmRecord(String alarmType, String alarmEvent, String sn, SimpleLoadListener listener, QvUser u) {
        mQvAlarmAPI.deleteAllAlarmRecord(alarmType, alarmEvent, sn, listener);
    }

    public void setAlarmReadList(List<String> ids, SimpleLoadListener listener) {
        checkUser(listener, u -> doSetAlarmReadList(ids, listener, u));
    }

    private void doSetAlarmReadList(List<String> ids, SimpleLoadListener listener, QvUser u) {
        mQvAlarmAPI.setAlarmReadList(ids, listener);
    }

    /**
     * In compat mode, a successful server list, or an empty list with max id "1" built after
     * -10014, is passed to the compat manager to merge before the caller gets it.
     */
    public void getAlarmList(String sn, int number, int timeRange, String type, String event, String search, LoadListener<QvAlarmMsg> listener) {
        LoadListener<QvAlarmMsg> resultListener = ret -> {
            if (SDKVariates.getCompatManager2().isCompat()) {
                if (ret.retSuccess()) {
                    SDKVariates.getCompatManager2().handleAlarmList(sn, number, timeRange, type, event, search, ret.getResult(), listener);
                } else if (ret.getCode() == -10014) {
                    QvAlarmMsg alarmMsg = new QvAlarmMsg();
                    alarmMsg.setList(new ArrayList<>());
                    alarmMsg.setMaxId("1");
                    SDKVariates.getCompatManager2().handleAlarmList(sn, number, timeRange, type, event, search, alarmMsg, listener);
                } else {
                    listener.onResult(ret);
                }
            } else {
                listener.onResult(ret);
            }
        };
        this.checkUser(resultListener,
                (u -> doGetAlarmList(sn, number, timeRange, type, event, search, resultListener, u)));
    }

    private void doGetAlarmList(String sn, int number, int timeRange, String type, String event, String search, LoadListener<QvAlarmMsg> listener, QvUser u) {
        mQvAlarmAPI.getAlarmList(sn, number, timeRange, type, event, search, listener);
    }

    /**
     * This list-based overload has no compat merging and returns the server result directly.
     */
    public void getAlarmList(String sn, int number, int timeRange, List<String> type, List<String> event, String search, LoadListener<QvAlarmMsg> listener) {
        this.checkUser(listener, u -> doGetAlarmListEx(sn, number, timeRange, type, event, search, listener, u));
    }

    private void doGetAlarmListEx(String sn, int number, int timeRange, List<String> type, List<String> event, String search, LoadListener<QvAlarmMsg> listener, QvUser u) {
        mQvAlarmAPI.getAlarmList(sn, number, timeRange, type, event, search, listener);
    }

    /**
     * In compat mode, items with cloud type 3 are deleted through the compat manager by alarm id,
     * and the rest on the server by item id. The server delete runs first, and local deletion
     * happens only if it returns 0. Outside compat mode, every item's alarm id goes to the server.
     */
    public void deleteAlarmRecordEx(List<QvAlarmMsgItem> list, SimpleLoadListener listener) {
        if (SDKVariates.getCompatManager2().isCompat()) {
            List<String> serviceIdList = new ArrayList<>();
            List<String> localIdList = new ArrayList<>();
            for (QvAlarmMsgItem item : list) {
                if (item.getCloudType() == 3) {
                    localIdList.add(item.getAlarmId());
                } else {
                    serviceIdList.add(item.getId());
                }
            }
            if (!serviceIdList.isEmpty()) {
                deleteAlarmRecordFromService(serviceIdList, ret -> {
                    if (ret == 0) {
                        if (!localIdList.isEmpty()) {
                            SDKVariates.getCompatManager2().deleteAlarmRecord(localIdList, listener);
                        } else {
                            listener.onResult(ret);
                        }
                    } else {
                        listener.onResult(ret);
                    }
                });
            } else {
                SDKVariates.getCompatManager2().deleteAlarmRecord(localIdList, listener);
            }
        } else {
            List<String> ids = new ArrayList<>(list.size());
            for (QvAlarmMsgItem item : list) {
                ids.add(item.getAlarmId());
            }
            deleteAlarmRecordFromService(ids, listener);
        }
    }

    /**
     * In compat mode, a server result of -10014 is reported as 0, so the local deletion in
     * deleteAlarmRecordEx still runs.
     */
    private void deleteAlarmRecordFromService(List<String> serviceIdList, SimpleLoadListener listener) {
        if (SDKVariates.getCompatManager2().isCompat()) {
            SimpleLoadListener resultListener = ret -> {
                if (ret == -10014 || ret == 0) {
                    listener.onResult(0);
                } else {
                    listener.onResult(ret);
                }
            };
            checkUser(resultListener, u -> doDeleteAlarmRecordCompat(serviceIdList, resultListener, u));
        } else {
            checkUser(listener, u -> doDeleteAlarmRecord(serviceIdList, listener, u));
        }
    }

    private void doDeleteAlarmRecordCompat(List<String> serviceIdList, SimpleLoadListener listener, QvUser u) {
        mQvAlarmAPI.deleteAlarmRecord(serviceIdList, listener);
    }

    /**
     * In compat mode, this removes cloud type 3 records from the caller's list through its
     * iterator, so the list must allow removal and is left holding only server records. The server
     * update runs before the local one, and the local update happens only if the server returns 0.
     */
    public void setAlarmRecordState(int type, List<AlarmSetRecordStateReqContent.Record> list, SimpleLoadListener listener) {
        if (SDKVariates.getCompatManager2().isCompat()) {
            List<AlarmSetRecordStateReqContent.Record> localIdList = new ArrayList<>();
            ListIterator<AlarmSetRecordStateReqContent.Record> recordListIterator = list.listIterator();
            while (recordListIterator.hasNext()) {
                AlarmSetRecordStateReqContent.Record record = recordListIterator.next();
                if (record.getCloudType() == 3) {
                    localIdList.add(record);
                    recordListIterator.remove();
                }
            }
            if (!list.isEmpty()) {
                setServiceAlarmRecordState(type, list, ret -> {
                    if (ret == 0) {
                        if (!localIdList.isEmpty()) {
                            SDKVariates.getCompatManager2().setAlarmRecordState(type, localIdList, listener);
                        } else {
                            listener.onResult(ret);
                        }
                    } else {
                        listener.onResult(ret);
                    }
                });
            } else {
                SDKVariates.getCompatManager2().setAlarmRecordState(type, localIdList, listener);
            }
        } else {
            setServiceAlarmRecordState(type, list, listener);
        }
    }

    /**
     * As in deleteAlarmRecordFromService, compat mode reports -10014 as 0.
     */
    private void setServiceAlarmRecordState(int type, List<AlarmSetRecordStateReqContent.Record> serviceIdList, SimpleLoadListener listener) {
        if (SDKVariates.getCompatManager2().isCompat()) {
            SimpleLoadListener resultListener = ret -> {
                if (ret == 0 || ret == -10014) {
                    listener.onResult(0);
                } else {
                    listener.onResult(ret);
                }
            };
            checkUser(resultListener, u -> doSetAlarmRecordStateCompat(type, serviceIdList, resultListener, u));
        } else {
            checkUser(listener, u -> doSetAlarmRecordState(type, serviceIdList, listener, u));
        }
    }

    private void doSetAlarmRecordStateCompat(int type, List<AlarmSetRecordStateReqContent.Record> serviceIdList, SimpleLoadListener listener, QvUser u) {
        mQvAlarmAPI.setAlarmRecordState(type, serviceIdList, listener);
    }

    private void doSetAlarmRecordState(int type, List<AlarmSetRecordStateReqContent.Record> serviceIdList, SimpleLoadListener listener, QvUser u) {
        mQvAlarmAPI.setAlarmRecordState(type, serviceIdList, listener);
    }


    public void getSubDeviceList(List<String> umidList, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        getSubDeviceList(umidList, null, listener);
    }

    /**
     * A null subDevIdList is passed through unchanged by the two-argument overload.
     */
    public void getSubDeviceList(List<String> umidList, List<Integer> subDevIdList, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        checkUser(listener, u -> doGetSubDeviceList(umidList, subDevIdList, listener, u));
    }

    private void doGetSubDeviceList(List<String> umidList, List<Integer> subDevIdList, LoadListener<List<QvDeviceAttachmentInfo>> listener, QvUser user) {
        mQvAPI.getSubDeviceList(umidList, subDevIdList, ret -> onSubDeviceListResult(listener, ret));
    }

    private void onSubDeviceListResult(LoadListener<List<QvDeviceAttachmentInfo>> listener, QvResult<List<QvDeviceAttachmentInfo>> ret) {
        dealWithCallback(listener, ret);
    }

    public void setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDeviceInfoList, SimpleLoadListener listener) {
        checkUser(listener, u -> doSetSubDeviceVisibility(umid, subDeviceInfoList, listener, u));
    }

    private void doSetSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDeviceInfoList, SimpleLoadListener listener, QvUser u) {
        mQvAPI.setSubDeviceVisibility(umid, subDeviceInfoList, listener);
    }

    /**
     * Drops the init listener before releasing the core, so a late completion does not reach the
     * caller.
     */
    public void sdkRelease() {
        LogUtil.i("sdk release");
        initListener = null;
        QvCore.getInstance().release();
    }

    /**
     * Formats a fixed epoch-millisecond build constant with a fixed pattern in UTC, so the text is
     * the same in every time zone.
     */
    public String getVersionInfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "version: S14481 ,build time(UTC): " + sdf.format(new Date(1660629927113L));
    }

    /**
     * Returns the external storage root with a trailing separator, or null when the storage is not
     * mounted.
     */
    private static String getSdCardPath() {
        boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (exist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        } else {
            return null;
        }
    }

    private void setNetworkWatch(Context context) {
        // The callback is registered only once; any non-null value means it is already set up.
        if (isNetworkWatch != null) {
            return;
        }
        isNetworkWatch = true;
        LogUtil.i("setNetworkWatch");
        NetUtil.bindNetState(context, isAvailable -> onNetworkStateChanged(isAvailable));
    }

    public void setNetworkCallback(NetUtil.CallBack callback) {
        networkCallback = callback;
    }

    public void setInitListener(QvCore.InitListener listener) {
        initListener = listener;
    }

    /**
     * Losing the network clears cached ports, and deletes them too when the P2P manager reports
     * version 1. The net port server is reset only on recovery after a recorded loss (false to
     * available), not on the first callback. The checked IP-device list is cleared on every
     * change.
     */
    private void onNetworkStateChanged(boolean isAvailable) {
        LogUtil.i("network state: " + isAvailable);
        if (isAvailable) {
            if (Boolean.FALSE.equals(isNetworkWatch)) {
                // 更新网络嗅探状态
                RxJavaUtils.Wait(0, () -> {
                    LogUtil.i("ResetNetPortServer");
                    QvJniApi.ResetNetPortServer();
                    if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                        // In SUPPORT_AUTO_LAN_CONNECT mode, LAN search is set to 8 on recovery,
                        // compared with 5 set in start().
                        QvOnlineDeviceHelper.getInstance().setLanSearchTime(8);
                    }
                });
            }
            isNetworkWatch = true;
        } else {
            isNetworkWatch = false;
            if (SDKVariates.getP2PManager().getVersion() == 1) {
                NetworkPortUtil.deleteAllPort();
            }
            NetworkPortUtil.clearAllPort();
        }
        SDKVariates.clearCheckedIpDevUidList();
        if (networkCallback != null) {
            networkCallback.isAvailable(isAvailable);
        }
    }

    public boolean isLoginSuccess() {
        return mQvAPI.isLoginSuccess();
    }

    public QvDevice getDevice(String uid) {
        return QvVariates.getDirectDevice(uid);
    }


    /**
     * Loads the QvVariates cache on an IO thread, watches online status so a device's port is
     * reset when it is not online over P2P, and hooks QvCore's init completion up to the caller's
     * listener.
     */
    private void initData() {
        LogUtil.i("initData");
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            QvVariates.initCache();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("data init complete");
                    }
                });
        QvOnlineDeviceHelper.getInstance().addOnlineListener(status -> {
            if (!QvOnlineDeviceHelper.getInstance().isP2pOnline(status.getUid())) {
                // 支持p2p代表不需要清除端口
                NetworkPortUtil.resetPort(status.getUid());
            }
        });
        // notifyInitComplete removes this hook before forwarding, so the caller's listener fires
        // at most once for each registration.
        QvCore.getInstance().setInitListener(() -> notifyInitComplete());
    }

    private void notifyInitComplete() {
        QvCore.getInstance().setInitListener(null);
        if (initListener != null) {
            initListener.onComplete();
        }
    }

    public QvDeviceAbility getDeviceAbility(QvDevice device) {
        return device.getQvDeviceAbility();
    }

    public void getDeviceBindStatus(String uid, LoadListener<Integer> listener) {
        getDeviceBindStatus(uid, false, listener);
    }

    /**
     * Reduces the bind info to 1 when the upper limit is reached and 0 otherwise; errors pass on
     * only their code.
     */
    public void getDeviceBindStatus(String uid, boolean isUpperLimit, LoadListener<Integer> listener) {
        getDeviceBindStatusEx(uid, isUpperLimit, ret -> {
            if (ret.retSuccess()) {
                listener.onResult(new QvResult<>(Integer.valueOf(ret.getResult().isUpperLimit() ? 1 : 0)));
            } else {
                listener.onResult(new QvResult<>(ret.getCode()));
            }
        });
    }

    /**
     * Maps the boolean to the request value: true becomes 2 and false becomes 1.
     */
    public void getDeviceBindStatusEx(String uid, boolean isUpperLimit, LoadListener<QvDeviceBindInfo> listener) {
        int boolType = isUpperLimit ? 2 : 1;
        getDeviceBindStatusEx(uid, boolType, listener);
    }

    public void getDeviceBindStatusEx(String uid, int isUpperLimit, LoadListener<QvDeviceBindInfo> listener) {
        // In no-login mode, no request is sent and a fixed bind info is returned with code 0.
        if (SDKConfig.isNoLoginMode()) {
            listener.onResult(new QvResult<>(0, new QvDeviceBindInfo(false, 0, 1, false)));
            return;
        }
        mQvAPI.getDeviceBindStatus(uid, isUpperLimit, listener);
    }

    public String getAddressImg() {
        return addressImg;
    }

    public String getAddressThumbnailDir() {
        return addressThumbnailDir;
    }

    public String getAddressVideo() {
        return addressVideo;
    }

    public QvOpenSDK setOnAccountDeletedListener(OnCheckAccountDeletedListener listener) {
        mQvAPI.setCheckAccountDeletedListener(listener);
        return this;
    }

    public QvOpenSDK setCompatManager(QvCompatManager compatManager) {
        if (compatManager != null) {
            SDKVariates.setCompatManager(compatManager);
        }
        return this;
    }

    public QvOpenSDK setCompatManager2(QvCompatManager2 compatManager) {
        if (compatManager != null) {
            SDKVariates.setCompatManager2(compatManager);
        }
        return this;
    }

    public void showSDKLog(boolean show) {
        QvCore.getInstance().setLogShown(show);
    }

    /**
     * Checks in order: the service address and port (skipped in local mode), the three storage
     * paths, and then the key values. Each failure is only logged and ends the method early.
     * Encryption must be ready before anything else is initialized.
     */
    public void start(Application app) {
        if (!SDKVariates.localMode && (TextUtils.isEmpty(serviceAddress) || servicePort < 0)) {
            LogUtil.e("service info error!");
            return;
        }
        if (TextUtils.isEmpty(addressImg) || TextUtils.isEmpty(addressVideo) || TextUtils.isEmpty(addressThumbnailDir)) {
            LogUtil.e("address is null!");
            return;
        }
        if (TextUtils.isEmpty(productId) || productTypeCode < 0) {
            LogUtil.e("key error!");
            return;
        }
        // With AES_INIT_BY_SELF, the SDK stores the application context and sets up AES itself;
        // otherwise start() throws IllegalStateException.
        if (!EncryptUtil.isIsInit()) {
            if (SDKConfig.AES_INIT_BY_SELF) {
                SDKVariates.applicationContext = app;
                EncryptUtil.initAes();
            } else {
                throw new IllegalStateException("encrypt util is not initialized" +
                        ", please use QvOpenSDK#setEncryptKey to initialize encrypt util");
            }
        }
        if (SDKConfig.PUSH_SERVER_REGISTER) {
            QvPushServerManager.getInstance().init();
        }
        if (SDKConfig.SSO_ENABLE) {
            QvLocationManager.getInstance().addQueryServiceType(10, true);
        }
        QvCore.getInstance().initParams(app, serviceAddress, servicePort, productId, productTypeCode, addressImg, addressVideo, addressThumbnailDir);

        // Local mode stops after QvCore is set up, and starts the core only when P2P_LOCAL_MODE is
        // off. Network watching, the alarm core, fisheye setup and initData are skipped.
        if (SDKVariates.localMode) {
            if (!SDKConfig.P2P_LOCAL_MODE) {
                QvCore.getInstance().start();
            }
            return;
        }
        QvDevicePreConnectHelper.getInstance().init();
        // Outside local mode, this forces the V2 auth flag and replaces mQvAPI, so every call
        // after start uses QvApi2 whatever the flag was when the singleton was created.
        SDKConfig.AUTH_MANAGER_V2 = true;
        mQvAPI = QvApi2.getInstance();

        // The alarm core is set up before QvCore.start(), with the client id, the fixed value 3, a
        // unique device id and the message-notify language.
        QvAlarmCore.getInstance().initParams(SDKVariates.CID, 3, DataUtils.getUniqueId(app), QvLanguageUtil.initMsgNotifyLang());
        QvCore.getInstance().start();
        setNetworkWatch(app);
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
        }
        //Fisheye initialization
        if (!TextUtils.isEmpty(fishEyeKey)) {
            // Fisheye rendering is set up only when a key was given through setFishEyeKey, and
            // every render callback is left empty.
            EapilRenderSDK.getInstace().initEapilRenderSDK(app, fishEyeKey, new EapilSDKCallback() {
                @Override
                public void onRenderFirstFrameSuccess() {
                }

                @Override
                public void onSaveFileSuccess() {
                }

                @Override
                public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {
                }

                @Override
                public void onAuthSuccess() {
                }

                @Override
                public void onAuthFailed() {
                }

                @Override
                public void onLoadTemplateFailed() {
                }

                @Override
                public void onLoadTemplateSuccess() {
                }

                @Override
                public void onMarkerPicCallback(Bitmap bitmap) {
                }

                @Override
                public void onAutoCalSuccess(String paramhArr) {
                }

                @Override
                public void onAutoCallFailed() {
                }

                @Override
                public void onAppKeyExpired() {
                }
            });
        }
        // The compat manager from setCompatManager is initialized just before the data caches
        // load, so it must be set before start().
        SDKVariates.getCompatManager().initSDK();
        initData();
    }
}
