/*
 * Holds one crydetection element with an on/off flag and a sensitivity for the device.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request content of the device CGI that sets crying detection.
 */
@Root(name = "content", strict = false)
public class SetCryingDetectionContent {
    @Element(required = false)
    private Crydetection crydetection;

    public SetCryingDetectionContent() {
    }

    public SetCryingDetectionContent(Crydetection crydetection) {
        this.crydetection = crydetection;
    }

    @Root(strict = false)
    public static class Crydetection {
        /**
         * Both fields are primitives and never null, so both are always written; a Crydetection
         * built with the no-argument constructor sends enabled false and sensitivity 0.
         */
        @Element(required = false)
        private boolean enabled;
        @Element(required = false)
        private int sensitivity;

        public Crydetection() {
        }

        public Crydetection(boolean enabled, int sensitivity) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
        }
    }
}
