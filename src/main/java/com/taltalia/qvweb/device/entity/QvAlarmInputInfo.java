/*
 * Holds one alarm input keyed by id and channel number, with its switch, contact type and name
 * grouped in a nested Alarmin that stays null until setAlarmin is called.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Alarm input of one channel: switch, type ("open"/"close" contact) and name.
 */
public class QvAlarmInputInfo {
    private int id;
    private int channelNo;
    /**
     * Null on a new instance, so check it for null before calling its getters.
     */
    private Alarmin alarmin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public Alarmin getAlarmin() {
        return alarmin;
    }

    public void setAlarmin(Alarmin alarmin) {
        this.alarmin = alarmin;
    }

    /**
     * Plain mutable holder; type takes any string, with no check against the open and close
     * values.
     */
    public static class Alarmin {
        private boolean enabled;
        private String type;
        private String name;

        public Alarmin() {
        }

        public Alarmin(boolean enabled, String type, String name) {
            this.enabled = enabled;
            this.type = type;
            this.name = name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Both isEnabled and getEnabled read the one enabled field, so they always agree.
         */
        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
