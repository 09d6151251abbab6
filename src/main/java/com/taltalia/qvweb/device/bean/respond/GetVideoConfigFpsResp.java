/*
 * Reads the bit-rate list reply with Simple XML. Body and content are both optional, so callers
 * walk getBody, getContent and getBitratelist and check each step for null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the bit rates ("a,b,c") allowed for a stream's resolution and frame rate.
 */
@Root(name = "envelope", strict = false)
public class GetVideoConfigFpsResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is a boxed Integer, so an absent error element stays null rather than reading as 0.
         */
        @Element(required = false)
        private Integer error;
        @Element(required = false)
        private Content content;

        public Integer getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    public static class Content {
        /**
         * The device's delimited list stays one string, and splitting it is left to callers.
         */
        @Element(required = false)
        private String bitratelist;

        public String getBitratelist() {
            return bitratelist;
        }
    }
}
