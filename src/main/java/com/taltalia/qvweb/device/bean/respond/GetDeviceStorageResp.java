/*
 * Holds a device reply read by Simple XML along envelope → body → content → hdd → base. Base
 * carries the overall totals and a list of per-disk data entries, and body carries an error code.
 * Every disk field, including sizes and flags, is kept as raw text, so any numeric parsing is left
 * to callers. Non-strict roots let the reply carry extra elements without breaking the parse, and
 * absent elements leave null.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply ("get.hdd.base") with the disks of a recorder and their space.
 */
@Root(name = "envelope", strict = false)
public class GetDeviceStorageResp {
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
        private Hdd hdd;

        public Hdd getHdd() {
            return hdd;
        }
    }

    @Root(strict = false)
    public static class Hdd {
        @Element(required = false)
        private Base base;

        public Base getBase() {
            return base;
        }
    }

    @Root(strict = false)
    public static class Base {
        /**
         * Totals across the disks, as sent and unparsed. Each is null when its element is missing.
         */
        @Element(required = false)
        private String totalSum;
        @Element(required = false)
        private String freeSum;
        /**
         * Read from a wrapper element named dataList with one data child per disk. The field is
         * null when the wrapper is absent, rather than an empty list.
         */
        @ElementList(required = false, entry = "data")
        private List<Data> dataList;

        public String getTotalSum() {
            return totalSum;
        }

        public String getFreeSum() {
            return freeSum;
        }

        public List<Data> getDataList() {
            return dataList;
        }
    }

    /**
     * One disk entry. Exist and status are plain text as sent, so callers compare them as strings,
     * not as booleans or codes.
     */
    @Root(strict = false)
    public static class Data {
        @Element(required = false)
        private String exist;
        @Element(required = false)
        private String diskId;
        @Element(required = false)
        private String status;
        @Element(required = false)
        private String name;
        @Element(required = false)
        private String attr;
        @Element(required = false)
        private String type;
        @Element(required = false)
        private String total;
        @Element(required = false)
        private String free;
        @Element(required = false)
        private String groupId;

        public String getExist() {
            return exist;
        }

        public String getDiskId() {
            return diskId;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getAttr() {
            return attr;
        }

        public String getType() {
            return type;
        }

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
