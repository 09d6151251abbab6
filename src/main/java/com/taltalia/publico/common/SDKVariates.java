/*
 * Holds process-wide SDK state as static fields that any class reads and writes directly, with no
 * locking on the plain fields: this client's and session's ids, the audio switches and the
 * installed managers. compatManager2 starts as a default instance, while compatManager, p2pManager
 * and iotControl stay null until their setters run, so isCompatDevice stays false until
 * setCompatManager gets a non-null manager. Two synchronized sets mark checked devices, split by
 * whether the device was added by IP. Lookup and removal cover both sets, but each clear method
 * empties only one of them.
 */
package com.taltalia.publico.common;

import android.content.Context;

import com.taltalia.compat.QvCompatManager;
import com.taltalia.compat.QvCompatManager2;
import com.taltalia.compat.QvDefaultCompatManager2;
import com.taltalia.iot.control.IIotControl;
import com.taltalia.p2p.QvP2PManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide state of the SDK: ids of this client and session, audio switches and the managers
 * installed at start.
 */
public class SDKVariates {
    public static Context applicationContext;

    /** Push client id. */
    public static String CID = "";
    public static int CLIENT_TYPE;
    public static String UUID = "";
    public static String APP_ID = "";
    public static String OEM_ID = "";
    public static String NOTIFY_LANGUAGE = "";
    /** Client id on the alarm server: "00" + client type + "-" + APP_ID + "-" + uuid. */
    public static String ALARM_CLIENT_ID = "";
    public static int PUSH_TOKEN_TYPE;
    public static String ACCOUNT_ID;
    public static String SESSION_ID;
    public static int AUTH_VERSION_CODE;
    public static String thirdPartyAccountTag;
    public static boolean localMode;

    public static boolean STATE_AUDIO_AECM;
    public static boolean STATE_AUDIO_AGC;
    public static boolean STATE_AUDIO_NS;

    private static QvCompatManager compatManager;
    /**
     * Starts with a default instance, so getCompatManager2 returns non-null unless
     * setCompatManager2 is later called with null.
     */
    private static QvCompatManager2 compatManager2 = new QvDefaultCompatManager2();
    private static QvP2PManager p2pManager;
    private static IIotControl iotControl;

    /**
     * Collections.synchronizedSet makes single add, contains, remove and clear calls safe across
     * threads; iterating would still need a synchronized block on the set.
     */
    private static final Set<String> checkedDevUidList = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> checkedIpDevUidList = Collections.synchronizedSet(new HashSet<>());

    public static QvCompatManager getCompatManager() {
        return compatManager;
    }

    public static void setCompatManager(QvCompatManager manager) {
        compatManager = manager;
    }

    public static QvCompatManager2 getCompatManager2() {
        return compatManager2;
    }

    public static void setCompatManager2(QvCompatManager2 manager) {
        compatManager2 = manager;
    }

    /** True when a compatibility platform manager is installed. */
    public static boolean isCompatDevice() {
        // Looks only at the first compatibility manager; compatManager2 is never null by default,
        // so it cannot serve as this test.
        return compatManager != null;
    }

    public static QvP2PManager getP2PManager() {
        return p2pManager;
    }

    public static void setP2PManager(QvP2PManager manager) {
        p2pManager = manager;
    }

    public static void setIotControl(IIotControl control) {
        iotControl = control;
    }

    /** Marks a device whose parameters were read from the device itself in this session. */
    public static void addCheckedDevUid(String uid, boolean ipDevice) {
        (ipDevice ? checkedIpDevUidList : checkedDevUidList).add(uid);
    }

    /**
     * True if the uid is in either set, so the ipDevice flag passed to addCheckedDevUid does not
     * matter for the lookup.
     */
    public static boolean isCheckedDevUid(String uid) {
        return checkedDevUidList.contains(uid) || checkedIpDevUidList.contains(uid);
    }

    public static void removeCheckedDevUid(String uid) {
        // Removes from both sets because the caller does not say which kind of device the uid
        // belongs to.
        checkedDevUidList.remove(uid);
        checkedIpDevUidList.remove(uid);
    }

    public static void clearCheckedDevUidList() {
        // Empties only the non-IP set; marks of IP-added devices stay until
        // clearCheckedIpDevUidList runs.
        checkedDevUidList.clear();
    }

    public static void clearCheckedIpDevUidList() {
        checkedIpDevUidList.clear();
    }
}
