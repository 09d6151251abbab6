/*
 * Keeps a device's comma separated alarm event list as text and turns it into QvAlarmEvent objects
 * on request.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Abilities a device reports; alarmEvents lists the alarm event types it supports ("1,2,6").
 */
public class QvDeviceAbilityInfo {
    private String alarmEvents;

    public QvDeviceAbilityInfo() {
    }

    public QvDeviceAbilityInfo(String alarmEvents) {
        this.alarmEvents = alarmEvents;
    }

    public String getAlarmEvents() {
        return alarmEvents;
    }

    public void setAlarmEvents(String alarmEvents) {
        this.alarmEvents = alarmEvents;
    }

    /**
     * Splits on commas, trims each part, skips empty ones and builds one event per number with
     * true, so "1, 2,,6" gives events 1, 2 and 6. Null text gives an empty list, each call returns
     * a fresh list, and a non-numeric part throws NumberFormatException.
     */
    public List<QvAlarmEvent> parseToQvAlarmEventList() {
        List<QvAlarmEvent> list = new ArrayList<>();
        if (alarmEvents == null) {
            return list;
        }
        for (String type : alarmEvents.split(",")) {
            if (!type.trim().isEmpty()) {
                list.add(new QvAlarmEvent(Integer.parseInt(type.trim()), true));
            }
        }
        return list;
    }
}
