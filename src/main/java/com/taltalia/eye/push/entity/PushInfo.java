/*
 * Holds what one system notification needs: notification id, channel id, title and text. It also
 * holds the device uid, alarm time and channel number that AlarmPushProcessor puts into the tap
 * Intent as extras. Fields a shorter constructor leaves out stay null or 0, and the three-argument
 * constructor also leaves notifyId at 0.
 */
package com.taltalia.eye.push.entity;

public class PushInfo {
    private int notifyId;
    private String channelId;
    private String title;
    private String content;
    /**
     * Device uid taken from the message's devUid and sent as the push_c_id extra.
     */
    private String cId;
    private String alarmTime;
    /**
     * Device channel number sent as push_channel_no. It is unrelated to channelId, which names the
     * notification channel.
     */
    private int channelNo;

    public PushInfo(String channelId, String title, String content) {
        this.channelId = channelId;
        this.title = title;
        this.content = content;
    }

    public PushInfo(int notifyId, String channelId, String title,
                    String content, String cId, String alarmTime, int channelNo) {
        this.notifyId = notifyId;
        this.channelId = channelId;
        this.title = title;
        this.content = content;
        this.cId = cId;
        this.alarmTime = alarmTime;
        this.channelNo = channelNo;
    }

    public PushInfo(int notifyId, String channelId, String title,
                    String content) {
        this.notifyId = notifyId;
        this.channelId = channelId;
        this.title = title;
        this.content = content;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getcId() {
        return cId;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
