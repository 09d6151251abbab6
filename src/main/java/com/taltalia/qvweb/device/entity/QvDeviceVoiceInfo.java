package com.taltalia.qvweb.device.entity;

/**
 * The voice files kept on a device.
 */
public class QvDeviceVoiceInfo {

    /**
     * One voice file: its number on the device and its name.
     */
    public static class File {
        private int id;
        private String name;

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
    }
}
