package com.taltalia.publico.entity;

import com.taltalia.publico.utils.LogUtil;

/**
 * Ability flags of a device, read from its transparent ability text: one character per ability,
 * '1' when the device supports it.
 */
public class QvDeviceAbility {
    /** Ability index of the sub-device (attachment) information. */
    private static final int ABILITY_ATTACHMENT_INFO = 60;

    private final String uid;
    private final String abilityInfo;

    public QvDeviceAbility(String uid, String abilityInfo) {
        this.uid = uid;
        this.abilityInfo = abilityInfo;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public boolean getSupportStatus(int index) {
        return abilityInfo != null && index >= 0 && index < abilityInfo.length() && abilityInfo.charAt(index) == '1';
    }

    public boolean isSupportAttachmentInfo() {
        return getSupportStatus(ABILITY_ATTACHMENT_INFO);
    }

    public void showInfo() {
        LogUtil.i("device " + uid + " ability: " + abilityInfo);
    }
}
