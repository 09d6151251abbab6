package com.taltalia.qvnet.device.entity;

/**
 * One alarm output of a device channel: its name and mode ("schedule", "manual" or "stop").
 */
public class QvAlarmOut {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
