package com.taltalia.publico.entity;

/**
 * Network settings of a device.
 */
public class QvNetworkConfigInfo {
    /** the device's LAN interface name */
    private String name;
    private boolean dhcp;
    private String ipaddress;
    private String subMask;
    private String gateway;
    private String ip;
    private String mac;

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** setDhcp under the name the device replies are read with */
    public void setDHCPMode(boolean dhcp) {
        this.dhcp = dhcp;
    }

    /** setGateway under the name the device replies are read with */
    public void setGatWay(String gateway) {
        this.gateway = gateway;
    }
}
