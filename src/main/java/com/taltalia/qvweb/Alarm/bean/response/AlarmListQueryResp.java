/*
 * Gson-shaped model of the alarm list reply: a header plus a content object that nests the page of
 * alarms one level down under record, next to maxid, unreadcnt and totoalcnt. Every field except
 * respHeader binds to the JSON key spelled exactly like the field. Keys missing from the JSON
 * leave objects and strings null and ints 0.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.google.gson.annotations.SerializedName;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import java.util.List;

/**
 * Reply of the alarm server to an alarm list query: one page of records, the highest id, and the unread and total counts.
 */
public class AlarmListQueryResp {
    /**
     * The JSON key is header; without this annotation Gson would look for respHeader and leave the
     * header null.
     */
    @SerializedName("header")
    private QvRespHeader respHeader;
    private Content content;

    public QvRespHeader getRespHeader() {
        return respHeader;
    }

    public void setRespHeader(QvRespHeader respHeader) {
        this.respHeader = respHeader;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * The alarms sit inside this wrapper object rather than directly in content, so reaching
         * them takes getRecord().getAlarmList(), and either step may be null.
         */
        private Record record;
        /**
         * Held as a String, so a caller that compares or orders ids must parse it first.
         */
        private String maxid;
        /**
         * Also text, while the total below is an int; the two counts need different handling.
         */
        private String unreadcnt;
        private int totoalcnt;

        public Record getRecord() {
            return record;
        }

        public void setRecord(Record record) {
            this.record = record;
        }

        public String getMaxid() {
            return maxid;
        }

        public void setMaxid(String maxid) {
            this.maxid = maxid;
        }

        public String getUnreadcnt() {
            return unreadcnt;
        }

        public void setUnreadcnt(String unreadcnt) {
            this.unreadcnt = unreadcnt;
        }

        public int getTotoalcnt() {
            return totoalcnt;
        }

        public void setTotoalcnt(int totoalcnt) {
            this.totoalcnt = totoalcnt;
        }
    }

    public static class Record {
        /**
         * Null when the key is absent, which is a different case from an empty list.
         */
        private List<AlarmItem> alarmList;

        public List<AlarmItem> getAlarmList() {
            return alarmList;
        }

        public void setAlarmList(List<AlarmItem> alarmList) {
            this.alarmList = alarmList;
        }
    }

    /**
     * One alarm record. Its int fields (chno, event, alarmstate, msgstate, msgsavetype, source)
     * read 0 when the key is missing, and callers cannot tell that apart from a 0 that was
     * actually sent.
     */
    public static class AlarmItem {
        /**
         * id and alarmid are separate keys, and this model does not relate them.
         */
        private String id;
        private String alarmid;
        private String devid;
        private int chno;
        private String chname;
        private int event;
        /**
         * The timestamp stays a String; this model applies no parsing and no time zone.
         */
        private String time;
        private int alarmstate;
        private String alarminfo;
        private int msgstate;
        private int msgsavetype;
        /**
         * Nested object that is null when the alarm carries no sensor block.
         */
        private Sensor sensor;
        private int source;
        private String sourceName;
        private String resUrl;
        private String subResUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(String alarmid) {
            this.alarmid = alarmid;
        }

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public int getChno() {
            return chno;
        }

        public void setChno(int chno) {
            this.chno = chno;
        }

        public String getChname() {
            return chname;
        }

        public void setChname(String chname) {
            this.chname = chname;
        }

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getAlarmstate() {
            return alarmstate;
        }

        public void setAlarmstate(int alarmstate) {
            this.alarmstate = alarmstate;
        }

        public String getAlarminfo() {
            return alarminfo;
        }

        public void setAlarminfo(String alarminfo) {
            this.alarminfo = alarminfo;
        }

        public int getMsgstate() {
            return msgstate;
        }

        public void setMsgstate(int msgstate) {
            this.msgstate = msgstate;
        }

        public int getMsgsavetype() {
            return msgsavetype;
        }

        public void setMsgsavetype(int msgsavetype) {
            this.msgsavetype = msgsavetype;
        }

        public Sensor getSensor() {
            return sensor;
        }

        public void setSensor(Sensor sensor) {
            this.sensor = sensor;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getResUrl() {
            return resUrl;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }

        public String getSubResUrl() {
            return subResUrl;
        }

        public void setSubResUrl(String subResUrl) {
            this.subResUrl = subResUrl;
        }
    }

    /**
     * Sensor block of an alarm item; channel defaults to 0 and the strings to null when absent.
     */
    public static class Sensor {
        private int channel;
        private String id;
        private String name;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
