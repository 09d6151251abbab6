/*
 * Binds the XML reply of a motion-detection query for one channel with Simple XML, along envelope,
 * body, content, channel and motiondetection, and converts it into a QvAlarmMotionDetectionVInfo.
 * Here content holds a single channel rather than a list. Every element is optional and unknown
 * ones are ignored, so the conversion depends on the reply having body, content and channel.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the motion detection alarm of a recorder channel.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmMotionDetectionVResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Walks body, content and channel without null checks, so a reply lacking any of them throws
     * NullPointerException. With no motiondetection element, it passes the channel id, false and
     * 0. Otherwise it passes the parsed values, so enabled true with sensitivity 5 gives (id,
     * true, 5).
     */
    public QvAlarmMotionDetectionVInfo convertToQvAlarmMotionDetectionVInfo() {
        Channel channel = body.getContent().getChannel();
        Motiondetection md = channel.getMotiondetection();
        return md == null ? new QvAlarmMotionDetectionVInfo(channel.getId(), false, 0)
                : new QvAlarmMotionDetectionVInfo(channel.getId(), md.isEnabled(), md.getSensitivity());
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
        @Element(required = false)
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        @Element(required = false)
        private int id;
        @Element(required = false)
        private Motiondetection motiondetection;

        public int getId() {
            return id;
        }

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }
    }

    @Root(strict = false)
    public static class Motiondetection {
        /**
         * These are primitives, so inside a present motiondetection element a missing enabled
         * reads false and a missing sensitivity reads 0. That matches the fallback used when the
         * whole element is absent.
         */
        @Element(required = false)
        private boolean enabled;
        @Element(required = false)
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }
}
