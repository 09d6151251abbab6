/*
 * Holds a device reply read by Simple XML along envelope → body → content, where content wraps a
 * list of sub-device entries and body also carries an error code. Unknown elements are skipped,
 * and missing ones leave Java defaults.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply (XML form) listing the sub-devices attached to a device.
 */
@Root(name = "envelope", strict = false)
public class GetDeviceAttachmentResp {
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
         * Read from a wrapper element named subDevices whose children are subDevice elements. The
         * field is null, not an empty list, when the wrapper is absent.
         */
        @ElementList(required = false, entry = "subDevice")
        private List<SubDevice> subDevices;

        public List<SubDevice> getSubDevices() {
            return subDevices;
        }
    }

    @Root(strict = false)
    public static class SubDevice {
        @Element(required = false)
        private String code;
        @Element(required = false)
        private String name;
        /**
         * A missing type element reads as 0.
         */
        @Element(required = false)
        private int type;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
