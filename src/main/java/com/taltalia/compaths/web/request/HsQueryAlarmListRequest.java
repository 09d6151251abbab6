package com.taltalia.compaths.web.request;

import java.util.List;

/**
 * Request to the HS alarm-record server for one page of a client's alarm records.
 */
public class HsQueryAlarmListRequest {
    private HsRequestHeader h;
    private BBean b;

    public void setH(HsRequestHeader h) {
        this.h = h;
    }

    public void setB(BBean b) {
        this.b = b;
    }

    public static class BBean {
        private String client_id;
        private int client_type;
        private String custom_flag;
        private int no_login_mode;
        private int page_index;
        private int page_size;
        private String sort;
        private List<Integer> alarm_events;
        private String start_time;
        private String end_time;
        private String dev_id;

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setClient_type(int client_type) {
            this.client_type = client_type;
        }

        public void setCustom_flag(String custom_flag) {
            this.custom_flag = custom_flag;
        }

        public void setNo_login_mode(int no_login_mode) {
            this.no_login_mode = no_login_mode;
        }

        public void setPage_index(int page_index) {
            this.page_index = page_index;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setAlarm_events(List<Integer> alarm_events) {
            this.alarm_events = alarm_events;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setDev_id(String dev_id) {
            this.dev_id = dev_id;
        }
    }
}
