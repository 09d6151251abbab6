/*
 * Keeps the SDK's session state in static fields: the logged-in user, the known devices keyed by
 * umid, and a second map of each device's connection secrets. addDevice writes both maps, and
 * deleteDevice and setDeviceList remove a cache entry together with its device. An unknown id in
 * getDevice triggers a device-list refresh through QvOpenSDK. getIpAddDeviceList merges stored
 * rows of IP-added devices with the live device objects.
 */
package com.taltalia.openapi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's process-wide state: the logged-in user, the devices known by id, and each device's
 * connection secrets (password, data key, expiry, auth code, abilities).
 */
public class QvVariates {

    /** add type of the rows that IP-added devices are saved with */
    private static final int ADD_TYPE_IP = 5;

    private static volatile QvUser user;
    private static final Map<String, QvDevice> devices = new ConcurrentHashMap<>();
    private static final Map<String, QvDeviceCache> deviceCaches = new ConcurrentHashMap<>();

    public static QvUser getUser() {
        return user;
    }

    public static void updateUser(QvUser qvUser) {
        user = qvUser;
    }

    public static void cleanAll() {
        user = null;
        devices.clear();
        deviceCaches.clear();
    }

    public static QvDevice getDirectDevice(String uid) {
        // The null check matters because ConcurrentHashMap.get throws on a null key, so a null uid
        // yields null instead.
        return uid == null ? null : devices.get(uid);
    }

    public static QvDevice getDevice(String uid) {
        return getDirectDevice(uid);
    }

    /**
     * The device by id; a device not known yet is looked for in a fresh device list, else -10006.
     */
    public static void getDevice(String uid, LoadListener<QvDevice> listener) {
        QvDevice device = getDirectDevice(uid);
        if (device != null) {
            listener.onResult(new QvResult<>(device));
            return;
        }
        // Only unknown ids reach here. The whole device list is requested, and the id is looked up
        // again once that call answers, so it is found only if the refresh added it.
        QvOpenSDK.getInstance().getDeviceList(result -> {
            QvDevice found = getDirectDevice(uid);
            if (found != null) {
                listener.onResult(new QvResult<>(found));
            } else {
                // If the refresh succeeded but still lacks the id, the result is -10006. If the
                // refresh failed, its own error code is passed on instead.
                listener.onResult(new QvResult<>(result.retSuccess() ? -10006 : result.getCode()));
            }
        });
    }

    public static int getDeviceProtocol(String uid) {
        QvDevice device = getDirectDevice(uid);
        return device == null ? 0 : device.getProtocolType();
    }

    public static void addDevice(QvDevice device) {
        devices.put(device.getUmid(), device);
        updateCacheDevice(toCache(device));
    }

    public static void addDevice(List<QvDevice> list) {
        for (QvDevice device : list) {
            addDevice(device);
        }
    }

    /**
     * Replaces the known devices by the given list.
     */
    public static void setDeviceList(List<QvDevice> list) {
        // The old ids are copied before clearing, because they are needed afterwards to tell which
        // cache entries belong to devices no longer in the list.
        List<String> known = new ArrayList<>(devices.keySet());
        devices.clear();
        addDevice(list);
        // addDevice overwrites the cache entries of devices that stay, and only those of dropped
        // devices are removed. For example, known {a,b} and a new list [b,c] remove only the cache
        // of a.
        for (String uid : known) {
            if (!devices.containsKey(uid)) {
                deviceCaches.remove(uid);
            }
        }
    }

    public static void deleteDevice(QvDevice device) {
        deleteDevice(device.getUmid());
    }

    public static void deleteDevice(String uid) {
        devices.remove(uid);
        deviceCaches.remove(uid);
    }

    /**
     * Copies the new values into the known device; with updateSecret, its password, key and
     * expiry too.
     */
    public static void updateDevice(QvDevice oldDevice, QvDevice newDevice, boolean updateSecret) {
        // Without updateSecret, the known device keeps its credentials and only the remaining
        // fields below are copied.
        if (updateSecret) {
            oldDevice.setPassword(newDevice.getPassword());
            oldDevice.setDataEncodeKey(newDevice.getDataEncodeKey());
            oldDevice.setPwdExpiredTime(newDevice.getPwdExpiredTime());
            oldDevice.setAuthCode(newDevice.getAuthCode());
        }
        // Only the device object changes here. Its deviceCaches entry keeps the old abilities and
        // secrets until updateCacheDevice or initCache runs.
        oldDevice.setTransparentBasedata(newDevice.getTransparentBasedata());
        oldDevice.setIsDefaultOutAuthcode(newDevice.getIsDefaultOutAuthcode());
        oldDevice.setDefaultOutAuthcode(newDevice.getDefaultOutAuthcode());
        oldDevice.setPowers(newDevice.getPowers());
        oldDevice.setWeekdays(newDevice.getWeekdays());
        oldDevice.setPeriods(newDevice.getPeriods());
        oldDevice.setCloudType(newDevice.getCloudType());
    }

    public static List<QvDevice> getIpAddDeviceList() {
        List<QvDevice> list = new ArrayList<>();
        // These are rows stored with add type 5. When an id is also among the known devices, the
        // live object is used instead of a fresh copy built from the row.
        for (QvDeviceBean bean : QvDeviceBean_Table.queryList(ADD_TYPE_IP)) {
            QvDevice known = getDirectDevice(bean.getUid());
            list.add(known != null ? known : bean.toQvDevice());
        }
        return list;
    }

    public static QvDeviceCache getDeviceCache(String uid) {
        return deviceCaches.get(uid);
    }

    public static void updateCacheDevice(QvDeviceCache cache) {
        if (cache != null && cache.getUid() != null) {
            deviceCaches.put(cache.getUid(), cache);
        }
    }

    /**
     * Rebuilds the secrets cache from the known devices.
     */
    public static void initCache() {
        for (QvDevice device : devices.values()) {
            updateCacheDevice(toCache(device));
        }
    }

    /**
     * Builds a new cache object from the device's current values. The expiry time becomes
     * passwordExpired, and the transparent base data becomes the ability info.
     */
    private static QvDeviceCache toCache(QvDevice device) {
        QvDeviceCache cache = new QvDeviceCache();
        cache.setUid(device.getUmid());
        cache.setPassword(device.getPassword());
        cache.setDataEncodeKey(device.getDataEncodeKey());
        cache.setPasswordExpired(device.getPwdExpiredTime());
        cache.setAuthCode(device.getAuthCode());
        cache.setAbilityInfo(device.getTransparentBasedata());
        return cache;
    }
}
