/*
 * Maps an XML envelope reply onto nested holders, using Simple XML, along envelope → body →
 * content → channel → videolost. It then flattens the channel id and the enabled flag into a
 * QvAlarmVideoLostVInfo. The roots are non-strict, so unknown elements are skipped. Every element
 * is optional, so a missing int reads as 0 and a missing boolean as false.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply ("get.alarm.videolost") with the video loss alarm of a recorder channel.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmVideoLostVResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Expects body, content and channel to be present, because it dereferences each of them with
     * no check. A missing videolost element counts as disabled, so no element and enabled=false
     * both give false.
     */
    public QvAlarmVideoLostVInfo convertToQvAlarmVideoLostVInfo() {
        Channel channel = body.getContent().getChannel();
        return new QvAlarmVideoLostVInfo(channel.getId(), channel.getVideolost() != null && channel.getVideolost().isEnabled());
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
        private Videolost videolost;

        public int getId() {
            return id;
        }

        public Videolost getVideolost() {
            return videolost;
        }
    }

    @Root(strict = false)
    public static class Videolost {
        @Element(required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
