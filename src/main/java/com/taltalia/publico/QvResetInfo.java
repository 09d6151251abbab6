package com.taltalia.publico;

/**
 * Reset code a device returns after its Wi-Fi is set, used for a weak bind.
 */
public class QvResetInfo {
    private String code;

    public QvResetInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
