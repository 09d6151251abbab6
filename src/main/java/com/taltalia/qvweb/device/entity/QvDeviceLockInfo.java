package com.taltalia.qvweb.device.entity;

/**
 * A lock attached to a device and how long it stays open.
 */
public class QvDeviceLockInfo {
    private int id;
    private String name;
    private Time time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /**
     * The open time in seconds.
     */
    public static class Time {
        private double current;

        public double getCurrent() {
            return current;
        }

        public void setCurrent(double current) {
            this.current = current;
        }
    }
}
