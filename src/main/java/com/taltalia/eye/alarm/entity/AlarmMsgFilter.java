/*
 * Holds the alarm-list filter. The devices field is either null or a list of ids, the channel uses
 * -1 for all, the event types sit in a list that is never null, and the two time bounds are
 * strings. reset returns every field to its initial value. updateDeviceInfo copies only the device
 * part of another filter. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.taltalia.eye.alarm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the alarm list shows: the devices (all when null), the channel (-1 = all), the event types
 * (all when empty) and the time range ("yyyy-MM-dd HH:mm:ss", open when empty). Handed to the
 * filter screen as Serializable and back as Parcelable.
 */
public class AlarmMsgFilter implements Serializable, Parcelable {
    /**
     * Null means all devices. setDeviceId replaces it with a new list holding just one id.
     */
    private List<String> qvDevIdList;
    private String nodeName = "";
    private int channelNo = -1;
    private int filterCloudType;
    /**
     * Kept non-null by setEventType, which reset's clear depends on.
     */
    private List<Integer> eventType = new ArrayList<>();
    private String beginTime = "";
    private String endTime = "";

    public AlarmMsgFilter() {
    }

    /** Back to everything: all devices, channels, types and times. */
    public void reset() {
        qvDevIdList = null;
        nodeName = "";
        channelNo = -1;
        filterCloudType = 0;
        // Empties the list in place. A list passed to setEventType, or obtained from getEventType,
        // is the same object and is emptied too.
        eventType.clear();
        beginTime = "";
        endTime = "";
    }

    /** Takes the device choice (devices, name, channel, cloud type) of another filter. */
    public void updateDeviceInfo(AlarmMsgFilter other) {
        // The copy keeps later edits to either filter's device list from reaching the other. Event
        // types and times are left untouched.
        qvDevIdList = other.qvDevIdList == null ? null : new ArrayList<>(other.qvDevIdList);
        nodeName = other.nodeName;
        channelNo = other.channelNo;
        filterCloudType = other.filterCloudType;
    }

    public List<String> getQvDevIdList() {
        return qvDevIdList;
    }

    public void setQvDevIdList(List<String> qvDevIdList) {
        this.qvDevIdList = qvDevIdList;
    }

    /** Limits the filter to one device. */
    public void setDeviceId(String deviceId) {
        qvDevIdList = new ArrayList<>();
        qvDevIdList.add(deviceId);
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getFilterCloudType() {
        return filterCloudType;
    }

    public void setFilterCloudType(int filterCloudType) {
        this.filterCloudType = filterCloudType;
    }

    public List<Integer> getEventType() {
        return eventType;
    }

    public void setEventType(List<Integer> eventType) {
        // Stores the caller's list itself, without a copy; null becomes a fresh empty list.
        this.eventType = eventType == null ? new ArrayList<>() : eventType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "AlarmMsgFilter{devices=" + qvDevIdList + ", node=" + nodeName + ", channel=" + channelNo
                + ", types=" + eventType + ", " + beginTime + " - " + endTime + "}";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing that order on one
     * side alone misreads every field after it.
     */
    protected AlarmMsgFilter(Parcel in) {
        // A null list written by writeStringList comes back as null, so "all devices" survives the
        // round trip.
        qvDevIdList = in.createStringArrayList();
        nodeName = in.readString();
        channelNo = in.readInt();
        filterCloudType = in.readInt();
        // readList appends into the empty list created by the field initializer, which runs before
        // this body.
        in.readList(eventType, Integer.class.getClassLoader());
        beginTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(qvDevIdList);
        dest.writeString(nodeName);
        dest.writeInt(channelNo);
        dest.writeInt(filterCloudType);
        dest.writeList(eventType);
        dest.writeString(beginTime);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<AlarmMsgFilter> CREATOR = new Creator<AlarmMsgFilter>() {
        @Override
        public AlarmMsgFilter createFromParcel(Parcel in) {
            return new AlarmMsgFilter(in);
        }

        @Override
        public AlarmMsgFilter[] newArray(int size) {
            return new AlarmMsgFilter[size];
        }
    };
}
