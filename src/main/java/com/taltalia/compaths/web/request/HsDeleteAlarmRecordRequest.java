/*
 * Body that HsApi.deleteAlarmRecord posts: h is the header naming the message kind, and b holds
 * the client identity and the alarm ids to delete.
 */
package com.taltalia.compaths.web.request;

import java.util.List;

/**
 * Request to the HS alarm-record server that deletes alarm records of a client.
 */
public class HsDeleteAlarmRecordRequest {
    private HsRequestHeader h;
    private BBean b;

    public void setH(HsRequestHeader h) {
        this.h = h;
    }

    public void setB(BBean b) {
        this.b = b;
    }

    /**
     * Only setters exist: the object is filled before it is sent and is never read back here.
     */
    public static class BBean {
        private String client_id;
        private int client_type;
        private String custom_flag;
        private int no_login_mode;
        private List<String> alarm_ids;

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

        /**
         * The ids of the records to delete; the client fields say whose records they are.
         */
        public void setAlarm_ids(List<String> alarm_ids) {
            this.alarm_ids = alarm_ids;
        }
    }
}
