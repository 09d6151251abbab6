/*
 * Fetches the account's device list from the auth service page by page, adds sub-device attachment
 * info, merges in IP-added devices (and stored local devices in no-login mode), and hands the
 * merged result to every waiting listener. Calls made while a fetch is running only join its
 * listener list, so one network pass serves them all. One QvObservable per fetch is passed through
 * every page callback. Stopping it, when a newer fetch starts or on logout, makes later callbacks
 * drop their results. Each page runs startGetDeviceList, onDeviceListXmlParsed, getSubDevice and
 * onDevicePageLoaded, and onDeviceListResult runs once at the end.
 */
package com.taltalia.publico;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.impl.QvApi2;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvTaskRevertManager;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.QvAuthXmlParsing;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 获取设备列表
 */
public class QvDeviceListHelper {
    /**
     * Page size sent with every getDevList request.
     */
    public static int DEVICE_LIST_PAGE_COUNT  = 128;
    /**
     * Starting page index for each fetch; as a non-final int with no initializer it is 0 until
     * assigned.
     */
    public static int DEVICE_LIST_PAGE;
    /**
     * Upper bound on pages fetched: with 3 server pages, a value of 2 and a start of 0, only pages
     * 0 and 1 are loaded. Integer.MAX_VALUE leaves the server's count as the only limit.
     */
    public static int MAX_QUERY_PAGE = Integer.MAX_VALUE;
    public static int DEVICE_SHOW_DETAIL_SIZE = 100;
    /**
     * Callers waiting on the current fetch; a non-empty list means a fetch is running.
     * Copy-on-write lets a caller's stop remove itself while onDeviceListResult iterates a
     * snapshot.
     */
    private final List<LoadListener<List<QvDevice>>> mLoadListenerList = new CopyOnWriteArrayList<>();
    /**
     * Stop token of the latest fetch, checked by the page and final callbacks.
     */
    private QvObservable mObservable;

    /**
     * Holder idiom: the instance and its logout hook are created on the first call, and JVM class
     * initialization makes it a single instance.
     */
    public static QvDeviceListHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each caller gets its own observable, whose stop only detaches that caller's listener; the
     * network fetch keeps running for the others.
     */
    public QvObservable getDeviceList(QvAuthManager authManager, LoadListener<List<QvDevice>> listener) {
        // Tested before the add, so only the first caller of an idle helper starts a fetch.
        boolean isLocal = !mLoadListenerList.isEmpty();
        mLoadListenerList.add(listener);
        QvObservable deviceListObservable = new QvObservable();
        deviceListObservable.setStopListener(() -> removeLoadListener(listener));
        // 已有请求进行中，等待其结果回调
        if (isLocal) {
            return deviceListObservable;
        }
        // An earlier fetch abandoned by all its callers may still be paging; stopping it makes its
        // pending callbacks return without touching the new listener list.
        if (mObservable != null) {
            mObservable.stop();
        }
        QvObservable requestObservable = new QvObservable();
        mObservable = requestObservable;
        LogUtil.i("start get device list");
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
        }
        // Pages accumulate into one fresh list shared by every page call of this fetch.
        startGetDeviceList(authManager, DEVICE_LIST_PAGE, new ArrayList<>(), requestObservable, result -> onDeviceListResult(requestObservable, result));
        return deviceListObservable;
    }

    private QvDeviceListHelper() {
        QvUserHelper.getInstance().addUserLoginInterface(new QvUserHelper.QvUserLoginListener() {
            @Override
            public void onLogin(QvUser user) {}

            // Drops all waiters without calling them and stops the running fetch, so its result is
            // never delivered after logout.
            @Override
            public void onLogout() {
                mLoadListenerList.clear();
                if (mObservable != null) {
                    mObservable.stop();
                }
            }
        });
    }

    /**
     * Booleans are sent as 1/0 flags; the listener is passed to sendData and also carried into the
     * parse step.
     */
    private void startGetDeviceList(QvAuthManager authManager, int page, List<QvDevice> deviceList, QvObservable observable, LoadListener<List<QvDevice>> listener) {
        LogUtil.i("startGetDeviceList, count: " + DEVICE_LIST_PAGE_COUNT + " ,page: " + page);
        authManager.sendData(UserAuthRequestHelper.getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, DEVICE_LIST_PAGE_COUNT, page), false, listener, result -> onDeviceListXmlParsed(listener, observable, deviceList, page, authManager, result));
    }

    /**
     * A negative total from the parser is an error code and ends the fetch with it; otherwise the
     * parsed page is filtered and enriched before it is counted.
     */
    private void onDeviceListXmlParsed(LoadListener listener, QvObservable observable, List<QvDevice> deviceList, int page, QvAuthManager authManager, QvResult<String> result) {
        List<QvDevice> tempDeviceList = new ArrayList<>();
        HashSet<String> shareDeviceSet = new HashSet<>();
        int totalCount = QvAuthXmlParsing.getDeviceList(result.getResult(), tempDeviceList, shareDeviceSet);
        if (totalCount < 0) {
            listener.onResult(new QvResult<>(totalCount));
        } else {
            getSubDevice(tempDeviceList, shareDeviceSet, errCode -> onDevicePageLoaded(observable, deviceList, tempDeviceList, page, totalCount, authManager, listener, errCode));
        }
    }

    /**
     * totalCount is compared against the page index, so it acts as a page count: with 3 and a
     * start of 0, pages 0, 1 and 2 are fetched, then page 2 fails the page < 2 test and the result
     * is delivered. A stopped fetch returns with no callback; an error delivers only the code and
     * discards pages already collected.
     */
    private void onDevicePageLoaded(QvObservable observable, List<QvDevice> deviceList, List<QvDevice> tempDeviceList, int page, int totalCount, QvAuthManager authManager, LoadListener<List<QvDevice>> listener, int errCode) {
        if (observable.isStop()) {
            return;
        }
        if (errCode == 0) {
            deviceList.addAll(tempDeviceList);
            // 还有下一页则继续拉取，否则返回结果
            if (page < totalCount - 1 && page < MAX_QUERY_PAGE - 1) {
                startGetDeviceList(authManager, page + 1, deviceList, observable, listener);
            } else {
                listener.onResult(new QvResult<>(deviceList));
            }
        } else {
            listener.onResult(new QvResult<>(errCode));
        }
    }

    /**
     * Below auth version 2 the page passes through untouched, duplicates included. Otherwise share
     * copies of devices named in shareDeviceSet are removed from tempList in place, and that list
     * is later merged into the result.
     */
    private void getSubDevice(List<QvDevice> tempList, Set<String> shareDeviceSet, SimpleLoadListener listener) {
        if (SDKVariates.AUTH_VERSION_CODE < 2) {
            listener.onResult(0);
            return;
        }
        // Parallel lists: index i of cloudTypeList holds the cloud type of the umid at index i,
        // with null sent as 0.
        List<String> getSubDeviceList = new ArrayList<>();
        List<Integer> cloudTypeList = new ArrayList<>();
        Iterator<QvDevice> iterator = tempList.iterator();
        while (iterator.hasNext()) {
            QvDevice tempDevice = iterator.next();
            if (tempDevice.isShareDevice() && shareDeviceSet.contains(tempDevice.getUmid())) {
                LogUtil.i("remove duplicate device: " + tempDevice.getUmid());
                iterator.remove();
            } else if (SDKConfig.ACCEPT_SUB_SHARE || tempDevice.getQvDeviceAbility().isSupportAttachmentInfo()) {
                // 非分享设备，或分享状态为1的分享设备
                if (!tempDevice.isShareDevice() || tempDevice.getShareState() == 1) {
                    getSubDeviceList.add(tempDevice.getUmid());
                    cloudTypeList.add(tempDevice.getDeviceCloudTypeInfo() == null ? 0 : tempDevice.getDeviceCloudTypeInfo());
                }
            }
        }
        // Nothing to enrich counts as success.
        if (getSubDeviceList.size() == 0) {
            listener.onResult(0);
            return;
        }
        QvApi2.getInstance().getSubDeviceList(getSubDeviceList, cloudTypeList, result -> {
            if (result.retSuccess()) {
                // Each device takes the first info with a matching uid; a device with no match
                // keeps whatever attachment info it had.
                for (QvDevice device : tempList) {
                    for (QvDeviceAttachmentInfo info : result.getResult()) {
                        if (device.getUmid().equals(info.getUid())) {
                            device.setQvDeviceAttachmentInfo(info);
                            break;
                        }
                    }
                }
                listener.onResult(0);
            } else {
                listener.onResult(result.getCode());
            }
        });
    }

    /**
     * The server list is stored before dealWithLocalDevice replaces the result's list with the
     * merged one. Every listener then receives that same result object, and a failed result
     * reaches them unchanged.
     */
    private void onDeviceListResult(QvObservable observable, QvResult<List<QvDevice>> result) {
        if (!observable.isStop()) {
            if (result.retSuccess()) {
                LogUtil.i("service device sum count: " + result.getResult().size());
                QvVariates.setDeviceList(result.getResult());
                dealWithLocalDevice(result);
            }
            LogUtil.i("call back size: " + mLoadListenerList.size());
            for (LoadListener<List<QvDevice>> localListener : mLoadListenerList) {
                localListener.onResult(result);
            }
            // Cleared once answered, so the next getDeviceList call starts a new request. A
            // stopped request leaves the listeners of the one that replaced it.
            mLoadListenerList.clear();
        }
    }

    /**
     * Runs from a caller's own observable stop; removing the last waiter lets the next
     * getDeviceList start a new fetch.
     */
    private void removeLoadListener(LoadListener<?> loadListener) {
        LogUtil.i("cancel");
        mLoadListenerList.remove(loadListener);
    }

    /**
     * Builds the merged list in this order: IP-added devices, then stored local devices in
     * no-login mode, then the server's devices on success. It always sets that list as the result,
     * so even a failed result carries the IP-added devices.
     */
    public static void dealWithLocalDevice(QvResult<List<QvDevice>> result) {
        List<QvDevice> deviceList = QvOpenSDK.getInstance().getIpAddDeviceList(true);
        QvVariates.addDevice(deviceList);
        if (SDKConfig.isNoLoginMode()) {
            List<QvDeviceBean> localDeviceList = QvDeviceBean_Table.queryList(1, 2, 3);
            // When local devices exist, a code of -10014 is turned into success, so a no-login
            // user still gets a list.
            if (!localDeviceList.isEmpty() && (result.getCode() == -10014 || result.retSuccess())) {
                result.setCode(0);
                for (QvDeviceBean deviceBean : localDeviceList) {
                    deviceList.add(deviceBean.toQvDevice());
                }
                QvVariates.addDevice(deviceList);
            }
        }
        if (result.retSuccess() && result.getResult() != null) {
            deviceList.addAll(result.getResult());
        }
        // Gives each device without attachment info a generated one, and each device that then has
        // one loses its channel list.
        if (SDKConfig.SUB_DEVICE_ALL) {
            for (QvDevice device : deviceList) {
                if (device.getQvDeviceAttachmentInfo() == null) {
                    QvDeviceAttachmentInfo deviceAttachmentInfo = QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device);
                    device.setQvDeviceAttachmentInfo(deviceAttachmentInfo);
                }
                if (device.getQvDeviceAttachmentInfo() != null) {
                    //使用子设备信息，不使用通道信息
                    device.setChannelList(null);
                }
            }
        }
        result.setResult(deviceList);
        // checkTask runs only for a successful result, including one turned into success by the
        // -10014 rule.
        if (result.retSuccess()) {
            QvTaskRevertManager.getInstance().checkTask();
        }
    }

    private static class SingletonHolder {
        private static final QvDeviceListHelper instance = new QvDeviceListHelper();
    }

}
