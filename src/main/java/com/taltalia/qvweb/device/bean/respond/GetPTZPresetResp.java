/*
 * Holds a device reply read by Simple XML along envelope → body → content → presetList → preset
 * entries, with an error code in body. Preset ids are text, so any numeric use needs parsing by
 * the caller.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply listing the PTZ presets.
 */
@Root(name = "envelope", strict = false)
public class GetPTZPresetResp {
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
         * Null when the reply has no presetList element.
         */
        @Element(required = false)
        private Presetlist presetList;

        public Presetlist getPresetList() {
            return presetList;
        }
    }

    @Root(strict = false)
    public static class Presetlist {
        /**
         * Read from a wrapper element named presetsList, inside presetList, holding preset
         * children. The field is null when that wrapper is missing.
         */
        @ElementList(required = false, entry = "preset")
        private List<Preset> presetsList;

        public List<Preset> getPresetsList() {
            return presetsList;
        }
    }

    @Root(strict = false)
    public static class Preset {
        /**
         * Both id and name stay null when their elements are absent.
         */
        @Element(required = false)
        private String id;
        @Element(required = false)
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
