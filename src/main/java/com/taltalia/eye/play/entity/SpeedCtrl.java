package com.taltalia.eye.play.entity;

/**
 * One playback speed choice: its direction (1 faster, -1 slower), its factor and its label.
 */
public class SpeedCtrl {
    /** normal speed */
    public static final SpeedCtrl DEFAULT_VALUE = new SpeedCtrl(1, 1, "x1");
    private final int ctrlType;
    private final int speedTimes;
    private final String speedTimesDes;

    public SpeedCtrl(int ctrlType, int speedTimes, String speedTimesDes) {
        this.ctrlType = ctrlType;
        this.speedTimes = speedTimes;
        this.speedTimesDes = speedTimesDes;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public int getSpeedTimes() {
        return speedTimes;
    }

    public String getSpeedTimesDes() {
        return speedTimesDes;
    }
}
