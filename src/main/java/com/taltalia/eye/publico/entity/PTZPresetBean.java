/*
 * Immutable record of one preset whose four fields are set once by the constructor. deviceId has
 * no getter, so only presetName, presetId and photoPath can be read back.
 */
package com.taltalia.eye.publico.entity;

/**
 * A PTZ preset of a device, with the path of its snapshot image.
 */
public class PTZPresetBean {
    private final String deviceId;
    private final String presetName;
    private final String presetId;
    private final String photoPath;

    public PTZPresetBean(String deviceId, String presetName, String presetId, String photoPath) {
        this.deviceId = deviceId;
        this.presetName = presetName;
        this.presetId = presetId;
        this.photoPath = photoPath;
    }

    public String getPresetName() {
        return presetName;
    }

    public String getPresetId() {
        return presetId;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
