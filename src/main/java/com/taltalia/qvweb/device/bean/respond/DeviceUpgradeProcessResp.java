/*
 * Binds the XML reply of an upgrade-progress query along envelope, body and content with Simple
 * XML, where every element is optional and unknown ones are ignored. A caller reads error first,
 * then process.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the firmware upgrade progress in percent.
 */
@Root(name = "envelope", strict = false)
public class DeviceUpgradeProcessResp {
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
         * Because this is a primitive, a missing process element yields 0, which looks the same as
         * a reported 0.
         */
        @Element(required = false)
        private int process;

        public int getProcess() {
            return process;
        }
    }
}
