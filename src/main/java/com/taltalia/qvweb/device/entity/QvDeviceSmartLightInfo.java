/*
 * Holds a smart light device's room value, light count and per-light entries. They are set once
 * through the full constructor and read through getters only, since neither class has setters. The
 * no-argument constructors leave the numbers at 0 and the list and name null. The count is stored
 * apart from the list, and nothing here keeps the two equal.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Rooms and lights of a smart light device.
 */
public class QvDeviceSmartLightInfo {
    private int room;
    private int lightNum;
    private List<LightInfo> lightList;

    public QvDeviceSmartLightInfo() {
    }

    public QvDeviceSmartLightInfo(int room, int lightNum, List<LightInfo> lightList) {
        this.room = room;
        this.lightNum = lightNum;
        this.lightList = lightList;
    }

    public int getRoom() {
        return room;
    }

    public int getLightNum() {
        return lightNum;
    }

    public List<LightInfo> getLightList() {
        return lightList;
    }

    public static class LightInfo {
        private String name;
        private int state;
        private int num;

        public LightInfo() {
        }

        public LightInfo(String name, int state, int num) {
            this.name = name;
            this.state = state;
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public int getNum() {
            return num;
        }
    }
}
