package com.taltalia.publico.entity;

/**
 * Ability flags of one channel as the device reports them: one character per ability, '1' when
 * supported (index 0 main stream, 1 sub stream, 2 third stream).
 */
public class QvChannelAbility {
    private final String stringData;

    public QvChannelAbility(String stringData) {
        this.stringData = stringData;
    }

    public String getStringData() {
        return stringData;
    }

    public boolean getSupportStatus(int index) {
        return stringData != null && index >= 0 && index < stringData.length() && stringData.charAt(index) == '1';
    }
}
