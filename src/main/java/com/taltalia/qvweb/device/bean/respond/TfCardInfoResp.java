/*
 * Maps the SD card reply with Simple XML. Content holds the formatting flag, the summed total and
 * free space, and a list of entries, one per card, each with its id, presence, status and space.
 * Every element is optional and unknown ones are skipped, so objects may be null and numbers fall
 * back to 0.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the SD cards, their state and space; formatting is "true" while one formats.
 */
@Root(name = "envelope", strict = false)
public class TfCardInfoResp {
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
         * This is a string, not a boolean, so a missing element gives null rather than false.
         */
        @Element(required = false)
        private String formatting;
        @Element(required = false)
        private DataList dataList;
        /**
         * Both sums are long, so values beyond the int range still parse. Each is 0 when absent,
         * and that cannot be told apart from a real 0.
         */
        @Element(required = false)
        private long totalSum;
        @Element(required = false)
        private long freeSum;

        public String getFormatting() {
            return formatting;
        }

        public DataList getDataList() {
            return dataList;
        }

        public long getTotalSum() {
            return totalSum;
        }

        public long getFreeSum() {
            return freeSum;
        }
    }

    @Root(strict = false)
    public static class DataList {
        /**
         * Content's dataList field holds this class, and this non-inline list adds its own
         * dataList wrapper. So the data entries sit at content/dataList/dataList/data.
         */
        @ElementList(required = false, entry = "data")
        private List<Data> dataList;

        public List<Data> getDataList() {
            return dataList;
        }
    }

    @Root(strict = false)
    public static class Data {
        /**
         * Exist and status stay raw strings as sent, and diskId is 0 when absent.
         */
        @Element(required = false)
        private String exist;
        @Element(required = false)
        private int diskId;
        @Element(required = false)
        private String status;
        @Element(required = false)
        private long total;
        @Element(required = false)
        private long free;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskId;
        }

        public String getStatus() {
            return status;
        }

        public long getTotal() {
            return total;
        }

        public long getFree() {
            return free;
        }
    }
}
