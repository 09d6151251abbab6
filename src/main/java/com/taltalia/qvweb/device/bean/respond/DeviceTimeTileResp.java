/*
 * Binds the XML reply of a time-title query into beans with Simple XML, along envelope, body,
 * content, datasList, datas and data. Each data entry holds a stream type, a title position, a
 * title size and a video size as ints. Every element is optional and unknown elements are ignored,
 * so each step of the path may be null and a missing number reads as 0.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the position and size of the time title of each stream.
 */
@Root(name = "envelope", strict = false)
public class DeviceTimeTileResp {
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
         * This is a nested element named datasList that in turn wraps the list, so both levels
         * must be present before any data entry can be reached.
         */
        @Element(required = false)
        private DataList datasList;

        public DataList getDatasList() {
            return datasList;
        }
    }

    @Root(strict = false)
    public static class DataList {
        /**
         * A non-inline list expects a datas wrapper with one data element per entry, and stays
         * null if that wrapper is absent.
         */
        @ElementList(required = false, entry = "data")
        private List<Data> datas;

        public List<Data> getDatas() {
            return datas;
        }
    }

    @Root(strict = false)
    public static class Data {
        /**
         * These are primitive ints, so an absent coordinate or size becomes 0, and a 0 cannot be
         * told apart from a missing value.
         */
        @Element(required = false)
        private int locationX;
        @Element(required = false)
        private int locationY;
        @Element(required = false)
        private int streamType;
        @Element(required = false)
        private int titleHeight;
        @Element(required = false)
        private int titleWidth;
        @Element(required = false)
        private int videoHeight;
        @Element(required = false)
        private int videoWidth;

        public int getLocationX() {
            return locationX;
        }

        public int getLocationY() {
            return locationY;
        }

        public int getStreamType() {
            return streamType;
        }

        public int getTitleHeight() {
            return titleHeight;
        }

        public int getTitleWidth() {
            return titleWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getVideoWidth() {
            return videoWidth;
        }
    }
}
