/*
 * Keeps the granted power keys as one comma-separated string and reparses it on each query or
 * change, so data stays the only state.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Powers granted on a shared device, kept as comma-separated power keys ("0,1,3,4,9999").
 */
public class QvDevicePermission {
    private String data;

    public QvDevicePermission(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getPermission(String key) {
        return keys().contains(key);
    }

    public void setPermission(String key, boolean granted) {
        Set<String> keys = keys();
        if (granted) {
            keys.add(key);
        } else {
            keys.remove(key);
        }
        // Rewrites data in normalized form, for example "0, 1,,3" with 9999 granted becomes
        // "0,1,3,9999". Revoking the last key leaves an empty string.
        data = TextUtils.join(",", keys);
    }

    public String getPermissionInfo() {
        return data;
    }

    /**
     * Splits on commas, trims each key and drops blank ones. The LinkedHashSet keeps first-seen
     * order and removes duplicates, so "0, 1,,1" gives 0 and 1.
     */
    private Set<String> keys() {
        Set<String> keys = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(data)) {
            for (String key : data.split(",")) {
                if (!key.trim().isEmpty()) {
                    keys.add(key.trim());
                }
            }
        }
        return keys;
    }
}
