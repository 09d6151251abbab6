/*
 * Maps the reply to a Wi-Fi change with Simple XML. When a device sends a reset code, it sits at
 * body, content, resetCode, code, and any of these levels may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply to a Wi-Fi change; some devices add the reset code for the cloud bind.
 */
@Root(name = "envelope", strict = false)
public class SetWifiInfoResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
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
        /**
         * Devices that send no reset code leave this field null, so callers must check it before
         * reading code.
         */
        @Element(required = false)
        private ResetCode resetCode;

        public ResetCode getResetCode() {
            return resetCode;
        }
    }

    @Root(strict = false)
    public static class ResetCode {
        @Element(required = false)
        private String code;

        public String getCode() {
            return code;
        }
    }
}
