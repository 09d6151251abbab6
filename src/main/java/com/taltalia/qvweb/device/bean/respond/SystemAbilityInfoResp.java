/*
 * Maps the ability reply with Simple XML and turns it into a QvDeviceAbilityInfo. It does this by
 * passing on the alarmEvents string found at body, content, system, ability.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the device's abilities; its answer also tells which CGI type the device speaks.
 */
@Root(name = "envelope", strict = false)
public class SystemAbilityInfoResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Walks body, content, system and ability without null checks, so a reply missing any of them
     * throws NullPointerException. If only the alarmEvents element is missing, null is passed to
     * the constructor.
     */
    public QvDeviceAbilityInfo convertToQvDeviceAbilityInfo() {
        return new QvDeviceAbilityInfo(body.getContent().getSystem().getAbility().getAlarmEvents());
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is an int, so it reads as 0 when absent.
         */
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
        private System system;

        public System getSystem() {
            return system;
        }
    }

    /**
     * This nested System shadows java.lang.System inside the class, so code here must write
     * java.lang.System to reach the platform class.
     */
    @Root(strict = false)
    public static class System {
        @Element(required = false)
        private Ability ability;

        public Ability getAbility() {
            return ability;
        }
    }

    @Root(strict = false)
    public static class Ability {
        @Element(required = false)
        private String alarmEvents;

        public String getAlarmEvents() {
            return alarmEvents;
        }
    }
}
