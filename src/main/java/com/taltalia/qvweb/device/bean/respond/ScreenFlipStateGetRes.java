/*
 * Maps the image mirror and rotation reply with Simple XML. Mirror and rotate each wrap their
 * string in a value child. They are read through getBody, getContent, getMirror or getRotate, and
 * then getValue, and any of these may return null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the image mirror ("close", "up_down") and rotation ("r90" ...).
 */
@Root(name = "envelope", strict = false)
public class ScreenFlipStateGetRes {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is an int, so an absent error element reads as 0.
         */
        @Element(required = false)
        private int error;
        @Element(required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private Value mirror;
        @Element(required = false)
        private Value rotate;

        public Value getMirror() {
            return mirror;
        }

        public Value getRotate() {
            return rotate;
        }
    }

    /**
     * Mirror and rotate share this class: each is an element whose value child holds the device's
     * string, kept as sent and not checked against known values.
     */
    @Root(strict = false)
    public static class Value {
        @Element(required = false)
        private String value;

        public String getValue() {
            return value;
        }
    }
}
