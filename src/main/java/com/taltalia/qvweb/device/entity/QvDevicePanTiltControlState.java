/*
 * Plain mutable holder for a pan/tilt position and the bounds of each axis, filled field by field
 * through setters; every value is 0 until it is set. Nothing here checks that a position lies
 * between its minimum and maximum, or that a minimum is below its maximum, so callers must keep
 * those values in range.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Pan/tilt position of a device and the range of each axis.
 */
public class QvDevicePanTiltControlState {
    private int positionX;
    private int positionY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }
}
