/*
 * Holds a device share invitation and carries it between Android components as a Parcelable. The
 * invitation constructor copies five values from QvShareInviteInfo and leaves type at 0, and
 * appVersion, from and name null until set; the no-argument constructor starts with every field
 * unset. writeToParcel and the Parcel constructor must move the same ten fields in the same order
 * for an instance to survive the trip.
 */
package com.taltalia.eye.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvShareInviteInfo;

/**
 * A share invitation as the app passes it on: made from the cloud's invitation (to show as a QR
 * code or link) or read back from such a link (DeviceHelper.getShareInfo) to accept it.
 * type is the login mode the share was made in (0 account, 1 no-login).
 */
public class DeviceShareInfo implements Parcelable {
    private String uid;
    private int type;
    private String ownerId;
    private String shareCode;
    private String oemId;
    private String appVersion;
    private String from;
    private String shareMode;
    private String url;
    private String name;

    public DeviceShareInfo() {
    }

    /**
     * @param shareMode "whole" for the device, or the sub-device share mode
     */
    public DeviceShareInfo(String uid, QvShareInviteInfo info, String shareMode) {
        // info must not be null; type keeps its default of 0, the account mode.
        this.uid = uid;
        this.ownerId = info.getOwnerId();
        this.shareCode = info.getInviteCode();
        this.url = info.getInvitePage();
        this.oemId = info.getOemId();
        this.shareMode = shareMode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one side but
     * not the other shifts every later read.
     */
    protected DeviceShareInfo(Parcel in) {
        uid = in.readString();
        type = in.readInt();
        ownerId = in.readString();
        shareCode = in.readString();
        oemId = in.readString();
        appVersion = in.readString();
        from = in.readString();
        shareMode = in.readString();
        url = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        // type is the only int; it sits second, between uid and ownerId, in both methods.
        dest.writeInt(type);
        dest.writeString(ownerId);
        dest.writeString(shareCode);
        dest.writeString(oemId);
        dest.writeString(appVersion);
        dest.writeString(from);
        dest.writeString(shareMode);
        dest.writeString(url);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this CREATOR field by name to rebuild instances from a Parcel, so it must stay
     * public static.
     */
    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    /**
     * appVersion has no getter here; it is only written to the parcel and shown by toString.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getShareMode() {
        return shareMode;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * url has no setter and is set only by the invitation constructor or from a parcel.
     */
    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // name is parcelled but left out of this text.
        return "DeviceShareInfo{uid='" + uid + "', type=" + type + ", ownerId='" + ownerId + "', shareCode='" + shareCode
                + "', oemId='" + oemId + "', appVersion='" + appVersion + "', from='" + from + "', shareMode='" + shareMode
                + "', url='" + url + "'}";
    }
}
