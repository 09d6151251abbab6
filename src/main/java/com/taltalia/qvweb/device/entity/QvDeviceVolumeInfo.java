/*
 * Holds two volume entries, talk and prompt, each a nested object with a single level. Both stay
 * null until they are set, so a reader must check them before calling getLevel.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Speaker volumes of a device: talk and prompt.
 */
public class QvDeviceVolumeInfo {
    private Info talk;
    private Info prompt;

    public Info getTalk() {
        return talk;
    }

    public void setTalk(Info talk) {
        this.talk = talk;
    }

    public Info getPrompt() {
        return prompt;
    }

    public void setPrompt(Info prompt) {
        this.prompt = prompt;
    }

    public static class Info {
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
