/*
 * Mutable holder of a device's cloud bind state. It is filled either through setters after the
 * no-argument constructor or all at once through the four-argument one.
 */
package com.taltalia.publico.entity;

/**
 * Bind state of a device on the cloud: whether its bind limit is reached and whether it can be bound weakly.
 */
public class QvDeviceBindInfo {
    /**
     * Stored independently: it is not computed from current and limits here.
     */
    private boolean upperLimit;
    private int current;
    private int limits;
    /**
     * Boxed, so it stays null until set. Unboxing a null value into a boolean throws
     * NullPointerException, so check it before use.
     */
    private Boolean supportWeakBind;

    public boolean isUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(boolean upperLimit) {
        this.upperLimit = upperLimit;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getLimits() {
        return limits;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public Boolean getSupportWeakBind() {
        return supportWeakBind;
    }

    public void setSupportWeakBind(Boolean supportWeakBind) {
        this.supportWeakBind = supportWeakBind;
    }

    public QvDeviceBindInfo() {
    }

    public QvDeviceBindInfo(boolean upperLimit, int current, int limits, Boolean supportWeakBind) {
        this.upperLimit = upperLimit;
        this.current = current;
        this.limits = limits;
        this.supportWeakBind = supportWeakBind;
    }
}
