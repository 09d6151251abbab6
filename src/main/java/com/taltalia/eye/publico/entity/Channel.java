package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/**
 * A channel of a device as the device settings screens name it. Its name is the name of the
 * device's SubChannel with the same number; update() writes it there.
 */
public class Channel {
    private final Device device;
    private int channelNo;
    private String chanName;
    /** Set only for a channel that has no device at hand, e.g. one named by a push. */
    private String cid;

    public Channel() {
        this(null, 1);
    }

    public Channel(Device device, int channelNo) {
        this.device = device;
        this.channelNo = channelNo;
        SubChannel subChannel = device != null ? device.getSubChannel(channelNo) : null;
        chanName = subChannel != null ? subChannel.getName() : null;
    }

    public String getCid() {
        return device != null ? device.getCid() : cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getChanName() {
        return chanName;
    }

    public void setChanName(String chanName) {
        this.chanName = chanName;
    }

    /** The channel type: that of the SubChannel, 0 without one. */
    public int getChanType() {
        SubChannel subChannel = device != null ? device.getSubChannel(channelNo) : null;
        return subChannel != null ? subChannel.getSubType() : 0;
    }

    public boolean update() {
        SubChannel subChannel = device != null ? device.getSubChannel(channelNo) : null;
        if (subChannel == null) return false;
        subChannel.setName(chanName);
        return true;
    }
}
