/*
 * Holds two flags, both given to the constructor and each changeable later through its setter, so
 * callers can update one instance in place.
 */
package com.taltalia.eye.play.entity;

/**
 * Which optional items of the preview menu the selected channel's device supports.
 */
public class PreviewMenuEnable {
    private boolean smartLightEnable;
    private boolean alarmOutEnable;

    public PreviewMenuEnable(boolean smartLightEnable, boolean alarmOutEnable) {
        this.smartLightEnable = smartLightEnable;
        this.alarmOutEnable = alarmOutEnable;
    }

    public boolean isSmartLightEnable() {
        return smartLightEnable;
    }

    /**
     * Only changes what later calls to isSmartLightEnable return; nothing else is notified.
     */
    public void setSmartLightEnable(boolean smartLightEnable) {
        this.smartLightEnable = smartLightEnable;
    }

    public boolean isAlarmOutEnable() {
        return alarmOutEnable;
    }

    public void setAlarmOutEnable(boolean alarmOutEnable) {
        this.alarmOutEnable = alarmOutEnable;
    }
}
