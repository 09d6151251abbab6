/*
 * Holds one alarm record as plain fields with getters and setters and no logic. Only the implicit
 * default constructor exists, so every value is filled through the setters. Ids, time and names
 * are strings, while channel, event, states, source and sensor channel are ints that read 0 until
 * set.
 */
package com.taltalia.publico.entity;


/**
 * One alarm record of the alarm server (or of a compat platform): device, channel, event, time, read state, sensor and picture addresses.
 */
public class QvAlarmMsgItem {
    private String id;
    private String alarmId;
    private String devId;
    /**
     * A primitive int, so an unset channel number reads 0, the same as a real channel 0.
     */
    private int chNum;
    private String chName;
    private int cloudType;
    /**
     * event, alarmState, msgState and msgSaveType are raw codes; this class gives their numbers no
     * meaning.
     */
    private int event;
    /**
     * Kept as text and not parsed here; QvDateUtil.getStringToUtcDate reads the "yyyy-MM-dd
     * HH:mm:ss" form and returns 0 when the text does not match it.
     */
    private String time;
    private int alarmState;
    private String alarmInfo;
    private int msgState;
    private int msgSaveType;
    /**
     * sensorChannel, sensorId and sensorName are stored separately from chNum and devId, so one
     * record can carry both a channel and a sensor.
     */
    private int sensorChannel;
    private String sensorId;
    private String sensorName;
    /**
     * source is a numeric code and sourceName is its text; the two are stored independently.
     */
    private int source;
    private String sourceName;
    /**
     * resUrl and subResUrl are stored as strings, can be null, and are neither checked nor fetched
     * here.
     */
    private String resUrl;
    private String subResUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getMsgSaveType() {
        return msgSaveType;
    }

    public void setMsgSaveType(int msgSaveType) {
        this.msgSaveType = msgSaveType;
    }

    public int getSensorChannel() {
        return sensorChannel;
    }

    public void setSensorChannel(int sensorChannel) {
        this.sensorChannel = sensorChannel;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getSubResUrl() {
        return subResUrl;
    }

    public void setSubResUrl(String subResUrl) {
        this.subResUrl = subResUrl;
    }
}
