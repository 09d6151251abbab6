package com.taltalia.publico.entity;

import com.taltalia.publico.QvResetInfo;

/**
 * Result of setting a device Wi-Fi: the reset code the device returns.
 */
public class QvSetWifiRetInfo {
    private int code;
    private QvResetInfo resetCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public QvResetInfo getResetCode() {
        return resetCode;
    }

    public void setResetCode(QvResetInfo resetCode) {
        this.resetCode = resetCode;
    }
}
