/*
 * Packs a pan-tilt-zoom command into the three-byte form returned by toByteArray: command, then
 * step, then preset index. The constants give the command values. Step and preset default to 0, so
 * the two-argument constructor fits movement commands and the three-argument one fits preset
 * commands.
 */
package com.taltalia.eye.sdk.qv.entity;

public class QvPtzCtrl {
    public static final byte PTZ_CMD_UP = 0;
    public static final byte PTZ_CMD_DOWN = 1;
    public static final byte PTZ_CMD_LEFT = 2;
    public static final byte PTZ_CMD_RIGHT = 3;
    public static final byte PTZ_CMD_STOP = 4;
    public static final byte PTZ_CMD_LEFT_UP = 5;
    public static final byte PTZ_CMD_LEFT_DOWN = 6;
    public static final byte PTZ_CMD_RIGHT_UP = 7;
    public static final byte PTZ_CMD_RIGHT_DOWN = 8;

    public static final byte PTZ_CMD_SET_PRESET = 9;
    public static final byte PTZ_CMD_DELETE_PRESET = 10;
    public static final byte PTZ_CMD_GOTO_PRESET = 11;

    public static final byte PTZ_CMD_ZOOM_IN = 12;
    public static final byte PTZ_CMD_ZOOM_OUT = 13;
    public static final byte PTZ_CMD_FOCUS_NEAR = 14;
    public static final byte PTZ_CMD_FOCUS_FAR = 15;
    public static final byte PTZ_CMD_IRIS_OPEN = 16;
    public static final byte PTZ_CMD_IRIS_CLOSE = 17;

    private static final int BYTE_ARRAY_LENGTH_TOTAL = 3;

    private byte ptzCmd;
    private byte ptzStep = 0;//速度
    private byte presetPos = 0;//预置点索引

    public QvPtzCtrl(byte ptzCmd, byte ptzStep) {
        this.ptzCmd = ptzCmd;
        this.ptzStep = ptzStep;
    }

    public QvPtzCtrl(byte ptzCmd, byte ptzStep, byte presetPos) {
        this.ptzCmd = ptzCmd;
        this.ptzStep = ptzStep;
        this.presetPos = presetPos;
    }

    /**
     * The order is fixed: index 0 is the command, 1 the step, 2 the preset; for example, new
     * QvPtzCtrl(PTZ_CMD_GOTO_PRESET, (byte) 0, (byte) 3) yields {11, 0, 3}.
     */
    public byte[] toByteArray() {
        return new byte[]{this.ptzCmd, this.ptzStep, this.presetPos};
    }
}
