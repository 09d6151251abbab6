package com.taltalia.compaths.web.respond;

import java.util.List;

/**
 * Reply of the HS alarm-record server with one page of alarm records.
 */
public class HsQueryAlarmListResp {
    private HsCommonResp.HBean h;
    private BBean b;

    public HsCommonResp.HBean getH() {
        return h;
    }

    public BBean getB() {
        return b;
    }

    public static class BBean {
        private List<AlarmsBean> alarms;

        public List<AlarmsBean> getAlarms() {
            return alarms;
        }

        public static class AlarmsBean {
            private String alarm_id;
            private String alarm_time;
            private int alarm_event;
            private String alarm_info;
            private String dev_id;

            public String getAlarm_id() {
                return alarm_id;
            }

            public String getAlarm_time() {
                return alarm_time;
            }

            public int getAlarm_event() {
                return alarm_event;
            }

            public String getAlarm_info() {
                return alarm_info;
            }

            public String getDev_id() {
                return dev_id;
            }
        }
    }
}
