/*
 * Serves as a base of empty callbacks: a menu or play screen subclasses it and overrides only the
 * calls it handles, so a caller can invoke any of them without checks. The calls carry plain
 * flags, ints, a QvAlarmOut or a SpeedCtrl, and nothing is stored here.
 */
package com.taltalia.eye.play.listener.impl;

import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

/**
 * The operations of a play menu (bottom or vertical) and the states the play screen pushes back
 * to it. Every method does nothing unless overridden.
 */
public class SimpleOperationListener {
    public void operateWhichCheck(int which) {
    }

    public void operateStreamType(int type) {
    }

    public void onStreamTypeChangeAble(boolean isEnable) {
    }

    public void enableSmartLight(boolean state) {
    }

    public void enableAlarmOut(boolean state) {
    }

    public void operateSound(boolean isPlaying) {
    }

    public void operateMic(boolean isPlaying) {
    }

    public void operateRecord(boolean isPlaying) {
    }

    public void operateLight(int msg) {
    }

    public void operateSetAlarmOutMode(QvAlarmOut msg) {
    }

    public void operateCloseOrPlay(boolean isClosePress) {
    }

    public void operateCorridorMode(boolean isTileMode) {
    }

    public void operateCloudMode(boolean isCloudMode) {
    }

    public void operatePauseOrResume(boolean isPause) {
    }

    /**
     * These two pass only whether a speed control may be used, unlike operateForwardSpeed and
     * operateRewindSpeed, which carry the chosen SpeedCtrl.
     */
    public void enableForwardSpeed(boolean enable) {
    }

    public void enableRewindSpeed(boolean enable) {
    }

    public void operateForwardSpeed(SpeedCtrl speedCtrl) {
    }

    public void operateRewindSpeed(SpeedCtrl speedCtrl) {
    }
}
