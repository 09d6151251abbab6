/*
 * Holds two optional alarm parts for one channel id: Videolost carries only a switch, while
 * Videoshelter carries a switch and a sensitivity. Both start null and are set independently, so a
 * reader must test each for null before use.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Video loss and video shelter alarms of one channel; either part may be absent.
 */
public class QvAlarmVideoLostInfo {
    private int id;
    /**
     * Stays null unless setVideolost is called; a null here means the part is absent, not that it
     * is disabled.
     */
    private Videolost videolost;
    private Videoshelter videoshelter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Videolost getVideolost() {
        return videolost;
    }

    public void setVideolost(Videolost videolost) {
        this.videolost = videolost;
    }

    public Videoshelter getVideoshelter() {
        return videoshelter;
    }

    public void setVideoshelter(Videoshelter videoshelter) {
        this.videoshelter = videoshelter;
    }

    public static class Videolost {
        private boolean enabled;

        public Videolost() {
        }

        public Videolost(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Sensitivity is 0 after the empty constructor and is stored as given by the other constructor
     * or the setter, with no range check.
     */
    public static class Videoshelter {
        private boolean enabled;
        private int sensitivity;

        public Videoshelter() {
        }

        public Videoshelter(boolean enabled, int sensitivity) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(int sensitivity) {
            this.sensitivity = sensitivity;
        }
    }
}
