/*
 * Parcelable holder of one device model's info. It is filled by a constructor or the setters, and
 * setSupport packs the per-flag support into one int bitmask. writeToParcel writes the seven
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. icon and support have no getters but still survive a round trip through a
 * Parcel.
 */
package com.taltalia.eye.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a device model is, as its QR code or the model table says: model (0 unknown, 1 an IoT
 * device other than a camera, 2 an IoT camera, 3 a camera or recorder), category, type name, shown
 * alias, the default network-config way and support flags (one bit per flag index). Screens hand
 * it on in Intents.
 */
public class DeviceConfigInfo implements Parcelable {
    private int model;
    private int category;
    private String type;
    private String alias;
    private int configDefault;
    /**
     * Bit i set means flag i is supported. Only setSupport changes it, and both public
     * constructors leave it 0.
     */
    private int support;
    private String icon;

    public DeviceConfigInfo() {
    }

    public DeviceConfigInfo(int model, int category, String type, String alias, String icon, int configDefault) {
        this.model = model;
        this.category = category;
        this.type = type;
        this.alias = alias;
        this.icon = icon;
        this.configDefault = configDefault;
    }

    /**
     * Must read in exactly the order writeToParcel writes: int, int, string, string, int, int,
     * string. Any mismatch shifts every later field.
     */
    protected DeviceConfigInfo(Parcel in) {
        model = in.readInt();
        category = in.readInt();
        type = in.readString();
        alias = in.readString();
        configDefault = in.readInt();
        support = in.readInt();
        icon = in.readString();
    }

    /**
     * Android uses this to rebuild an instance from a Parcel, for example when a screen reads it
     * back out of an Intent.
     */
    public static final Creator<DeviceConfigInfo> CREATOR = new Creator<DeviceConfigInfo>() {
        @Override
        public DeviceConfigInfo createFromParcel(Parcel in) {
            return new DeviceConfigInfo(in);
        }

        @Override
        public DeviceConfigInfo[] newArray(int size) {
            return new DeviceConfigInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(model);
        dest.writeInt(category);
        dest.writeString(type);
        dest.writeString(alias);
        dest.writeInt(configDefault);
        dest.writeInt(support);
        dest.writeString(icon);
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getConfigDefault() {
        return configDefault;
    }

    public void setConfigDefault(int configDefault) {
        this.configDefault = configDefault;
    }

    /**
     * Java masks an int shift count to its low five bits, so only indexes 0 to 31 are distinct,
     * and index 32 acts as 0. Example: setSupport(3, true) on 0 gives 8, and setSupport(3, false)
     * clears it back to 0.
     */
    public void setSupport(int index, boolean supported) {
        if (supported) {
            support |= 1 << index;
        } else {
            support &= ~(1 << index);
        }
    }
}
