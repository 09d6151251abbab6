/*
 * Central singleton for device handling on top of the Qv SDKs. It turns scanned or typed text into
 * bind or share info, binds devices to the cloud, stores them as Device records, and reads bind,
 * online, full-config and battery state into those records. Bind attempts retry through timed
 * waits, and background binds are tracked in id sets that cancel and delete calls edit between
 * attempts. A per-account list of device keys in AppDatabase holds the user's order:
 * sortDeviceList seeds it, and drag and delete edits rewrite it. Icons, colours, file names and
 * name filtering serve the UI.
 */
package com.taltalia.eye.publico.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvCore;
import com.taltalia.core.R;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.entity.DeviceQrCodeV2;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceBatterInfo;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.entity.DeviceQueryInfo;
import com.taltalia.eye.publico.entity.SortDevIdResult;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.event.MessageDeviceBatterChange;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.DeviceTypeUtil;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvRegexUtils;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DeviceHelper {

    /**
     * Results that getDeviceStatus(uid, try_Time, listener) hands its listener; queryDeviceState
     * maps each of them to a P2P flag and a LAN flag.
     */
    public static final int DEVICE_STATUS_OFFLINE = 0;
    public static final int DEVICE_STATUS_ONLINE_P2P = 1;
    public static final int DEVICE_STATUS_ONLINE_LAN = 2;
    public static final int DEVICE_STATUS_UNKNOWN_P2P = 3;

    //修改设备
    public static final int MODE_DRAG = 1;
    /**
     * Flags for updateDevIdListSort: MODE_DRAG expects a from position and a to position,
     * MODE_DELETE expects one position.
     */
    public static final int MODE_DELETE = 2;

    // Check共32位，从右往左，第一位为1，表示需要检查是否是可被二维码绑定的设备
    public static final int SUPPORT_QR_TYPE_DEVICE_BIND = 0b00000000000000000000000000000001;
    // 第二位为1，表示需要检查是否是设备分享信息
    public static final int SUPPORT_QR_TYPE_DEVICE_SHARE = 0b00000000000000000000000000000010;
    // 全部检查
    public static final int SUPPORT_QR_TYPE_ALL = 0xFFFF;

    /**
     * Error ids that dealQrCodeInfo passes to QrCodeInfoCallBack.onFail. The device-exist id is
     * used only when a share code names a device already in DeviceManager that is not a sub-share
     * device.
     */
    public static final int QRCODE_ERR_NO_FOUND = -1;
    public static final int QRCODE_ERR_NO_SUPPORT = -2;
    public static final int QRCODE_ERR_DEVICE_EXIST = -3;

    /**
     * Fallback keys for the stored sort list: the first applies in no-login mode, the second when
     * the stored account string is empty.
     */
    public static final String DEV_LOCAL_USER = "&,&_local_user";
    public static final String DEV_NO_ACCOUNT_USER = "&,&_no_account_user";

    /**
     * Device type names mapped to numbers, filled in the constructor. isVsuDevice only tests
     * whether a type is a key of listVSU, so the numbers themselves are not read there.
     */
    private Map<String, Integer> listVSU = new HashMap<>();
    private Map<String, Integer> listIOT = new HashMap<>();

    /**
     * Ids (Device.getNo) of devices with a background bind in progress. Removing an id makes the
     * next retry step return. The set is created lazily on first use.
     */
    private volatile Set<Long> backgroundBindSet;
    /**
     * Ids of devices deleted while a background bind ran. When that bind then succeeds, the device
     * is unbound again instead of kept. bindDeviceOnLan removes the id when the device is added
     * again.
     */
    private Set<Long> backgroundBindDeleteSet;
    private CompositeDisposable disposableBackgroundBind;
    /**
     * Cids with a LAN connect check under way, so checkLanConnectAble refuses a second check for
     * the same cid until the first one answers.
     */
    private Set<String> lanConnectCheckSet;
    /**
     * Cids cleared from this set whenever a battery query answers, whether it succeeded or failed.
     */
    private Set<String> batterQuerySet;

    /**
     * Last filter started by filterDevice. It is stopped when a new filter begins, so only the
     * newest search text reaches its callback.
     */
    private QvObservable mDeviceFilterObservable;

    /**
     * Receives the outcome of dealQrCodeInfo; each call of dealQrCodeInfo ends in exactly one of
     * these three methods.
     */
    public interface QrCodeInfoCallBack {
        void findDeviceBindInfo(DeviceAddInfo deviceAddInfo);

        void findDeviceShareInfo(DeviceShareInfo deviceShareInfo);

        void onFail(int errId);
    }

    /**
     * Payload of a successful bindDevice; in this class it is always created with needConfig true.
     */
    public static class BindRet{
        private boolean needConfig;

        public BindRet(boolean needConfig){
            this.needConfig = needConfig;
        }

        public boolean isNeedConfig() {
            return needConfig;
        }
    }

    /**
     * Snapshot name built from getFileName plus .jpg, so the capture time and the hashed cid and
     * code keep names apart per device and moment.
     */
    public static String GetSavePictureFileName(long time, String cid, String code) {
        String fileName = getFileName(time, cid, code) + ".jpg";
        LogUtil.i("file name: " + fileName);
        return fileName;
    }

    /**
     * Same naming scheme as the picture name, ending in .mp4 instead.
     */
    public static String GetSaveVideoFileName(long time, String cid, String code) {
        String fileName = getFileName(time, cid, code) + ".mp4";
        LogUtil.i("file name: " + fileName);
        return fileName;
    }

    /**
     * Overloads that take the cid and code from a sub device.
     */
    public static String GetSavePictureFileName(long time, SubDevice subDevice) {
        return GetSavePictureFileName(time, subDevice.getCid(), subDevice.getCode());
    }

    public static String GetSaveVideoFileName(long time, SubDevice subDevice) {
        return GetSaveVideoFileName(time, subDevice.getCid(), subDevice.getCode());
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first call of getInstance, exactly once, under
     * its own class-initialization locking and without explicit locks here.
     */
    private static class SingletonInstance {
        private static final DeviceHelper INSTANCE = new DeviceHelper();
    }

    /**
     * Used by filterDevice. getDevice supplies the Device whose name is matched for each item, and
     * onFilterComplete receives the matching items on the main thread.
     */
    public interface FilterCallback<T> {
        void onFilterComplete(List<T> result);
        Device getDevice(T t);
    }

    public static DeviceHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper; the two maps are filled once
     * here.
     */
    private DeviceHelper() {
        listVSU.put("V-BULLET", 6);
        listVSU.put("TUBE", 7);
        listVSU.put("HEMISPHERE", 8);
        listVSU.put("CONCH", 9);
        listVSU.put("FLYSAUCER", 10);
        listVSU.put("UVR", 5);
        listVSU.put("NVR", 11);
        listVSU.put("XVR", 14);
        listVSU.put("IPC", 15);
        listIOT.put("PT", 0);
        listIOT.put("CARD", 1);
        listIOT.put("BULLET", 3);
        listIOT.put("VR", 4);
        listIOT.put("IOT", 0);
    }

    //获取sortList的键值
    private String getSortListAccount() {
        // No-login mode always uses the local key, even when an account is stored, so local and
        // account device orders stay separate.
        if (AppVariate.isNoLoginMode()) {
            return DEV_LOCAL_USER;
        }
        String jsonAccount = AppInfo.getInstance().getAccount();
        return TextUtils.isEmpty(jsonAccount) ? DEV_NO_ACCOUNT_USER : jsonAccount;
    }

    /**
     * Reads positions from the varargs according to the mode. A call with fewer positions than the
     * mode needs throws ArrayIndexOutOfBoundsException, and an unknown flag does nothing.
     */
    public void updateDevIdListSort(int flag, int... position) {
        switch (flag) {
            case MODE_DRAG:
                sortListByDrag(position[0], position[1]);
                break;
            case MODE_DELETE:
                sortListByDelete(position[0]);
                break;
        }
    }
    //拖动编辑时的排序逻辑： 本地sort表记录更改，不请求服务器
    private void sortListByDrag(int from, int to) {
        // Moves one key within the stored order and writes the order back. Example: stored [A, B,
        // C, D] with from 0 and to 2 removes A to give [B, C, D], then inserts it at 2 to give [B,
        // C, A, D]. When a position is at or past the end, the list is written back unchanged. A
        // missing or empty list is not touched.
        String jsonAccount = getSortListAccount();
        List<String> dbResultList = AppDatabase.getSortDevIdList(jsonAccount);
        if (dbResultList != null && dbResultList.size() > 0) {
            List<String> sortedList = dbResultList;
            int count = sortedList.size();
            if (from < count && to < count) {
                String devId = sortedList.get(from);
                sortedList.remove(from);
                sortedList.add(to, devId);
            }
            AppDatabase.setSortDevIdList(jsonAccount, sortedList);
        }
    }

    /**
     * Drops the key at the given position from the stored order. A position outside 0..size-1 only
     * writes the unchanged list back.
     */
    private void sortListByDelete(int position) {
        String jsonAccount = getSortListAccount();
        List<String> dbResultList = AppDatabase.getSortDevIdList(jsonAccount);
        if (dbResultList != null && dbResultList.size() > 0) {
            List<String> sortedList = dbResultList;
            int count = sortedList.size();
            if (position >= 0 && position < count) {
                sortedList.remove(position);
            }
            AppDatabase.setSortDevIdList(jsonAccount, sortedList);
        }
    }

    //根据设备分享信息生成分享URL
    public String generateShareUrl(DeviceShareInfo deviceShareInfo, String appId) {
        // Appends each non-empty share field as a query parameter in a fixed order: InviteCode,
        // OwnerId, OemId, DeviceId, From. AppId from AppConfig is always appended, then ShareMode
        // when present. getShareInfo reads these same names back.
        LogUtil.i("generateShareUrl: " + deviceShareInfo.toString());
        StringBuilder sb = new StringBuilder();
        sb.append(deviceShareInfo.getUrl());
        sb.append("?");
        if (!TextUtils.isEmpty(deviceShareInfo.getShareCode())) {
            sb.append("InviteCode=");
            sb.append(deviceShareInfo.getShareCode());
            sb.append("&");
        }
        if (!TextUtils.isEmpty(deviceShareInfo.getOwnerId())) {
            sb.append("OwnerId=");
            sb.append(deviceShareInfo.getOwnerId());
            sb.append("&");
        }
        if (!TextUtils.isEmpty(deviceShareInfo.getOemId())) {
            sb.append("OemId=");
            sb.append(deviceShareInfo.getOemId());
            sb.append("&");
        }
        if ( !TextUtils.isEmpty(deviceShareInfo.getUid())) {
            sb.append("DeviceId=");
            sb.append(deviceShareInfo.getUid());
            sb.append("&");
        }

        if ( !TextUtils.isEmpty(appId)) {
            sb.append("From=");
            sb.append(appId);
        }

        sb.append("&AppId=");
        sb.append(AppConfig.QV_APP_ID);
        sb.append("&");
        if ( !TextUtils.isEmpty(deviceShareInfo.getShareMode())) {
            sb.append("ShareMode=");
            sb.append(deviceShareInfo.getShareMode());
        }
        LogUtil.i("share url = "+sb.toString());
        return sb.toString();
    }

    //解析设备分享信息
    public static DeviceShareInfo getShareInfo(String content) {
        // Parses share text back into DeviceShareInfo. The text must mention both DeviceId and
        // OemId. The part after the first '?' (the whole string if there is none) must split on
        // '&' into at least two pieces. Each piece sets a field when it contains that parameter
        // name, and the value is the text after its first '='. Example: 'x?DeviceId=u1&OemId=o2'
        // gives uid u1 and oem id o2. Type is 1 when the text contains invite_nologin. An
        // exception, or an OEM id that QvDeviceHelper filters, gives null.
        LogUtil.i("getShareInfo: " + content);
        DeviceShareInfo deviceShareInfo = null;
        if (content == null || !content.contains("DeviceId") || !content.contains("OemId"))
            return null;
        int type = 0;
        if (content.contains("invite_nologin")) {
            type = 1;
        }
        String info = content.substring(content.indexOf("?") + 1);
        String[] infos = info.split("&");
        if (infos.length < 2)
            return null;
        deviceShareInfo = new DeviceShareInfo();
        deviceShareInfo.setType(type);
        try {
            for (String temp : infos) {
                if (temp.contains("InviteCode")) {
                    deviceShareInfo.setShareCode(temp.substring(temp.indexOf("=") + 1));
                }
                if (temp.contains("OwnerId")) {
                    deviceShareInfo.setOwnerId(temp.substring(temp.indexOf("=") + 1));
                }
                if (temp.contains("OemId")) {
                    deviceShareInfo.setOemId(temp.substring(temp.indexOf("=") + 1));
                }
                if (temp.contains("AppVersion")) {
                    deviceShareInfo.setAppVersion(temp.substring(temp.indexOf("=") + 1));
                }
                if (temp.contains("DeviceId")) {
                    deviceShareInfo.setUid(temp.substring(temp.indexOf("=") + 1));
                }
                if (temp.contains("From")) {
                    deviceShareInfo.setFrom(temp.substring(temp.indexOf("=") + 1));
                }
                if (temp.contains("ShareMode")) {
                    deviceShareInfo.setShareMode(temp.substring(temp.indexOf("=") + 1));
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
        if (QvDeviceHelper.getInstance().isFilterDevice(deviceShareInfo.getOemId())) {
            LogUtil.i("oem id error");
            return null;
        }
        return deviceShareInfo;
    }

    /**
     * Tries the formats in order: V2 JSON, then whitespace-separated text or a bare uid, and then
     * a share link only if both fail and the share bit is set. The share branch is reached only
     * when the bind bit is set as well, and SUPPORT_QR_TYPE_ALL sets both bits. A bind result that
     * is neither VSU nor IoT with APP_SUPPORT_IOT fails with NO_SUPPORT.
     */
    public void dealQrCodeInfo(@NonNull String content, int supportMode, @NonNull QrCodeInfoCallBack callBack) {

        if (TextUtils.isEmpty(content)) {
            callBack.onFail(QRCODE_ERR_NO_FOUND);
            return;
        }

        if ((supportMode & SUPPORT_QR_TYPE_DEVICE_BIND) > 0) {
            DeviceAddInfo deviceAddInfo = getDeviceQrCodeInfoV2(content);//包含ap的二维码
            if(deviceAddInfo == null){
                deviceAddInfo = parseToDeviceBindQrCodeInfo(content);//包含uid的二维码或手动输入的uid
            }

            if (deviceAddInfo != null) {
                if (!deviceAddInfo.isVsuDevice() && !(deviceAddInfo.isIotDevice() && AppConfig.APP_SUPPORT_IOT)) {
                    //不支持的设备类型
                    callBack.onFail(QRCODE_ERR_NO_SUPPORT);
                } else {
                    //设备二维码默认操作
                    callBack.findDeviceBindInfo(deviceAddInfo);
                }
            } else if ((supportMode & SUPPORT_QR_TYPE_DEVICE_SHARE) > 0) {
                //设备分享二维码默认操作
                DeviceShareInfo myDevShareInfo = getShareInfo(content);
                if (myDevShareInfo != null) {
                    // An existing device that is not a sub-share device fails as already present.
                    // A sub-share device may still take the share code.
                    Device device = DeviceManager.getDevice(myDevShareInfo.getUid());
                    if (device != null && !device.isSubShareDevice()) {
                        callBack.onFail(QRCODE_ERR_DEVICE_EXIST);
                    } else {
                        callBack.findDeviceShareInfo(myDevShareInfo);
                    }
                } else {
                    callBack.onFail(QRCODE_ERR_NO_FOUND);
                }
            } else {
                callBack.onFail(QRCODE_ERR_NO_FOUND);
            }
        } else {
            callBack.onFail(QRCODE_ERR_NO_FOUND);
        }
    }

    //以空白分隔的设备二维码解析
    private DeviceAddInfo parseToDeviceBindQrCodeInfo(String content) {
        // Splits on runs of whitespace. With fewer than four tokens: a single token starting with
        // um gives an info built with 0 and the whole text; two tokens not starting with um give
        // an info built with 3 and both tokens; anything else gives null. Example: 'umXYZ' takes
        // the first path and 'abc 123' the second.
        if (TextUtils.isEmpty(content))
            return null;

        DeviceAddInfo deviceAddInfo;
        String[] items = content.split("\\s+");
        if (items.length < 4) {
            if (items.length == 1 && content.startsWith("um")) {
                deviceAddInfo = new DeviceAddInfo(0, content);
            } else if (items.length == 2 && !content.startsWith("um")) {
                deviceAddInfo = new DeviceAddInfo(3, items[0], items[1]);
            } else {
                deviceAddInfo = null;
            }
        } else {
            // Four or more tokens are read by position from the first four, and any further tokens
            // are ignored. The fourth token is the device type used to look up the config.
            String devType = items[3];
            deviceAddInfo = new DeviceAddInfo(1);
            deviceAddInfo.setApName(items[0]);
            deviceAddInfo.setApPassword(items[1]);
            deviceAddInfo.setUid(items[1]);
            deviceAddInfo.setAuthCode(items[2]);
            deviceAddInfo.setType(devType);
            //type解析配置信息
            DeviceConfigInfo info = DeviceTypeUtil.getInstance().getDeviceConfigInfo(devType);
            if (info != null) {
                // Categories 5 to 11 count as VSU and 0, 1, 3 and 4 count as IoT. Any other
                // category sets neither flag, so dealQrCodeInfo reports it as unsupported.
                deviceAddInfo.setVsuDevice(info.getCategory() == 6 || info.getCategory() == 7 || info.getCategory() == 8 || info.getCategory() == 9 || info.getCategory() == 10 || info.getCategory() == 5 || info.getCategory() == 11);
                deviceAddInfo.setIotDevice(info.getCategory() == 0 || info.getCategory() == 1 || info.getCategory() == 3 || info.getCategory() == 4);
            } else {
                LogUtil.e("服务器未配置该设备型号 devModel = " + devType);
                // Without a server config, the model name decides. A name containing NVR, UVR or
                // IPC makes it VSU, and IOT or HIC makes it IoT, each with a built-in config. Any
                // other name gets an empty config and neither flag.
                if (getIsVsuDevByDevModel(devType)) {
                    deviceAddInfo.setVsuDevice(true);
                    info = new DeviceConfigInfo(3, 5, devType, devType, "", -1);
                } else if (getIsIotDevByDevModel(devType)) {
                    deviceAddInfo.setIotDevice(true);
                    info = new DeviceConfigInfo(2, 0, QvBaseApp.getInstance().getString(R.string.key_device_type_pt), QvBaseApp.getInstance().getString(R.string.key_device_type_pt), "", 2);
                } else {
                    info = new DeviceConfigInfo(0, -1, "", "", "", 0);
                }
            }
            deviceAddInfo.setDeviceConfigInfo(info);
        }
        return deviceAddInfo;
    }

    //JSON格式的设备二维码解析（包含AP）
    private static DeviceAddInfo getDeviceQrCodeInfoV2(String content) {
        // Needs JSON that Gson maps to DeviceQrCodeV2 with a non-empty U field. Malformed JSON, a
        // null parse or an empty U all give null, so dealQrCodeInfo falls back to the text parser.
        if (TextUtils.isEmpty(content)){
            return null;
        }
        DeviceQrCodeV2 tv2 = null;
        Gson gson = new Gson();
        try {
            tv2 = gson.fromJson(content, DeviceQrCodeV2.class);
            LogUtil.i("v2 info: " + tv2.toString());
            if (TextUtils.isEmpty(tv2.getU())) {
                tv2 = null;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            tv2 = null;
        }
        DeviceAddInfo deviceAddInfo = null;
        if (tv2 == null)
            return null;
        try {
            //创建addinfo
            deviceAddInfo = new DeviceAddInfo(2);
            deviceAddInfo.setUid(tv2.getU());
            deviceAddInfo.setAuthCode(tv2.getC());
            deviceAddInfo.setType(tv2.getM());
            deviceAddInfo.setApName(tv2.getA());
            deviceAddInfo.setApPassword(tv2.getU());
            deviceAddInfo.setVsuDevice(tv2.isVsuDevice());
            deviceAddInfo.setIotDevice(tv2.isIotDevice());
            //type解析配置信息
            DeviceConfigInfo info = DeviceTypeUtil.getInstance().getDeviceConfigInfo(tv2.getM());
            // With no server config for the model, a config is built from the D string, one
            // character per setting. Example: D = 'd1100' gives model 3 and category 6 from 'd'.
            // Character 1 is not '0', so character 2 '1' sets config default 1, and characters 3
            // and 4 being '0' set support flags 2 and 1 to true. A missing or short D reads absent
            // positions as empty and takes the default branches.
            if (info == null) {
                info = new DeviceConfigInfo();
                String supportStatus = findTargetString(tv2.getD(), 0);
                switch (supportStatus) {
                    case "b":
                        info.setModel(1);
                        info.setCategory(2);
                        break;
                    case "c":
                        info.setModel(1);
                        info.setCategory(13);
                        break;
                    case "d":
                        info.setModel(3);
                        info.setCategory(6);
                        break;
                    case "e":
                        info.setModel(3);
                        info.setCategory(5);
                        break;
                    case "f":
                        info.setModel(1);
                        info.setCategory(12);
                        break;
                    case "a":
                    default:
                        info.setModel(2);
                        info.setCategory(0);
                        break;

                }
                info.setType(tv2.getM());
                info.setAlias(tv2.getM());
                String d = tv2.getD();
                // When character 1 is '0', config default becomes -1 and the remaining characters
                // are skipped, so both support flags stay untouched.
                if (findTargetString(d, 1).equals("0")) {
                    info.setConfigDefault(-1);
                } else {
                    switch (findTargetString(d, 2)) {
                        case "0":
                            info.setConfigDefault(2);
                            break;
                        case "1":
                            info.setConfigDefault(1);
                            break;
                        default:
                            info.setConfigDefault(0);
                            break;
                    }
                    info.setSupport(2, findTargetString(d, 3).equals("0"));
                    info.setSupport(1, findTargetString(d, 4).equals("0"));
                }
            }
            deviceAddInfo.setDeviceConfigInfo(info);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            deviceAddInfo = null;
        }
        LogUtil.i("device add info: " + (deviceAddInfo != null ? deviceAddInfo.toString() : "null"));
        return deviceAddInfo;
    }

    /**
     * Returns the single character at index as a string. When d is null or too short it returns an
     * empty string, which matches no case label in the caller.
     */
    private static String findTargetString(String d, int index) {
        String temp = "";
        if (d == null || index >= d.length()) {
            return "";
        }
        temp = d.substring(index, index + 1);
        return temp;
    }

    /**
     * True when the type is a key of listVSU; only the literal type UNDEF falls back to the
     * model-name test. Example: ('NVR', x) is true, ('UNDEF', 'abc-ipc') is true after
     * upper-casing, and ('PT', anything) is false.
     */
    public boolean isVsuDevice(String devType, String devModel) {
        if (TextUtils.isEmpty(devType))
            return false;
        boolean result = listVSU.get(devType) != null;
        if (!result && devType.equals("UNDEF")) {
            result = getIsVsuDevByDevModel(devModel);
        }
        return result;
    }

    /**
     * Case-insensitive substring test, so any model name containing NVR, UVR or IPC anywhere
     * counts.
     */
    private boolean getIsVsuDevByDevModel(String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) return false;
        deviceModel = deviceModel.toUpperCase();
        return deviceModel.contains("NVR") || deviceModel.contains("UVR") || deviceModel.contains("IPC");
    }

    private boolean getIsIotDevByDevModel(String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) return false;
        deviceModel = deviceModel.toUpperCase();
        return deviceModel.contains("IOT") || deviceModel.contains("HIC");
    }

    //记录新添加的设备时间初始化状态
    public void initTimeSync(String uid) {
        // Flags a device already in DeviceManager so that timeSync clears the flag once the device
        // accepts a sync. Unknown uids are ignored.
        LogUtil.i("init time sync: " + uid);
        Device device = DeviceManager.getDevice(uid);
        if (device == null)
            return;
        device.setNeedTimeSync(true);
    }

    public interface OnAuthBindCallBack {
        void onDeviceBind();
    }

    /**
     * Bound or IP devices proceed at once. Share devices stop after a log, and the callback is
     * never called. Otherwise the user is asked for the device password, with a limit of 16 and
     * the pattern [<>] passed to the dialog, and the bind runs on confirm.
     */
    public void checkBindState(BaseActivity act, Device deviceBean, OnAuthBindCallBack callBack) {
        if (deviceBean.isIpOrBindToServer()) {
            callBack.onDeviceBind();
            return;
        }
        if (deviceBean.isShareDevice()) {
            LogUtil.i("is share device");
            return;
        }
        // The confirm handler reaches the activity only through this weak reference, so a pending
        // bind does not keep a closed activity alive.
        WeakReference<BaseActivity> actRef = new WeakReference<>(act);
        MyDialog2 dialog = new MyDialog2(actRef.get());
        dialog.setTitle(R.string.key_enter_password);
        dialog.setEtInputLimit(16, "[<>]");
        dialog.setShowOrHideEdit(true);
        dialog.setEditHintText(R.string.key_password_length_hint);
        dialog.setPositiveClickListener(R.string.general_confirm, () ->
                onBindPasswordConfirmed(dialog, deviceBean, actRef, callBack));
        dialog.show();
    }

    private void onBindPasswordConfirmed(MyDialog2 dialog, Device deviceBean, WeakReference<BaseActivity> actRef, OnAuthBindCallBack callBack) {
        // An empty password leaves the dialog open. The bind makes a single attempt. Success calls
        // the callback; failure shows the result code, as long as the activity still exists.
        String pass = dialog.getEditText();
        if (TextUtils.isEmpty(pass)) return;
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo(deviceBean.getCid(), pass, deviceBean.getDeviceName());
        if (actRef.get() == null) return;
        dialog.dismiss();
        actRef.get().showLoading();
        bindDevice(deviceAddInfo, false, result -> {
            if (actRef.get() == null) return;
            actRef.get().hideLoading();
            if (result.retSuccess()) {
                callBack.onDeviceBind();
            } else actRef.get().showResult(result.getCode());
        });
    }

    /**
     * Registers the device's local IP with the SDK, then starts a bind that tries up to retryCount
     * times. A device whose id is already in backgroundBindSet is not started twice.
     * getDirectDeviceStatus may block the calling thread for about a second when the cid is not
     * yet known.
     */
    public void bindDeviceBackground(Device deviceBean, int retryCount) {
        //有重试机制，绑定成功后在回调中移出集合
        LogUtil.i("bindDeviceBackground: " + deviceBean.getCid() + " " + retryCount);
        setLanConnectDevice(deviceBean, getDirectDeviceStatus(deviceBean.getCid(), true));
        if (backgroundBindSet == null)
            backgroundBindSet = new HashSet<>();
        if (backgroundBindSet.contains(deviceBean.getNo()))
            return;
        backgroundBindSet.add(deviceBean.getNo());
        bindDeviceBackground(deviceBean.getNo(), deviceBean, retryCount);
    }

    public void bindDeviceOnLan(DeviceAddInfo deviceAddInfo) {
        // Creates a device added over the LAN (add type 4) and saves it before binding. Its name
        // comes from the type, else from the config alias, else from the uid.
        Device deviceBean = new Device();
        deviceBean.setAddType(4);
        deviceBean.setAuthCode(deviceAddInfo.getAuthCode());
        deviceBean.setUserId(AppInfo.getInstance().getAccountId());
        deviceBean.setCid(deviceAddInfo.getUid());
        deviceBean.setDeviceType(deviceAddInfo.getType());
        if (!TextUtils.isEmpty(deviceAddInfo.getType())) {
            deviceBean.setDeviceName(deviceAddInfo.getType());
        } else if (!TextUtils.isEmpty(deviceAddInfo.getDeviceConfigInfo().getAlias())) {
            deviceBean.setDeviceName(deviceAddInfo.getDeviceConfigInfo().getAlias());
        } else {
            deviceBean.setDeviceName(deviceAddInfo.getUid());
        }

        deviceBean.save();
        // A device added again after a deletion must not be unbound when its new background bind
        // succeeds, so its id leaves the delete set.
        if (backgroundBindDeleteSet != null)
            backgroundBindDeleteSet.remove(deviceBean.getNo());
        DeviceManager.addDevice(deviceBean);

        // 连接局域网设备，需绑定后台
        bindDeviceBackground(deviceBean, 18);
        // Full info is requested right away, alongside the background bind with 18 attempts; its
        // result is only logged.
        getDeviceAllInfo(deviceBean, (SimpleLoadListener) result -> LogUtil.i("get all info ret = " + result));
    }

    public void checkLanConnectAble(String cid, String authCode, SimpleLoadListener loadListener) {
        // At most one connect check runs per cid at a time. A repeat call gets -10020 at once and
        // starts no second check. The cid leaves the set when the SDK answers.
        LogUtil.i("checkLanConnectAble: " + cid);
        if (lanConnectCheckSet == null) lanConnectCheckSet = new HashSet<>();
        if (lanConnectCheckSet.contains(cid)) {
            LogUtil.e("query...");
            loadListener.onResult(-10020);
            return;
        }
        lanConnectCheckSet.add(cid);
        //端口号一律使用443
        QvDeviceSDK.getInstance().checkDeviceConnectable(cid, 443, authCode, connectResult -> onLanConnectCheckResult(cid, loadListener, connectResult));
    }

    private void onLanConnectCheckResult(String cid, SimpleLoadListener loadListener, int connectResult) {
        LogUtil.i("ret = " + connectResult);
        lanConnectCheckSet.remove(cid);
        loadListener.onResult(connectResult);
    }

    /**
     * Removing the id makes the pending retry return at its next step. A bind request already sent
     * still completes and only logs its outcome.
     */
    public void cancelBindDeviceBackground(Device deviceBean) {
        if (backgroundBindSet != null)
            backgroundBindSet.remove(deviceBean.getNo());
    }

    public void deleteBindDeviceBackground(Device deviceBean) {
        if (backgroundBindDeleteSet == null)
            backgroundBindDeleteSet = new HashSet<>();
        backgroundBindDeleteSet.add(deviceBean.getNo());
    }

    /**
     * One attempt of the background loop. It stops when the id was cancelled, or when retries
     * reach 0, in which case it removes the id so a later call can start again. Otherwise it binds
     * with no inner retries. Example: retry 18 allows attempts at 18 down to 1 and gives up at 0.
     */
    private void bindDeviceBackground(Long id, Device deviceBean, int retry) {
        if (!backgroundBindSet.contains(id)) {
            LogUtil.i("cancel");
            return;
        } else if (retry <= 0) {
            LogUtil.i("time out");
            backgroundBindSet.remove(id);
            return;
        }
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        deviceAddInfo.setUid(deviceBean.getCid());
        deviceAddInfo.setAuthCode(deviceBean.getAuthCode());
        deviceAddInfo.setType(deviceBean.getType());
        deviceAddInfo.setName(deviceBean.getDeviceName());
        bindDevice(deviceAddInfo, false, result ->
                onBackgroundBindResult(id, deviceBean, retry, result));
    }

    /**
     * On success the id always leaves the set. A device flagged for deletion in the meantime is
     * unbound, using the DeviceManager copy if one exists. On failure it waits and retries with
     * one attempt fewer.
     */
    private void onBackgroundBindResult(Long id, Device deviceBean, int retry, QvResult<?> result) {
        if (result.retSuccess()) {
            if (backgroundBindDeleteSet != null && backgroundBindDeleteSet.contains(id)) {
                backgroundBindSet.remove(id);
                LogUtil.i("device unbind");
                Device device = DeviceManager.getDevice(deviceBean.getCid());
                unbindDevice(device == null ? deviceBean : device, ret -> LogUtil.i("delete ret = " + ret));
            } else {
                backgroundBindSet.remove(id);
                LogUtil.i("background bind success");
            }
        } else {
            QvRxJavaUtils.Wait(5, () -> retryBindDeviceBackground(deviceBean, id, retry));
        }
    }

    /**
     * Re-reads the device from DeviceManager before retrying, so later edits to the record are
     * used. The passed object is used if the record was removed.
     */
    private void retryBindDeviceBackground(Device deviceBean, Long id, int retry) {
        Device device = DeviceManager.getDevice(deviceBean.getCid());
        bindDeviceBackground(id, device == null ? deviceBean : device, retry - 1);
    }

    /**
     * true means four extra attempts, so up to five in all; false means a single attempt.
     */
    public void bindDevice(DeviceAddInfo addinfo, boolean retry, LoadListener<BindRet> loadListener) {
        bindDevice(addinfo, retry ? 4 : 0, loadListener);
    }

    /**
     * Defaults the name to the type, or to the uid when the type is empty, then sends a cloud add
     * with the auth and reset codes. The name is written back into addinfo so saveDevice stores
     * the same name.
     */
    public void bindDevice(final DeviceAddInfo addinfo, final int retry, LoadListener<BindRet> loadListener) {
        LogUtil.i("bindDevice: " + addinfo.toString());
        if (TextUtils.isEmpty(addinfo.getName())) {
            addinfo.setName(TextUtils.isEmpty(addinfo.getType()) ? addinfo.getUid() : addinfo.getType());
            LogUtil.i("set device name: " + addinfo.getName());
        }
        QvDeviceAddParam.Cloud deviceAddParam = new QvDeviceAddParam.Cloud(addinfo.getUid(),
                addinfo.getName(),
                addinfo.getAuthCode(), addinfo.getResetCode(), AppConfig.AUTO_CLOSE_QV_DEVICE_PUSH);
        QvOpenSDK.getInstance().addDevice(deviceAddParam, result ->
                onAddDeviceResult(addinfo, loadListener, retry, result));
    }

    private void onAddDeviceResult(DeviceAddInfo addinfo, LoadListener<BindRet> loadListener, int retry, QvResult<?> result) {
        // Success stores the device locally, then refreshes the whole device list. The listener
        // hears success only after that refresh emits, and hears -1 if the refresh fails even
        // though the add itself succeeded.
        if (result.getCode() == 0) {
            saveDevice((QvDevice) result.getResult(), addinfo);
            SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AppComResult<List<Device>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AppComResult<List<Device>> listAppComResult) {
                    BindRet bindRet = new BindRet(true);
                    loadListener.onResult(new QvResult<>(bindRet));
                }

                @Override
                public void onError(Throwable e) {
                    loadListener.onResult(new QvResult<>(-1));
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (retry > 0 && (result.getCode() == 100152003 ||
                result.getCode() == 100152005)) {
            // Only these two codes are retried while attempts remain. Any other code, or either of
            // these codes with retry 0, goes straight to the listener.
            QvRxJavaUtils.Wait(5, () -> retryBindDevice(addinfo, retry, loadListener));
        } else {
            loadListener.onResult(new QvResult<>(result.getCode()));
        }
    }

    /**
     * Counts one attempt off. Reaching 0 ends the waits, because onAddDeviceResult retries only
     * while retry > 0.
     */
    private void retryBindDevice(DeviceAddInfo addinfo, int retry, LoadListener loadListener) {
        bindDevice(addinfo, retry - 1, loadListener);
    }

    private Device saveDevice(QvDevice device, DeviceAddInfo deviceAddInfo) {
        return saveDevice(device, deviceAddInfo.getName(), deviceAddInfo.getAuthCode(), deviceAddInfo.getType());
    }

    public Device saveDevice(QvDevice qvDevice, String name, String authCode, String type) {
        // In no-login mode, a missing stored account id is filled from the SDK user and persisted
        // before the device record is written.
        if (AppVariate.isNoLoginMode() && TextUtils.isEmpty(AppInfo.getInstance().getAccountId()) && QvVariates.getUser() != null) {
            AppInfo.getInstance().setAccountId(QvVariates.getUser().getId());
            AppInfo.getInstance().update();
        }
        boolean newDevice = false;
        Device deviceBean = DeviceManager.getDevice(qvDevice.getUmid());
        // An existing record drops its cached ability and permission info so they are rebuilt from
        // the new data. A record added over the LAN (type 4) is deleted and saved again as new,
        // taking the current add type.
        if (deviceBean == null) {
            deviceBean = new Device();
            newDevice = true;
        } else {
            deviceBean.resetAbilityInfo();
            deviceBean.resetDevicePermissionInfo();
            if (deviceBean.getAddType() == 4) {
                deviceBean.delete();
                newDevice = true;
            }
        }
        deviceBean.setCid(qvDevice.getUmid());
        deviceBean.setDeviceName(name);
        deviceBean.setAuthCode(authCode);
        deviceBean.setType(type);
        deviceBean.setPermission("init");
        deviceBean.setAddType(AppVariate.getAuthMode());
        deviceBean.setBingToSever(true);
        deviceBean.setTransparentBaseData(qvDevice.getTransparentBasedata());

        deviceBean.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
        deviceBean.setDefaultOutAuthCode(qvDevice.getDefaultOutAuthcode());

        // A model of zero from the SDK keeps the model already stored.
        if (qvDevice.getDeviceModel() != 0) {
            deviceBean.setDeviceModel(qvDevice.getDeviceModel());
        }
        // New records are inserted with save and existing ones updated in place. Either way,
        // DeviceManager gets the same object that is returned.
        if (newDevice) {
            deviceBean.save();
        } else {
            deviceBean.update();
        }
        DeviceManager.addDevice(deviceBean);
        return deviceBean;
    }

    //查询设备绑定状态
    public Observable<DeviceQueryInfo> queryDeviceState(DeviceAddInfo deviceAddInfo) {
        // Emits once both sources emit, pairing their first values; an error in either ends the
        // stream with that error. The zip function reads the LAN IP through getDirectDeviceStatus,
        // which can sleep when the cid is unknown.
        return Observable.zip(queryDeviceBindState(deviceAddInfo), getDeviceStatus(deviceAddInfo.getUid(), deviceAddInfo.getAuthCode()), (qvDeviceBindInfo, deviceState) -> {
            DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
            deviceQueryInfo.setBind(qvDeviceBindInfo.isUpperLimit());
            deviceQueryInfo.setSupportWeakBind(qvDeviceBindInfo.getSupportWeakBind());

            QvDeviceOnlineStatus lanDeviceStatus = getInstance().getDirectDeviceStatus(deviceAddInfo.getUid());
            if (lanDeviceStatus != null) {
                deviceQueryInfo.setLanIp(lanDeviceStatus.getLocalIp());
            }

            // Unknown and LAN-online leave P2P null, and only LAN-online sets the LAN flag.
            // Offline and any other value set both flags false.
            switch (deviceState) {
                case DEVICE_STATUS_UNKNOWN_P2P:
                    //无法查询设备在线状态
                    deviceQueryInfo.setP2pOnline(null);
                    deviceQueryInfo.setLanOnline(false);
                    break;
                case DEVICE_STATUS_ONLINE_LAN:
                    deviceQueryInfo.setP2pOnline(null);
                    deviceQueryInfo.setLanOnline(true);
                    break;
                case DEVICE_STATUS_ONLINE_P2P:
                    deviceQueryInfo.setP2pOnline(true);
                    deviceQueryInfo.setLanOnline(false);
                    break;
                default:
                    deviceQueryInfo.setP2pOnline(false);
                    deviceQueryInfo.setLanOnline(false);
                    break;
            }
            return deviceQueryInfo;
        });
    }

    //查询设备绑定状态
    public Observable<QvDeviceBindInfo> queryDeviceBindState(DeviceAddInfo addinfo) {
        // Delegates without the snapshot shortcut, so in login mode a server query always runs.
        return queryDeviceBindState(addinfo.getUid(), addinfo.isHsDevice(), false);
    }
    //查询设备绑定状态
    public Observable<QvDeviceBindInfo> queryDeviceBindState(String cid, boolean isHs, boolean isBindWithSnapshot) {
        return Observable.create((ObservableOnSubscribe<QvDeviceBindInfo>) emitter -> {
            // Snapshot binds and no-login mode skip the server and emit a fixed placeholder
            // without any network call.
            if (isBindWithSnapshot || AppVariate.isNoLoginMode()) {
                emitter.onNext(new QvDeviceBindInfo(false, -1, -1, false));
                emitter.onComplete();
            } else {
                QvOpenSDK.getInstance().getDeviceBindStatusEx(cid, isHs, result -> {
                    if (result.retSuccess()) {
                        emitter.onNext((QvDeviceBindInfo) result.getResult());
                        emitter.onComplete();
                    } else {
                        // Failures become a stream error carrying the SDK code through
                        // EmitterUtils, and queryDeviceState's zip passes that error on.
                        EmitterUtils.onError(emitter, result.getCode());
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    //查询当前设备在线状态
    public Observable<Integer> getDeviceStatus(final String uid, final String authCode) {
        // Resets the SDK's LAN device list and search time, waits one second on an io thread, then
        // polls with three retries. The reset runs when this method is called, not when the stream
        // is subscribed.
        QvOnlineDeviceHelper.getInstance().clearLocalDevice();
        QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
        return Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).flatMap(aLong ->
                Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                    getDeviceStatus(uid, 3, status -> {
                        emitter.onNext(status);
                        emitter.onComplete();
                    });
                }));
    }


    /**
     * Both retry helpers do the same thing: they call getDeviceStatus again with one attempt
     * fewer.
     */
    private void retryDeviceStatusWhenOnline(String uid, int try_Time, SimpleLoadListener loadListener) {
        getDeviceStatus(uid, try_Time - 1, loadListener);
    }

    private void retryDeviceStatusWhenOffline(String uid, int try_Time, SimpleLoadListener loadListener) {
        getDeviceStatus(uid, try_Time - 1, loadListener);
    }

    //注意！lan连接时，该接口请勿频繁调用（建议开启连接时使用）
    public void getDeviceStatus(final String uid, final int try_Time, SimpleLoadListener loadListener) {
        // Polls the cached direct status. -1 (no entry found) or 1 retries after a wait and ends
        // as UNKNOWN_P2P. 3 or 4 answer ONLINE_P2P at once. Any other value retries and ends as
        // OFFLINE. Example: try_Time 3 with status 0 throughout checks four times, then reports
        // OFFLINE. Each check may also sleep inside getDirectDeviceStatus.
        final QvDeviceOnlineStatus deviceOnlineStatus = getDirectDeviceStatus(uid);
        final int status = deviceOnlineStatus.getStatus();
        if (status == -1 || status == 1) {
            if (try_Time > 0) {
                RxJavaUtils.Wait(1, () -> retryDeviceStatusWhenOnline(uid, try_Time, loadListener));
            } else {
                //无法查询设备在线状态
                loadListener.onResult(DEVICE_STATUS_UNKNOWN_P2P);
            }
        } else if (status == 3 || status == 4) {
            loadListener.onResult(DEVICE_STATUS_ONLINE_P2P);
        } else {
            if (try_Time > 0) {
                RxJavaUtils.Wait(1, () -> retryDeviceStatusWhenOffline(uid, try_Time, loadListener));
            } else {
                loadListener.onResult(DEVICE_STATUS_OFFLINE);
            }
        }
    }

    /**
     * Compares the last four characters of both strings. Both must be longer than four, so inputs
     * of exactly four characters never match. Example: cid 'AB12345678' and target 'xx5678' match
     * on '5678'.
     */
    public boolean isMyDevice(@NonNull String cid, String target) {
        boolean equals = false;
        if (target != null && target.length() > 4 && cid.length() > 4) {
            String current = target.substring(target.length() - 4, target.length());
            String cid4 = cid.substring(cid.length() - 4, cid.length());
            LogUtil.i("current = " + current + "  target: " + cid4);
            equals = current.equals(cid4);
        }
        return equals;
    }

    public boolean checkLanOnline(String cid) {
        return checkLanOnline(getInstance().getDirectDeviceStatus(cid));
    }

    public boolean checkLanOnline(QvDeviceOnlineStatus status) {
        if (status == null) return false;
        if (status.getDirectMode() <= 0) {
            return false;
        }
        return !TextUtils.isEmpty(status.getLocalIp()) && !status.getLocalIp().equals("0.0.0.0") &&
                (status.getStatus() == 1 ||
                        status.getStatus() == 2 ||
                        status.getStatus() == 4);
    }

    /**
     * Status 4 counts as both P2P-online and LAN-online, since checkLanOnline also accepts it.
     */
    public boolean checkP2POnline(int status) {
        return (status == 3) ||
                (status == 4);
    }

    public QvDeviceOnlineStatus getDirectDeviceStatus(String cid) {
        return getDirectDeviceStatus(cid, true);
    }

    /**
     * Reads the SDK cache. On a miss it queues the cid with QvCore, sleeps 500 ms on the calling
     * thread, and at the first level only looks once more. The inner call also sleeps on a miss,
     * so the worst case is about a second before it returns a placeholder with status -1 rather
     * than null.
     */
    private QvDeviceOnlineStatus getDirectDeviceStatus(String cid, boolean recursion) {
        QvDeviceOnlineStatus deviceOnlineStatus = QvOnlineDeviceHelper.getInstance().getOnlineStatus(cid);
        if (deviceOnlineStatus != null) {
            LogUtil.i("getDirectDeviceStatus: " + cid + " = " + deviceOnlineStatus.getStatus());
        } else {
            LogUtil.i("getDirectDeviceStatus: no find uid");
            QvCore.getInstance().addQuery(cid);
            try {
                Thread.sleep(500);
                if (recursion)
                    return getDirectDeviceStatus(cid, false);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }

        return deviceOnlineStatus == null ? new QvDeviceOnlineStatus(cid, -1) : deviceOnlineStatus;
    }

    public void timeSync(Device device) {
        timeSync(device, null);
    }

    /**
     * A null device reports -10004. isGptVersion is true only for a device that is neither in
     * local mode nor added over LAN. On result 0 the need-sync flag is cleared and saved once. The
     * listener gets the raw result either way.
     */
    public void timeSync(Device device, @Nullable SimpleLoadListener simpleLoadListenerDeviceHelper) {
        if (device == null) {
            if (simpleLoadListenerDeviceHelper != null) {
                simpleLoadListenerDeviceHelper.onResult(-10004);
            }
            return;
        }
        LogUtil.i("timeSync: " + device.getCid());
        boolean isGptVersion = !device.isLocalMode() && device.getAddType() != 4;
        QvDeviceSDK.getInstance().timeSync(device.getCid(), isGptVersion, ret -> {
            if (ret == 0 && device.isNeedTimeSync()) {
                device.setNeedTimeSync(false);
                device.update();
            }
            if (simpleLoadListenerDeviceHelper != null) {
                simpleLoadListenerDeviceHelper.onResult(ret);
            }
        });
    }

    /**
     * Adapter for presenters: the view's activity must be a BaseActivity, otherwise the cast
     * throws.
     */
    public void checkBindState(BasePresenter<?, ?> presenter, Device device, OnAuthBindCallBack callBack) {
        getInstance().checkBindState((BaseActivity) presenter.getV().getActivity(), device, callBack);
    }

    public void getDeviceAllInfo(Device deviceBean, SimpleLoadListener loadListener) {
        // Reduces the detailed result to its code for callers that need only success or failure.
        getDeviceAllInfo(deviceBean, (LoadListener<QvDeviceAllInfo>) result -> {
            loadListener.onResult(result.getCode());
        });
    }

    public int getCategoryImageRes(Device deviceBean) {
        // Uses the device's own online and share flags.
        return getCategoryImageRes(deviceBean, deviceBean.isShowOnline(), deviceBean.isShareDevice());
    }

    public int getCategoryImageRes(Device deviceBean, boolean showOnline, boolean isShareDevice) {
        // A null device gets the devicdvr online icon. HS cloud devices are decided first, then
        // the category. A missing or unlisted category falls back to the model: any model other
        // than 3 gives iot icons, 3 with more than one channel gives devicdvr icons, and 3
        // otherwise gives ipc icons. Example: category 12, shared and offline, gives the shared
        // iot off icon.
        if (deviceBean == null) {
            return R.drawable.devicelist_icon_devicdvr_on;
        }
        if (deviceBean.isHsCloudDevice()) {
            if (isShareDevice) {
                return showOnline ? R.drawable.devicelist_icon_hs_share_on : R.drawable.devicelist_icon_hs_share;
            }
            return showOnline ? R.drawable.devicelist_icon_hs_on : R.drawable.devicelist_icon_hs;
        }
        if (deviceBean.getDeviceCategory() != null) {
            switch (deviceBean.getDeviceCategory()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 12:
                case 13:
                    if (isShareDevice)
                        return showOnline ? R.drawable.devicelist_icon_device_iot_share_on : R.drawable.devicelist_icon_device_iot_share_off;
                    else
                        return showOnline ? R.drawable.devicelist_icon_device_iot_on : R.drawable.devicelist_icon_device_iot_off;
                case 5:
                case 11:
                    if (isShareDevice)
                        return showOnline ? R.drawable.devicelist_icon_devicdvr_share_on : R.drawable.devicelist_icon_devicdvr_share;
                    else
                        return showOnline ? R.drawable.devicelist_icon_devicdvr_on : R.drawable.devicelist_icon_devicdvr;

                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    if (isShareDevice)
                        return showOnline ? R.drawable.devicelist_icon_device_ipc_share_on : R.drawable.devicelist_icon_device_ipc_share_off;
                    else
                        return showOnline ? R.drawable.devicelist_icon_device_ipc_on : R.drawable.devicelist_icon_device_ipc_off;
                default:
                    break;
            }
        } else {
            LogUtil.i("device category is null");
        }
        if (deviceBean.getDeviceModel() != 3) {
            if (isShareDevice)
                return showOnline ? R.drawable.devicelist_icon_device_iot_share_on : R.drawable.devicelist_icon_device_iot_share_off;
            else
                return showOnline ? R.drawable.devicelist_icon_device_iot_on : R.drawable.devicelist_icon_device_iot_off;
        } else if (deviceBean.getChannelNum() > 1) {
            if (isShareDevice)
                return showOnline ? R.drawable.devicelist_icon_devicdvr_share_on : R.drawable.devicelist_icon_devicdvr_share;
            else
                return showOnline ? R.drawable.devicelist_icon_devicdvr_on : R.drawable.devicelist_icon_devicdvr;
        } else {
            if (isShareDevice)
                return showOnline ? R.drawable.devicelist_icon_device_ipc_share_on : R.drawable.devicelist_icon_device_ipc_share_off;
            else
                return showOnline ? R.drawable.devicelist_icon_device_ipc_on : R.drawable.devicelist_icon_device_ipc_off;
        }
    }

    /**
     * Asks the SDK for all settings; onDeviceAllInfoResult applies them to deviceBean before the
     * listener hears the result.
     */
    public void getDeviceAllInfo(Device deviceBean, LoadListener<QvDeviceAllInfo> loadListener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(deviceBean.getCid(), result ->
                onDeviceAllInfoResult(loadListener, deviceBean, result));
    }

    private void onDeviceAllInfoResult(LoadListener<QvDeviceAllInfo> loadListener, Device deviceBean, QvResult<QvDeviceAllInfo> result) {
        // A failed query reports its code and leaves the Device untouched. The listener may be
        // null, and is then skipped on every path.
        if (result.getCode() != 0) {
            if (loadListener != null)
                loadListener.onResult(new QvResult<QvDeviceAllInfo>(result.getCode()));
            return;
        }
        QvDeviceAllInfo deviceAllInfo = result.getResult();

        // 配置信息
        deviceBean.setMotionAlarmConfig(deviceAllInfo.getMotionAlarmConfig());
        deviceBean.setHumanDetectionAlarmConfig(deviceAllInfo.getHumanDetectionAlarmConfig());
        // Flip and video switch count as on only for state 1; negative states are recorded
        // separately by config flags 22 and 23 below.
        deviceBean.setScreenFlip(deviceAllInfo.getScreenFilpState() == 1);
        deviceBean.setVideoSwitch(deviceAllInfo.getVideoSwitchState() == 1);
        deviceBean.setMotionDetection(deviceAllInfo.isMotionDetectionEnabled());
        deviceBean.setMotionDetectionSensitivity(deviceAllInfo.getMotionDetectionSensitivity());
        deviceBean.setMotionDetectionRange(deviceAllInfo.getMotionDetectionRange());

        deviceBean.setMoveDetection(deviceAllInfo.isMoveDetection());
        deviceBean.setCryDetection(deviceAllInfo.isCryingDetection());
        deviceBean.setCrySensitivity(deviceAllInfo.getCryDetectionSensitivity());
        deviceBean.setHumanDetection(deviceAllInfo.isHumanDetection());
        deviceBean.setHumanTrace(deviceAllInfo.isHumanTraceInfo());
        deviceBean.setLedLightEnable(deviceAllInfo.isLedStatus());
        deviceBean.setMac(deviceAllInfo.getMac());
        deviceBean.setCurrentVersion(deviceAllInfo.getVersion());
        deviceBean.setCurrentVersionReleaseTime(deviceAllInfo.getReleaseDate());
        if (!TextUtils.isEmpty(deviceAllInfo.getModel())) {
            deviceBean.setDeviceType(deviceAllInfo.getModel());
        }
        deviceBean.setTimeZone(deviceAllInfo.getTimeZone());
        // An upgrade status that is not a number is logged, and the previous value is kept.
        try {
            deviceBean.setUpgradeStatus(Integer.valueOf(deviceAllInfo.getUpgradeStatus()));
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        deviceBean.setLatestVersion(deviceAllInfo.getLatestVersion());

        // 设备能力
        if (!TextUtils.isEmpty(deviceAllInfo.getDevAbility())) {
            deviceBean.setTransparentBaseData(deviceAllInfo.getDevAbility());
            deviceBean.resetAbilityInfo();
        }
        // 编码类型
        int videoProgram = deviceAllInfo.getVideoProgram();
        deviceBean.setVideoProgram(videoProgram);
        // Per-program details are stored only when the program value is 2.
        if (videoProgram == 2) {
            deviceBean.setVideoProgramInfo(deviceAllInfo.getVideoProgramInfos());
        }
        //需要复位夏令时信息
        deviceBean.setSummerTime("on".equals(deviceAllInfo.getSummerTime()));
        // TF卡信息
        if (deviceAllInfo.isFormatting()) {
            deviceBean.setSdCardState(QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_formatting));
        } else {
            deviceBean.setSdCardState(getSdState(deviceAllInfo.getTfCardInfoList(), deviceBean));
        }
        //当前连网配置
        deviceBean.setNetworkConfigInfo(deviceAllInfo.getNetworkConfigInfo());
        deviceBean.setSsid(deviceAllInfo.getSsid());
        deviceBean.setRssi(deviceAllInfo.getRssi());
        deviceBean.setCurrentNetworkWired(deviceAllInfo.isCurrentNetworkWired());
        deviceBean.setInfraredLightMode(deviceAllInfo.getInfraredLightMode());
        // Config flags 20 to 29 record which settings this device reported. Flag 20 is always set;
        // each other flag is set when its value is at least 0 or its support flag is true.
        deviceBean.setConfigState(20, true);
        deviceBean.setConfigState(21, deviceAllInfo.getTotalSum() >= 0);
        deviceBean.setConfigState(22, deviceAllInfo.getVideoSwitchState() >= 0);
        deviceBean.setConfigState(23, deviceAllInfo.getScreenFilpState() >= 0);
        deviceBean.setConfigState(24, deviceAllInfo.isSupportVolumeConfig());
        deviceBean.setConfigState(25, deviceAllInfo.isSupportCallConfig());
        deviceBean.setConfigState(26, deviceAllInfo.isSupportLockTime());
        deviceBean.setConfigState(27, deviceAllInfo.getVideoProgram() >= 0);
        deviceBean.setConfigState(28, deviceAllInfo.isSupportSmdPeds());
        deviceBean.setConfigState(29, deviceAllInfo.isSupportSmdVehc());
        // The record is saved before the battery query, so the stored config survives a battery
        // failure.
        deviceBean.update();
        // Battery devices answer only after the hardware query. A battery failure replaces the
        // success with its own code, although the config was already saved.
        if (deviceBean.isBatterDevice()) {
            getBatterInfo(deviceBean, batterResult -> {
                if (loadListener == null)
                    return;
                if (batterResult != 0) {
                    loadListener.onResult(new QvResult<QvDeviceAllInfo>(batterResult));
                } else {
                    loadListener.onResult(result);
                }
            });
        } else {
            if (loadListener != null)
                loadListener.onResult(result);
        }
    }

    private String getSdState(List<QvDeviceAllInfo.Info> tfCardInfoList, Device deviceBean) {
        // Only the first card is read. A missing list, an empty list or a card that does not exist
        // gives the no-card text. Otherwise the card id is stored on the device; status 1 gives
        // the not-formatted text, status 4 the usage text, and any other status the card-error
        // text.
        if (tfCardInfoList == null) {
            return QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
        }
        if (tfCardInfoList.size() <= 0) {
            return QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
        }
        QvDeviceAllInfo.Info info = tfCardInfoList.get(0);
        //无SD卡
        if (!info.isExist()) {
            return QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
        }
        deviceBean.setTfCardId(info.getId());
        if (info.getStatus() == 1) {
            return QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
        } else if (info.getStatus() != 4) {
            return QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
        } else {
            return getStorageSpaceSize(info.getFree(), info.getTotal());
        }
    }

    /**
     * Divides both values by 1024 and labels them GB. Example: free 1024 and total 4096 give used
     * 3072, so the result is '3.00GB/4.00GB'.
     */
    public String getStorageSpaceSize(long free, long total) {
        long useSpace = total - free;
        return format(useSpace / 1024.0) + "GB/" + format(total / 1024.0) + "GB";
    }

    private String format(double number) {
        // Goes through Double.toString so that BigDecimal rounds the printed decimal; with half-up
        // at two places, 2.345 becomes '2.35'.
        return new BigDecimal(Double.toString(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    private static String getFileName(long currentTimeMillis, String cid, String authCode) {
        // Name shape: the time as yyyyMMddHHmmssSSS, then _cid with a compressed MD5 of the cid,
        // then _code with a compressed MD5 of the auth code. No extension is added here.
        StringBuilder sb = new StringBuilder();
        sb.append(QvTimeUtils.date2String(new Date(currentTimeMillis), "yyyyMMddHHmmssSSS"));
        sb.append("_cid");
        sb.append(QvEncrypt.getCompressMD5(cid));
        sb.append("_code");
        sb.append(QvEncrypt.getCompressMD5(authCode));
        return sb.toString();
    }

    public static boolean checkHasChanelAllowPlayback(@NonNull Device deviceBean) {
        // Non-share devices may always play back. Whole shares depend on the device permission.
        // Sub-device shares need at least one channel that allows playback, so an empty channel
        // list gives false. Any other share mode gives true.
        if (deviceBean.isShareDevice()) {
            String shareMode = deviceBean.getShareMode();
            if ("whole".equals(shareMode) && !deviceBean.getDevicePermissionInfo().allowPlayback()) {
                return false;
            }
            if ("subdev".equals(shareMode)) {
                for (SubChannel subChannel : deviceBean.getSubChannelList()) {
                    if (subChannel.getSubDevicePermissionInfo().allowPlayback()) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    public static Observable<AppComResult> deleteDevice(Device device) {
        // Results are delivered on the main thread.
        return SdkDeviceCoreHelper.getInstance().deleteDevice(new DeviceCard(device)).observeOn(AndroidSchedulers.mainThread());
    }

    public void unbindDevice(Device deviceBean, SimpleLoadListener simpleLoadListenerDeviceHelper) {
        // Cloud-bound devices are unbound on the server first and removed locally only on result
        // 0. Unbound devices are removed locally at once with result 0. The listener is called on
        // every path, so it must not be null.
        if (deviceBean.isBingToSever()) {
            QvOpenSDK.getInstance().unbindDevice(deviceBean.getCid(), ret -> {
                if (ret == 0) {
                    QvVariates.deleteDevice(deviceBean.getCid());
                    DeviceManager.deleteDevice(deviceBean.getCid());
                }
                simpleLoadListenerDeviceHelper.onResult(ret);
            });
        } else {
            QvVariates.deleteDevice(deviceBean.getCid());
            DeviceManager.deleteDevice(deviceBean.getCid());
            simpleLoadListenerDeviceHelper.onResult(0);
        }
    }

    public void getDeviceListOnlineStatus(List<Device> devList) {
        List<String> cids = new ArrayList<>();
        List<String> ipQueryList = new ArrayList<>();
        // Applies each cached status, then queues devices that have no status but do have an IP.
        // IP-added devices go to the IP query unless their address is public or a domain, which
        // setOnlineStatus already marks online. The others go to QvCore's query. Devices with
        // neither a status nor an IP are not queued.
        for (int index = 0; index < devList.size(); index++) {
            QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance().getOnlineStatus(devList.get(index).getCid());
            getInstance().setOnlineStatus(devList.get(index), status);

            String ip = devList.get(index).getIp();
            if (status == null && !TextUtils.isEmpty(ip)) {
                if (devList.get(index).isIpAdd()) {
                    if (isOuterIpOrDomain(ip))
                        continue;
                    ipQueryList.add(devList.get(index).getCid());
                } else {
                    cids.add(devList.get(index).getCid());
                }
            }
        }
        if (cids.size() > 0) {
            QvCore.getInstance().addQueryList(cids);
        }
        if (ipQueryList.size() > 0) {
            QvOnlineDeviceHelper.getInstance().addIpQueryList(ipQueryList);
        }
    }

    private boolean isOuterIpOrDomain(String ip) {
        // An IP literal counts when it is a public unicast address; any other string counts when
        // it parses as a domain name.
        return QvRegexUtils.isIP(ip) ?
                QvRegexUtils.isOuterUnicastIP(ip) :
                QvRegexUtils.isDomainName(ip);
    }

    //解析出IP，不含端口号
    public String parseIpFromCid(@NonNull String cid) {
        String ip;
        try {
            String[] temp = cid.split("_");
            if (temp.length == 2) {
                cid = temp[0];
            } else if (temp.length > 2) {
                cid = cid.replace("_" + temp[temp.length - 1], "");
            }
            ip = cid;
        } catch (Exception e) {
            ip = "";
            LogUtil.printStackTrace(e);
        }
        return ip;
    }

    public <T> QvObservable filterDevice(List<T> sourceList, String filterContext, FilterCallback<T> callback) {
        LogUtil.i("filter: " + filterContext);
        // Stops the previous pending filter, so only the newest search text reaches the callback.
        if (mDeviceFilterObservable != null)
            mDeviceFilterObservable.stop();
        QvObservable observable = new QvObservable();
        // Waits 500 ms on an io thread before matching, which gives a newer call time to stop this
        // one first. Results are delivered on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(aLong -> {
            LogUtil.i("start filter: " + filterContext);
            // Empty search text returns the source list itself, not a copy.
            if (TextUtils.isEmpty(filterContext)) {
                return sourceList;
            }
            long currentTimeMillis = System.currentTimeMillis();
            List<T> searchList = new ArrayList<>();
            //小写处理
            int dnPos = 0, macthCount = 0;
            char[] charSearch = filterContext.toLowerCase(Locale.getDefault()).toCharArray();
            char[] chartTemp = null;
            char search = 0, target = 0;
            for (T item : sourceList) {
                chartTemp = callback.getDevice(item).getDeviceName().toLowerCase(Locale.getDefault()).toCharArray();
                macthCount = 0;
                dnPos = 0;
                // Matches the search characters in order, each after the previous hit, skipping
                // any name characters between them. Example: 'fcm' against 'front camera' hits f
                // at 0, c at 6 and m at 8, so it matches. 'ac' against 'camera' finds a at 1 but
                // no later c, so it fails.
                for (int searchPos = 0; searchPos < charSearch.length; searchPos++) {
                    search = charSearch[searchPos];
                    for (int targetPos = dnPos; targetPos < chartTemp.length; targetPos++) {
                        target = chartTemp[targetPos];
                        if (search == target) {
                            macthCount++;
                            dnPos = targetPos + 1;
                            break;
                        }
                    }
                }
                // A match needs every search character to be found. A missed character does not
                // stop the search; later characters keep searching from the last hit.
                if (macthCount >= charSearch.length) {
                    searchList.add(item);
                }
            }
            LogUtil.i("end filter: " + filterContext + " ,use " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
            return searchList;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new QvSimpleObserver<List<T>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The returned QvObservable holds this chain's disposable, which gives the caller
                // and the next filterDevice call a handle on it.
                observable.setDisposable(d);
            }

            @Override
            public void onNext(@NonNull List<T> filterList) {
                callback.onFilterComplete(filterList);
            }
        });
        mDeviceFilterObservable = observable;
        return observable;
    }

    public void setOnlineStatus(Device device, QvDeviceOnlineStatus onlineStatus) {
        String ip = device.getIp();
        // IP-added devices with a public address or a domain are always shown online, whatever the
        // status. Otherwise a null status leaves the state unchanged. For IP devices the LAN flag
        // decides; for the rest, the P2P flag.
        if (device.isIpAdd() && !TextUtils.isEmpty(ip) && isOuterIpOrDomain(ip)) {
            device.setDevOnlineState(1);
            return;
        }
        if (onlineStatus == null)
            return;
        device.setDevOnlineState(device.isIpAdd() ?
                (onlineStatus.isLanOnline() ? 1 : 0) :
                (onlineStatus.isP2pOnline() ? 1 : 0));
    }

    public void setLanConnectDevice(Device deviceBean, QvDeviceOnlineStatus deviceOnlineStatus) {
        // Registers the device's local IP and auth code with the SDK; a null status skips the
        // registration.
        if (deviceOnlineStatus == null) {
            LogUtil.e("status is null!");
            return;
        }
        LogUtil.i("setLanConnectDevice: " + deviceBean.getCid() + " " + deviceOnlineStatus.getLocalIp());
        QvOpenSDK.getInstance().setLocalDevice(deviceBean.getCid(), deviceOnlineStatus.getLocalIp(), deviceBean.getAuthCode());
    }

    public List<Device> sortDeviceList(List<Device> devices) {
        //将查询到的设备放到列表中备用
        String jsonAccount = getSortListAccount();
        List<Device> deviceResult = null;
        if (devices != null && devices.size() > 0) {
            //设备的所有id
            deviceResult = devices;
            List<String> devIds = parseDevIdFromDeviceList(deviceResult);
            //数据库读取sort列表
            List<String> dbResultList = AppDatabase.getSortDevIdList(jsonAccount);
            if (dbResultList != null && dbResultList.size() > 0) {
                //根据sort列表对设备列表进行排序
                deviceResult = sortDeviceListByLocal(dbResultList, devIds, deviceResult, jsonAccount);
            } else {
                //如果sort列表中没有序列，将设备列表转化为sort列表存入数据库
                dbResultList = devIds;
                AppDatabase.setSortDevIdList(jsonAccount, dbResultList);
            }
        } else {
            deviceResult = new ArrayList<>();
        }
        return deviceResult;
    }

    //解析设备列表中所有的设备id
    private List<String> parseDevIdFromDeviceList(List<Device> devices) {
        List<String> devIds = new ArrayList<>();
        if (devices != null && devices.size() > 0) {
            for (Device temp : devices) {
                // Keys come from Device.getKey; null entries are skipped.
                if(temp != null) {
                    devIds.add(temp.getKey());
                }
            }
        }
        return devIds;
    }

    //本地sort列表进行重新排序
    private List<Device> sortDeviceListByLocal(List<String> dbResultList, List<String> devIds, List<Device> devices, String jsonAccount) {
        // Stored keys that are still present come first, in stored order; new keys follow in input
        // order; keys of vanished devices are dropped, and the merged order is saved. Example:
        // stored [B, A, X] with devices [A, B, C] gives [B, A, C], and X is removed. Keys map to
        // devices through indexOf, so a repeated key resolves to its first device.
        List<String> availableDevIds = new ArrayList<>();
        List<Device> availableDevices = new ArrayList<>();
        //按照数据库中的顺序，将当前设备依次填入可用列表中
        for (String devId : dbResultList) {
            if (devId == null)
                continue;
            if (devIds != null && devIds.contains(devId)) {
                int index = devIds.indexOf(devId);
                availableDevIds.add(devId);
                availableDevices.add(devices.get(index));
            }
        }
        //如果数据库中的数量小于设备列表的数量，将没有排列的设备放入可用列表中
        if (availableDevIds.size() < devIds.size()) {
            for (String devId : devIds) {
                if (devId == null)
                    continue;
                if (!availableDevIds.contains(devId)) {
                    int index = devIds.indexOf(devId);
                    availableDevIds.add(devId);
                    availableDevices.add(devices.get(index));
                }
            }
        }
        //将可用列表存入数据库
        AppDatabase.setSortDevIdList(jsonAccount, availableDevIds);

        return availableDevices;
    }

    public void modifySortDevId(String originDevId, String newDevId, SimpleLoadListener listener) {
        // Empty ids report -4 without touching storage.
        if (TextUtils.isEmpty(originDevId) || TextUtils.isEmpty(newDevId)) {
            if (listener != null) {
                listener.onResult(-4);
            }
            return;
        }
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Runs on an io thread and edits every account's stored order as JSON text. Each
            // occurrence of the old id string is replaced by the new one and the row is saved. It
            // then reports 0, or -1 if anything throws.
            List<SortDevIdResult> results = AppDatabase.getSortDevIdResultList();
            for (SortDevIdResult sortDevIdResult : results) {
                String sortJsonResult = sortDevIdResult.getSortJsonResult();
                if (!TextUtils.isEmpty(sortJsonResult) && sortJsonResult.contains(originDevId)) {
                    sortDevIdResult.setSortJsonResult(sortJsonResult.replace(originDevId, newDevId));
                    sortDevIdResult.save();
                }
            }
            emitter.onNext(0);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (listener != null) {
                    listener.onResult(-1);
                }
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Integer request) {
                if (listener != null) {
                    listener.onResult(request);
                }
            }

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //更新电池相关信息
    public void getBatterInfo(Device deviceBean, SimpleLoadListener loadListener) {
        LogUtil.i("getBatterInfo: " + deviceBean.getCid());
        // The answer goes to onBatterInfoResult, which updates the Device's battery record.
        QvDeviceSDK.getInstance().getHardwareInfo(deviceBean.getCid(), result -> onBatterInfoResult(deviceBean, loadListener, result));
    }

    private void onBatterInfoResult(Device deviceBean, SimpleLoadListener loadListener, QvResult<QvDeviceHardwareInfo> result) {
        // The cid leaves batterQuerySet on every answer, whether it succeeded or failed.
        if (batterQuerySet != null)
            batterQuerySet.remove(deviceBean.getCid());
        if (!result.retSuccess()) {
            loadListener.onResult(result.getCode());
            return;
        }
        DeviceBatterInfo deviceBatterInfo = deviceBean.getBatterInfo();
        QvDeviceHardwareInfo deviceHardwareInfo = result.getResult();
        // Counts as changed when no record exists yet, or when charge status, charge source or
        // power differ. Temperature is copied on a change but is not compared.
        boolean changed = (!deviceBatterInfo.isAvailable()) || deviceBatterInfo.getChargeStatus() != deviceHardwareInfo.getChargeStatus()
                || deviceBatterInfo.getChargeSource() != deviceHardwareInfo.getChargeSource()
                || deviceBatterInfo.getPower() != deviceHardwareInfo.getBatQuality();
        if (changed) {
            deviceBatterInfo.setPower(deviceHardwareInfo.getBatQuality());
            deviceBatterInfo.setChargeSource(deviceHardwareInfo.getChargeSource());
            deviceBatterInfo.setChargeStatus(deviceHardwareInfo.getChargeStatus());
            deviceBatterInfo.setVoltmeterTemp(deviceHardwareInfo.getVoltmeterTemp());
            // A record not yet available is inserted, and the device's cached battery info is
            // reset; an existing record is updated. Only a change posts MessageDeviceBatterChange,
            // while the listener gets 0 on any success.
            if (!deviceBatterInfo.isAvailable()) {
                deviceBatterInfo.save();
                deviceBean.resetBatterInfo();
            } else {
                deviceBatterInfo.update();
            }
            EventBus.getDefault().post(new MessageDeviceBatterChange(deviceBean.getCid()));
        }
        loadListener.onResult(0);
    }

    /**
     * Pass-throughs that add or remove one cid in QvCore's status query list.
     */
    public void addQuery(String cid) {
        QvCore.getInstance().addQuery(cid);
    }

    public void removeQuery(String cid) {
        QvCore.getInstance().removeQuery(cid);
    }

    public int getChannelNameColor(SubChannel subChannel) {
        if (subChannel == null) {
            return QvBaseApp.getInstance().getResources().getColor(R.color.public_text);
        }
        return getDeviceNameColor(subChannel.getDevice());
    }

    public int getDeviceNameColor(Device device) {
        if(device == null) {
            return QvBaseApp.getInstance().getResources().getColor(R.color.public_text);
        }
        // Bound or IP devices use the normal text colour, others the light one. A null device or
        // null channel also gets the normal colour.
        return QvBaseApp.getInstance().getResources().getColor(device.isIpOrBindToServer() ? R.color.public_text : R.color.public_text_light);
    }

    public void showDeviceSign(int rssi, ImageView signal) {
        // Uses the magnitude of rssi: up to 50 gives wifi_4, up to 60 wifi_3, up to 70 wifi_2, and
        // anything beyond wifi_1. Example: -55 becomes 55, which gives wifi_3.
        int absRssi = Math.abs(rssi);
        if (absRssi <= 50) {
            signal.setImageResource(R.drawable.wifi_4);
        } else if (absRssi <= 60) {
            signal.setImageResource(R.drawable.wifi_3);
        } else if (absRssi <= 70) {
            signal.setImageResource(R.drawable.wifi_2);
        } else {
            signal.setImageResource(R.drawable.wifi_1);
        }
    }
}
