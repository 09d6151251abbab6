/*
 * Binds the XML reply of a firmware-version query with Simple XML along envelope, body and
 * content. Every element is optional and unknown ones are skipped, so body, content and each
 * string may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the latest firmware version known to the device.
 */
@Root(name = "envelope", strict = false)
public class DeviceUpgradeVersionResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * Because this is a primitive, a missing error element reads as 0.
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
        /**
         * All three values remain unparsed text. Version, time and timeVsu are each null when
         * their element is absent.
         */
        @Element(required = false)
        private String version;
        @Element(required = false)
        private String time;
        @Element(required = false)
        private String timeVsu;

        public String getVersion() {
            return version;
        }

        public String getTime() {
            return time;
        }

        public String getTimeVsu() {
            return timeVsu;
        }
    }
}
