/*
 * Maps the Wi-Fi scan reply with Simple XML. Callers reach the networks through body, content and
 * the wifi list, and each of these may be null because every element is optional.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply listing the Wi-Fi networks the device sees.
 */
@Root(name = "envelope", strict = false)
public class GetWifiListResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is an int, so it reads as 0 when the reply carries no error element.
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
         * The list is not inline, so the field name makes Simple expect a wifiList wrapper around
         * the wifi entries. Without that wrapper the list stays null, not empty.
         */
        @ElementList(required = false, entry = "wifi")
        private List<Wifi> wifiList;

        public List<Wifi> getWifiList() {
            return wifiList;
        }
    }

    @Root(strict = false)
    public static class Wifi {
        @Element(required = false)
        private int id;
        @Element(required = false)
        private String ssid;
        /**
         * Rssi and encrypt stay strings as sent, so callers must parse signal strength themselves.
         */
        @Element(required = false)
        private String rssi;
        @Element(required = false)
        private String encrypt;

        public int getId() {
            return id;
        }

        public String getSsid() {
            return ssid;
        }

        public String getRssi() {
            return rssi;
        }

        public String getEncrypt() {
            return encrypt;
        }
    }
}
