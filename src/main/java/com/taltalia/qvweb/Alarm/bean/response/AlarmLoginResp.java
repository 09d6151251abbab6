/*
 * Gson-shaped login reply of the alarm server. It holds a header and a content object with the
 * session length and an optional hs block, which describes another server by address, port, type
 * and free-form strings. Objects missing from the JSON stay null and ints stay 0.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.google.gson.annotations.SerializedName;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

/**
 * Reply of the alarm server to a login; hs carries the alarm server of a compat platform when there is one.
 */
public class AlarmLoginResp {
    /**
     * The header key matches the field name here, unlike the list reply, which needs an annotation
     * to rename it.
     */
    private QvRespHeader header;
    private Content content;

    public QvRespHeader getHeader() {
        return header;
    }

    public void setHeader(QvRespHeader header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /** seconds the alarm session lasts */
        private int maxAge;
        /**
         * Null when the reply has no hs object, so callers must check it before reading the other
         * server's details.
         */
        private Hs hs;

        public int getMaxAge() {
            return maxAge;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public Hs getHs() {
            return hs;
        }

        public void setHs(Hs hs) {
            this.hs = hs;
        }
    }

    /**
     * Binds by field name; servicePort and type read 0 when absent, and serviceIp is plain text,
     * not a resolved address.
     */
    public static class Hs {
        private String record;
        private String serviceIp;
        private String custom;
        private int type;
        private int servicePort;

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getServiceIp() {
            return serviceIp;
        }

        public void setServiceIp(String serviceIp) {
            this.serviceIp = serviceIp;
        }

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getServicePort() {
            return servicePort;
        }

        public void setServicePort(int servicePort) {
            this.servicePort = servicePort;
        }
    }
}
