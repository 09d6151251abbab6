package com.taltalia.eye.publico.entity.subDevices;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.entity.QvChannelAbility;

import java.util.Objects;

/**
 * One video channel of a device (id from 1), as the live view, playback, alarm and share screens
 * use it. Its name and share settings are the SubDeviceBean fields; stream, play and ability
 * state is kept in memory.
 */
public class SubChannel extends SubDevice {
    private int previewStream;
    private int cctvType;
    private boolean stop = true;
    private transient QvChannelAbility channelAbility;
    private final ChanAbility chanAbility = new ChanAbility();
    private String password;

    public SubChannel(Device device) {
        super(new SubDeviceBean());
        this.device = device;
        data.setType(getDeviceType());
        data.setVisibility(true);
        data.setEnable(true);
        if (device != null) {
            data.setDeviceNo(device.getNo());
            data.setParentCode(device.getCid());
        }
    }

    public SubChannel(SubDeviceBean data) {
        super(data);
    }

    /** The device password a whole-device share hands to this channel. */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    protected int getDeviceType() {
        return 0;
    }

    /** Attaches the channel to the device it belongs to. */
    public void setDeviceInfo(Device device) {
        this.device = device;
        if (device != null) {
            data.setDeviceNo(device.getNo());
            data.setParentCode(device.getCid());
        }
    }

    /** Takes the name, type and share settings that the server holds for the same channel. */
    public void refreshServerParamInfo(SubChannel channel) {
        if (channel == null) return;
        if (!TextUtils.isEmpty(channel.getName())) setName(channel.getName());
        setSubType(channel.getSubType());
        setCctvType(channel.getCctvType());
        setPowers(channel.getPowers());
        setWeekdays(channel.getWeekdays());
        setPeriods(channel.getPeriods());
    }

    /** The stream live view uses: the channel's own choice, else the device's. */
    public int getPreviewStream() {
        if (previewStream > 0 || device == null) return previewStream;
        return device.getPreviewStream();
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public int getPlaybackStream() {
        return device != null ? device.getPlaybackStream() : 2;
    }

    /** 3 marks a channel whose own device (a CCTV camera behind a recorder) carries the info. */
    public int getCctvType() {
        return cctvType;
    }

    public void setCctvType(int cctvType) {
        this.cctvType = cctvType;
    }

    /** Channel 0 of a recorder is the composite of all channels. */
    public boolean isZeroChannel() {
        return getId() == 0;
    }

    public boolean isStop() {
        return stop;
    }

    /** whether a player core is set to this channel (device and channel number) */
    public boolean isEqualConnParams(com.taltalia.core.QvPlayerCore pc) {
        return pc != null && getCid() != null && getCid().equals(pc.getCid()) && getId() == pc.getChannelNo();
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public String getAbility() {
        return data.getAbility();
    }

    public void setAbility(String ability) {
        data.setAbility(ability);
    }

    public QvChannelAbility getChannelAbility() {
        if (channelAbility == null && !TextUtils.isEmpty(getAbility())) {
            channelAbility = new QvChannelAbility(getAbility());
        }
        return channelAbility;
    }

    public void setChannelAbility(QvChannelAbility channelAbility) {
        this.channelAbility = channelAbility;
    }

    public ChanAbility getChanAbility() {
        return chanAbility;
    }

    public boolean isHsCloudDevice() {
        return device != null && device.isHsCloudDevice();
    }

    public boolean isIotDevice() {
        return device != null && device.isIotDevice();
    }

    public boolean isLocalMode() {
        return device != null && device.isLocalMode();
    }

    public boolean isShowOnline() {
        return device != null && device.isShowOnline();
    }

    /** Two channels are the same when they are the same channel of the same device. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubChannel)) return false;
        return getKey().equals(((SubChannel) o).getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getKey());
    }

    /** What is known of the channel's smart light: -1 not yet known, 0 none, 1 has one. */
    public static class ChanAbility implements java.io.Serializable {
        private int smartLight = -1;

        public int getSmartLight() {
            return smartLight;
        }

        public void setSmartLight(int smartLight) {
            this.smartLight = smartLight;
        }

        public boolean isSupportSmartLight() {
            return smartLight == 1;
        }
    }

    /** This channel as the card the alarm settings screen takes. */
    public ChannelCard convertChannelCard() {
        return new ChannelCard(this);
    }
}
