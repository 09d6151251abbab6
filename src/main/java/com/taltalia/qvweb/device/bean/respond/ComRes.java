package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply that carries only the error code of its body (0 is success).
 */
@Root(name = "envelope", strict = false)
public class ComRes {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        @Element(required = false)
        private int error;

        public int getError() {
            return error;
        }
    }
}
