package com.taltalia.eye.device.manage.entity;

/**
 * One row of a device's operation menu: the action id (1 share, 2 remote configuration, 3 info,
 * 4 delete), its icon and its label.
 */
public class DeviceOperationItem {
    private final int id;
    private final int resId;
    private final int strId;

    public DeviceOperationItem(int id, int resId, int strId) {
        this.id = id;
        this.resId = resId;
        this.strId = strId;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public int getStrId() {
        return strId;
    }
}
