/*
 * Wraps a QvDevicePermission built from a permission data string and answers yes/no questions
 * about individual permission keys. Each allow method asks the wrapper for one fixed key, and
 * answers false if there is no wrapper. getPermissionInfo rebuilds a comma-separated string from
 * only the four keys those methods check, and equals compares the stored data strings.
 */
package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevicePermission;

public class DevicePermissionInfo {
    public static final String ALL_PERMISSION = "0,1,2,3,4,5,9999";
    public static final String ALL = "9999";

    private QvDevicePermission qvDevicePermission;

    public DevicePermissionInfo(String data) {
        if (qvDevicePermission == null) {
            qvDevicePermission = new QvDevicePermission(data);
        } else {
            qvDevicePermission.setData(data);
        }
    }

    /**
     * Every allow method goes through here, so a missing wrapper reads as "not permitted" rather
     * than throwing.
     */
    private boolean getValue(String key) {
        return qvDevicePermission != null && qvDevicePermission.getPermission(key);
    }

    public boolean allowPreview() {
        return getValue("1");
    }

    public boolean allowUnlock() { return getValue("1001"); }

    public boolean allowPlayback() {
        return getValue("3");
    }

    public boolean allowAlarm() {
        return getValue("4");
    }

    public String getData() {
        return qvDevicePermission != null ? qvDevicePermission.getData() : null;
    }

    /**
     * Keys are emitted in the fixed order 1, 3, 4, 1001, whatever their order in the source data,
     * and a comma goes only before a key that is not first. For example, with preview and alarm
     * allowed the result is "1,4", and with nothing allowed it is "".
     */
    public String getPermissionInfo() {
        StringBuilder str = new StringBuilder();
        if (allowPreview()) {
            if (str.length() > 0) {
                str.append(",");
            }
            str.append("1");
        }
        if (allowPlayback()) {
            if (str.length() > 0) {
                str.append(",");
            }
            str.append("3");
        }
        if (allowAlarm()) {
            if (str.length() > 0) {
                str.append(",");
            }
            str.append("4");
        }
        if (allowUnlock()) {
            if (str.length() > 0) {
                str.append(",");
            }
            str.append("1001");
        }
        return str.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DevicePermissionInfo)) {
            return false;
        }

        DevicePermissionInfo that = (DevicePermissionInfo) obj;
        // A null or empty data string on the other object never counts as equal, even when this
        // object's data is also empty.
        if (TextUtils.isEmpty(that.getData())) {
            return false;
        }
        return that.getData().equals(this.getData());
    }
}
