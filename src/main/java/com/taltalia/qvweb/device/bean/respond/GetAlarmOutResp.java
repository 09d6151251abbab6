/*
 * Binds the XML reply of an alarm-output query with Simple XML along envelope, body, content,
 * alarmOutList and alarmOut. Each output carries a name and a type as text. All elements are
 * optional and unknown ones are ignored, so each level may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply listing the alarm outputs (get.alarm.alarmout).
 */
@Root(name = "envelope", strict = false)
public class GetAlarmOutResp {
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
         * The wrapper name is set explicitly to alarmOutList, with alarmOut entries. A reply
         * without that wrapper leaves the list null rather than empty.
         */
        @ElementList(required = false, name = "alarmOutList", entry = "alarmOut")
        private List<AlarmOut> alarmOutList;

        public List<AlarmOut> getAlarmOutList() {
            return alarmOutList;
        }
    }

    @Root(strict = false)
    public static class AlarmOut {
        /**
         * Both fields stay raw strings and are null when absent.
         */
        @Element(required = false)
        private String name;
        @Element(required = false)
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
