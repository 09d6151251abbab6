package com.taltalia.eye.publico.entity;

/**
 * What a device model is, as its QR code or the model table says: model (0 IPC, 1 NVR, 2 IoT,
 * 3 battery IoT), category, type name, shown alias, the default network-config way and support
 * flags (one bit per flag index).
 */
public class DeviceConfigInfo {
    private int model;
    private int category;
    private String type;
    private String alias;
    private int configDefault;
    private int support;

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

    public void setSupport(int index, boolean supported) {
        if (supported) {
            support |= 1 << index;
        } else {
            support &= ~(1 << index);
        }
    }
}
