/*
 * Only stores what its setters are given; nothing here parses, checks or derives a value, so each
 * field stays null, false or zero until set.
 */
package com.taltalia.qvnet.device.entity;

/**
 * A device's system description: model, channel and port counts, firmware version and its
 * release date (device time text), MAC address. A UVR counts analog and digital channels apart.
 */
public class QvSystemInfo {
    private String model;
    private boolean isUVR;
    /**
     * Stored on its own; nothing here keeps it equal to analogNum plus digitalNum.
     */
    private int channelNum;
    /**
     * Together with digitalNum, meaningful when isUVR is true; other devices may leave both at
     * zero.
     */
    private int analogNum;
    private int digitalNum;
    private int audioInPortNum;
    private int audioOutPortNum;
    private int alarmInPortNum;
    private int alarmOutPortNum;
    private String version;
    /**
     * Kept as the device's text as it arrives; nothing here turns it into a QvDateTime or checks
     * its form.
     */
    private String releaseDate;
    private String mac;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The boolean field is itself named isUVR, so getter and setter pair as isUVR and setUVR.
     */
    public boolean isUVR() {
        return isUVR;
    }

    public void setUVR(boolean isUVR) {
        this.isUVR = isUVR;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getAnalogNum() {
        return analogNum;
    }

    public void setAnalogNum(int analogNum) {
        this.analogNum = analogNum;
    }

    public int getDigitalNum() {
        return digitalNum;
    }

    public void setDigitalNum(int digitalNum) {
        this.digitalNum = digitalNum;
    }

    public int getAudioInPortNum() {
        return audioInPortNum;
    }

    public void setAudioInPortNum(int audioInPortNum) {
        this.audioInPortNum = audioInPortNum;
    }

    public int getAudioOutPortNum() {
        return audioOutPortNum;
    }

    public void setAudioOutPortNum(int audioOutPortNum) {
        this.audioOutPortNum = audioOutPortNum;
    }

    public int getAlarmInPortNum() {
        return alarmInPortNum;
    }

    public void setAlarmInPortNum(int alarmInPortNum) {
        this.alarmInPortNum = alarmInPortNum;
    }

    public int getAlarmOutPortNum() {
        return alarmOutPortNum;
    }

    public void setAlarmOutPortNum(int alarmOutPortNum) {
        this.alarmOutPortNum = alarmOutPortNum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
