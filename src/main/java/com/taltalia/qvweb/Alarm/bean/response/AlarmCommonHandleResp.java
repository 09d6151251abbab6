package com.taltalia.qvweb.Alarm.bean.response;

import com.google.gson.annotations.SerializedName;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

/**
 * Reply of the alarm server to a command; the settings query fills ifpush and detail (the bitmask of pushed events).
 */
public class AlarmCommonHandleResp {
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
        private int ifpush;
        private Long detail;

        public int getIfpush() {
            return ifpush;
        }

        public void setIfpush(int ifpush) {
            this.ifpush = ifpush;
        }

        public Long getDetail() {
            return detail;
        }

        public void setDetail(Long detail) {
            this.detail = detail;
        }
    }
}
