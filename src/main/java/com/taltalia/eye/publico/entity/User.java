/*
 * Wraps an SDK QvUser that is never null. Most getters and setters delegate to it, so changes
 * write through to that shared object. shareMode and subDeviceList live only in this class. The
 * device constructor picks the share mode and builds per-channel copies for the channels whose
 * code appears in the user's comma-separated code list. newInstance gives a second User whose
 * QvUser is a partial copy, so settings can change on it alone.
 */
package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A user of the cloud: the logged-in user (AppVariate.getUser) or a friend a device is shared
 * with. It wraps the QvUser the SDK works with; a friend of a device also carries that device's
 * share mode.
 */
public class User implements Serializable {
    private final QvUser qvUser;
    private String shareMode;
    private final List<SubDevice> subDeviceList = new ArrayList<>();

    public User() {
        this(new QvUser());
    }

    public User(QvUser qvUser) {
        // A null QvUser is replaced by a new empty one, so the delegating methods below never call
        // into null.
        this.qvUser = qvUser != null ? qvUser : new QvUser();
    }

    /** A friend of the given device. */
    public User(QvUser qvUser, Device device) {
        this(qvUser);
        if (device != null) {
            // The user's own share mode wins. The device's share mode is used only when no QvUser
            // was given or it has none.
            shareMode = qvUser != null && qvUser.getShareMode() != null ? qvUser.getShareMode() : device.getShareMode();
            String codes = qvUser == null ? null : qvUser.getSubDevices();
            for (SubChannel channel : device.getSubChannelList()) {
                // Codes are split on commas with no trimming. So "a,b" matches channel codes "a"
                // and "b", but "a, b" gives " b", which does not match "b".
                if (codes != null && channel.getCode() != null && Arrays.asList(codes.split(",")).contains(channel.getCode())) {
                    // Each match becomes a new SubChannel of the same device, given the channel's
                    // id, code and name. The share settings are set on this new object, not on the
                    // device's channel.
                    SubChannel shared = new SubChannel(device);
                    shared.setId(channel.getId());
                    shared.setCode(channel.getCode());
                    shared.setName(channel.getName());
                    // qvUser cannot be null here, because codes is only non-null when qvUser is
                    // non-null.
                    shared.setPowers(qvUser.getPowers());
                    shared.setWeekdays(qvUser.getWeekdays());
                    shared.setPeriods(qvUser.getPeriods());
                    subDeviceList.add(shared);
                }
            }
        }
    }

    public QvUser toQvUser() {
        return qvUser;
    }

    /** A copy with its own QvUser, so that share settings can change on it alone. */
    public User newInstance() {
        // Only id, account, nick, memo name, share state, powers, weekdays and periods are copied.
        // Auth code, type, share mode and sub-device codes stay at the new QvUser's defaults.
        QvUser copy = new QvUser();
        copy.setId(qvUser.getId());
        copy.setAccount(qvUser.getAccount());
        copy.setNick(qvUser.getNick());
        copy.setMemoName(qvUser.getMemoName());
        copy.setShareState(qvUser.getShareState());
        copy.setPowers(qvUser.getPowers());
        copy.setWeekdays(qvUser.getWeekdays());
        copy.setPeriods(qvUser.getPeriods());
        User user = new User(copy);
        user.shareMode = shareMode;
        // The new list holds the same SubDevice objects, so a change to one of them shows in both
        // users.
        user.subDeviceList.addAll(subDeviceList);
        return user;
    }

    /** The channels of a channel share ("subdev" or "channel" share mode). */
    public List<SubDevice> getSubDeviceList() {
        // Returns the live list, not a copy. In this class it is filled only by the device
        // constructor and by newInstance.
        return subDeviceList;
    }

    public String getId() {
        return qvUser.getId();
    }

    public void setId(String id) {
        qvUser.setId(id);
    }

    public String getAccount() {
        return qvUser.getAccount();
    }

    public void setAccount(String account) {
        qvUser.setAccount(account);
    }

    public void setAuthCode(String authCode) {
        qvUser.setAuthCode(authCode);
    }

    public void setType(int type) {
        qvUser.setType(type);
    }

    public String getNickName() {
        return qvUser.getNick();
    }

    public void setNickName(String nickName) {
        qvUser.setNick(nickName);
    }

    public String getMemoName() {
        return qvUser.getMemoName();
    }

    public void setMemoName(String memoName) {
        qvUser.setMemoName(memoName);
    }

    /** 0 while the friend has not accepted the share yet. */
    public int getShareStatus() {
        return qvUser.getShareState();
    }

    public String getShareMode() {
        return shareMode;
    }

    public String getPowers() {
        return qvUser.getPowers();
    }

    public void setPowers(String powers) {
        qvUser.setPowers(powers);
    }

    public String getWeekdays() {
        return qvUser.getWeekdays();
    }

    public void setWeekdays(String weekdays) {
        qvUser.setWeekdays(weekdays);
    }

    public String getPeriods() {
        return qvUser.getPeriods();
    }

    public void setPeriods(String periods) {
        qvUser.setPeriods(periods);
    }
}
