/*
 * Holds a device reply read by Simple XML along envelope → body → content → network. Network
 * carries one set of address fields directly. Under base it also carries a list of per-interface
 * lan entries, each wrapped in its own lanlistInfo element. Every element is optional, so a reply
 * may fill either form, and missing ones leave null, false or 0.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the wired network settings; base.lanlist holds them per interface.
 */
@Root(name = "envelope", strict = false)
public class GetNetworkConfigResp {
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
        @Element(required = false)
        private Network network;

        public Network getNetwork() {
            return network;
        }
    }

    @Root(strict = false)
    public static class Network {
        @Element(required = false)
        private String address;
        /**
         * A primitive boolean, so a missing idhcp element reads as false and cannot be told apart
         * from an explicit false.
         */
        @Element(required = false)
        private boolean idhcp;
        @Element(required = false)
        private String submask;
        @Element(required = false)
        private String gateway;
        @Element(required = false)
        private Base base;

        public String getAddress() {
            return address;
        }

        public boolean isIdhcp() {
            return idhcp;
        }

        public String getSubmask() {
            return submask;
        }

        public String getGateway() {
            return gateway;
        }

        public Base getBase() {
            return base;
        }
    }

    @Root(strict = false)
    public static class Base {
        /**
         * Read from a wrapper element named lanlist whose lanlistInfo children each hold one lan
         * element. The field is null when the wrapper is absent.
         */
        @ElementList(required = false, entry = "lanlistInfo")
        private List<LanlistInfo> lanlist;

        public List<LanlistInfo> getLanlist() {
            return lanlist;
        }
    }

    @Root(strict = false)
    public static class LanlistInfo {
        @Element(required = false)
        private Lan lan;

        public Lan getLan() {
            return lan;
        }
    }

    @Root(strict = false)
    public static class Lan {
        @Element(required = false)
        private String name;
        /**
         * A Boolean wrapper, unlike idhcp above, so a missing dhcp element stays null. Unboxing it
         * without a check would throw a NullPointerException.
         */
        @Element(required = false)
        private Boolean dhcp;
        /**
         * Address fields are kept as raw text, with no format check at parse time.
         */
        @Element(required = false)
        private String ipaddress;
        @Element(required = false)
        private String mac;
        @Element(required = false)
        private String subnetmask;
        @Element(required = false)
        private String gateway;

        public String getName() {
            return name;
        }

        public Boolean getDhcp() {
            return dhcp;
        }

        public String getIpaddress() {
            return ipaddress;
        }

        public String getMac() {
            return mac;
        }

        public String getSubnetmask() {
            return subnetmask;
        }

        public String getGateway() {
            return gateway;
        }
    }
}
