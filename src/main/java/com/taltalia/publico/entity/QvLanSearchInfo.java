/*
 * Mutable holder that a LAN search result is written into through setters and read back through
 * getters. Two setters are aliases: setType writes the model and setStreamPort writes the port, so
 * each pair shares one field.
 */
package com.taltalia.publico.entity;

/**
 * A device found by the LAN search.
 */
public class QvLanSearchInfo {
    private String uid;
    /**
     * The ipInfo, maskInfo and gateWayInfo values are kept as raw strings with no address parsing
     * or validation.
     */
    private String ipInfo;
    private String oemId;
    private int cloudType;
    private int channel;
    private String model;
    private String mac;
    /**
     * Stays 0 until setPort or setStreamPort is called, and no range check is made.
     */
    private int port;
    private String maskInfo;
    private String gateWayInfo;
    /**
     * Separate from port and set only through setCgiPort.
     */
    private int cgiPort;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(String ipInfo) {
        this.ipInfo = ipInfo;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** The device type, kept as the model. */
    public void setType(String type) {
        // Shares the field with setModel, so the later call wins: setModel("A") then setType("B")
        // leaves getModel() returning "B".
        this.model = type;
    }

    /** The media (stream) port, kept as the port. */
    public void setStreamPort(int streamPort) {
        // Shares the field with setPort, so whichever of the two is called last decides what
        // getPort() returns.
        this.port = streamPort;
    }

    public String getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(String maskInfo) {
        this.maskInfo = maskInfo;
    }

    public String getGateWayInfo() {
        return gateWayInfo;
    }

    public void setGateWayInfo(String gateWayInfo) {
        this.gateWayInfo = gateWayInfo;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }
}
