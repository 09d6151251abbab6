/*
 * Binds the XML reply of a device information query through envelope, body, content and info with
 * Simple XML. Every element is optional and unknown ones are skipped. A caller checks error, then
 * walks getBody, getContent and getInfo, and any of these may return null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the device's model, firmware version and MAC.
 */
@Root(name = "envelope", strict = false)
public class DeviceInfoResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * Because this is a primitive, a reply without an error element reads as 0, the same as an
         * explicit 0.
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
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    @Root(strict = false)
    public static class Info {
        /**
         * All four info fields stay as raw text. A missing one is null, and no format is checked
         * here.
         */
        @Element(required = false)
        private String mac;
        @Element(required = false)
        private String version;
        @Element(required = false)
        private String releaseDate;
        @Element(required = false)
        private String model;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }
    }
}
