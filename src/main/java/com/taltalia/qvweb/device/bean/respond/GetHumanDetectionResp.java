/*
 * Holds a device reply read by Simple XML along envelope → body → content → humandetection, with
 * an error code in body. Callers reach the switch through the getter chain.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the human detection switch.
 */
@Root(name = "envelope", strict = false)
public class GetHumanDetectionResp {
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
        /**
         * Null when the reply omits humandetection, so reading the switch needs a null check
         * first.
         */
        @Element(required = false)
        private Humandetection humandetection;

        public Humandetection getHumandetection() {
            return humandetection;
        }
    }

    @Root(strict = false)
    public static class Humandetection {
        /**
         * A primitive boolean, so an absent enabled element and an explicit false both read as
         * false.
         */
        @Element(required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
