package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

/**
 * Content of the request that marks alarm records (read state or other record state); cloudType tells a compat platform's records from the alarm server's.
 */
public class AlarmSetRecordStateReqContent {
    private int state;
    private List<Record> records;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    public static class Record {
        private String id;
        private int cloudType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCloudType() {
            return cloudType;
        }

        public void setCloudType(int cloudType) {
            this.cloudType = cloudType;
        }
    }
}
