/*
 * Holds a device reply read by Simple XML along envelope → body → content, with an error code in
 * body. Content carries two counts and a list of lightInfo entries. The counts are read separately
 * from the list, so nothing here checks that lightNum matches the list size.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the rooms and lights of a smart light device.
 */
@Root(name = "envelope", strict = false)
public class GetSmartLightInfoResp {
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
        private int room;
        @Element(required = false)
        private int lightNum;
        /**
         * Read from a wrapper element named list with lightInfo children. The field is null when
         * the wrapper is missing.
         */
        @ElementList(required = false, entry = "lightInfo")
        private List<LightInfo> list;

        public int getRoom() {
            return room;
        }

        public int getLightNum() {
            return lightNum;
        }

        public List<LightInfo> getList() {
            return list;
        }
    }

    @Root(strict = false)
    public static class LightInfo {
        @Element(required = false)
        private String name;
        /**
         * State and num are plain ints, so missing elements read as 0.
         */
        @Element(required = false)
        private int state;
        @Element(required = false)
        private int num;

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public int getNum() {
            return num;
        }
    }
}
