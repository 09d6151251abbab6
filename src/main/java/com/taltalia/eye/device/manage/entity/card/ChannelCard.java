/*
 * Carries one channel's identity (owning cid, channel number, name, type, cctv type, preview
 * stream and device type) so it can be passed around as a Parcelable or written through
 * Serializable. Instances come from explicit values, a Channel, or a SubChannel. convertToChannel
 * turns one back into a SubChannel attached to the Device that DeviceManager returns for the cid.
 * The Parcel write and both read paths must list the fields in the same order, because Parcel data
 * carries no field names.
 */
package com.taltalia.eye.device.manage.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.io.Serializable;

public class ChannelCard implements Parcelable, Serializable {
    /**
     * Fixed so that serialized instances stay readable while it is unchanged. A stream written
     * with a different value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4395946269371733633L;

    private String deviceType;
    private String cid;
    private String chanName;
    private int channelNo;
    private int channelType;
    private int cctvType;
    private int previewStream;

    public ChannelCard(String name, String cid, int channelNo, int channelType) {
        this.chanName = name;
        this.cid = cid;
        this.channelNo = channelNo;
        this.channelType = channelType;
    }

    /**
     * Unlike the four-argument form, this one also sets cctvType. deviceType and previewStream
     * stay null and 0 in both forms.
     */
    public ChannelCard(String name, String cid, int channelNo, int channelType, int cctvType) {
        this.chanName = name;
        this.cid = cid;
        this.channelNo = channelNo;
        this.channelType = channelType;
        this.cctvType = cctvType;
    }

    /**
     * Copies the name, number, sub type and cctv type only. deviceType and previewStream held by
     * this card are not written to the SubChannel.
     */
    public SubChannel convertToChannel() {
        Device device = DeviceManager.getDevice(cid);
        SubChannel channel = new SubChannel(device);

        channel.setName(chanName);
        channel.setId(channelNo);
        channel.setSubType(channelType);
        channel.setCctvType(cctvType);
        return channel;
    }

    public ChannelCard(Channel channel) {
        // A null channel yields a card with every field at its default, as does the SubChannel
        // form below. Only four fields are copied here, so cctvType, previewStream and deviceType
        // stay unset.
        if (channel == null) return;

        setCid(channel.getCid());
        setChannelNo(channel.getChannelNo());
        setChanName(channel.getChanName());
        setChannelType(channel.getChanType());
    }

    public ChannelCard(SubChannel channel) {
        if (channel == null) return;

        // deviceType is set only when the channel has a device; otherwise it stays null.
        if (channel.getDevice() != null) {
            setDeviceType(channel.getDevice().getDeviceType());
        }
        setCid(channel.getCid());
        setChannelNo(channel.getId());
        setChanName(channel.getName());
        setChannelType(channel.getSubType());
        setCctvType(channel.getCctvType());
        setPreviewStream(channel.getPreviewStream());
    }

    public int getCctvType() {
        return cctvType;
    }

    public void setCctvType(int cctvType) {
        this.cctvType = cctvType;
    }

    public String getChanName() {
        // A null name is replaced by an empty string and stored, so later reads and parceling also
        // see the empty string.
        if (chanName == null) {
            chanName = "";
        }
        return chanName;
    }

    public void setChanName(String chanName) {
        this.chanName = chanName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCid() {
        if (cid == null) {
            cid = "";
        }
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    /**
     * Writes in the order deviceType, cid, channelNo, chanName, channelType, cctvType,
     * previewStream. readFromParcel and the Parcel constructor read in that same order, and
     * reordering one side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceType);
        dest.writeString(this.cid);
        dest.writeInt(this.channelNo);
        dest.writeString(this.chanName);
        dest.writeInt(this.channelType);
        dest.writeInt(this.cctvType);
        dest.writeInt(this.previewStream);
    }

    /**
     * Refills an existing instance from a Parcel with the same layout that the Parcel constructor
     * reads.
     */
    public void readFromParcel(Parcel source) {
        this.deviceType = source.readString();
        this.cid = source.readString();
        this.channelNo = source.readInt();
        this.chanName = source.readString();
        this.channelType = source.readInt();
        this.cctvType = source.readInt();
        this.previewStream = source.readInt();
    }

    public static final Creator<ChannelCard> CREATOR = new Creator<ChannelCard>() {
        @Override
        public ChannelCard createFromParcel(Parcel source) {
            return new ChannelCard(source);
        }

        @Override
        public ChannelCard[] newArray(int size) {
            return new ChannelCard[size];
        }
    };

    protected ChannelCard(Parcel in) {
        this.deviceType = in.readString();
        this.cid = in.readString();
        this.channelNo = in.readInt();
        this.chanName = in.readString();
        this.channelType = in.readInt();
        this.cctvType = in.readInt();
        this.previewStream = in.readInt();
    }
}
