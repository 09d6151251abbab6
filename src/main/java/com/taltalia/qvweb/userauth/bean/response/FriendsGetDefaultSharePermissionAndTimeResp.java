/*
 * Reads the default-share-config reply with Simple XML: the inherited header plus an optional
 * content element that carries one device's id and default share settings. Because every class is
 * non-strict and every element optional, unknown elements are skipped and absent ones leave their
 * field null, so a reply holding only a header still parses.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to get-device-share-config: the default powers and share times of a device.
 */
@Root(strict = false)
public class FriendsGetDefaultSharePermissionAndTimeResp extends UserAuthComResp {
    /**
     * Left null when the reply has no content element, so callers must check it before reading any
     * device field.
     */
    @Element(name = "content", required = false)
    private FriendsRespContent content;

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }

    /**
     * All four fields hold the raw element text; nothing here parses or checks the powers,
     * weekdays or periods strings, and each is null when its element is absent.
     */
    @Root(strict = false)
    public static class FriendsRespContent {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }
}
