/*
 * Holds a device reply read by Simple XML along envelope → body → content → position, with an
 * error code in body. Position holds one axis holder each for X and Y, and both share the Axis
 * type, which pairs an integer value with its range text.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the pan/tilt position; each range is "min,max".
 */
@Root(name = "envelope", strict = false)
public class GetPTZStateResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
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
        private Position position;

        public Position getPosition() {
            return position;
        }
    }

    @Root(strict = false)
    public static class Position {
        @Element(required = false)
        private Axis positionX;
        @Element(required = false)
        private Axis positionY;

        public Axis getPositionX() {
            return positionX;
        }

        public Axis getPositionY() {
            return positionY;
        }
    }

    @Root(strict = false)
    public static class Axis {
        /**
         * A missing value element reads as 0, which looks the same as a real position of 0.
         */
        @Element(required = false)
        private int value;
        /**
         * Kept as unparsed text, and splitting it into bounds is left to callers.
         */
        @Element(required = false)
        private String range;

        public int getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }
}
